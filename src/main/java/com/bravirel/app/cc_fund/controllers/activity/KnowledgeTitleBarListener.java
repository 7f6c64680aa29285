/*
 * Reacts to the knowledge title bar. Back logs and closes the screen. Entering edit mode shows the
 * search fragment over the content, and leaving it clears and hides that fragment. Each search
 * text change clears old results and, for non-empty text, posts a first-page search request on the
 * action bus.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.KnowledgeActions;
import com.bravirel.app.cc_fund.controllers.fragments.KnowledgeSearchFragment;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.knowledge.KnowTitleBar;

class KnowledgeTitleBarListener implements KnowTitleBar.KnowTitleCallBack {
    final FundKnowledgeActivity activity;

    KnowledgeTitleBarListener(FundKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClicked() {
        RLog.statKeyValues("fund_knowledge", "fund_knowledge_back");
        activity.finish();
    }

    @Override
    public void onEditModeChanged(boolean isEdit) {
        if (isEdit) {
            RLog.statKeyValues("fund_knowledge", "fund_knowledge_clicksearch");
            // The title bar background is removed while searching and restored from the header
            // drawable on exit.
            activity.titleBar.setBackground(null);
            activity.fragmentContainer.setVisibility(View.VISIBLE);
            // The search fragment is created and added only once; later entries into edit mode
            // just show the existing instance.
            if (activity.knowledgeFragment == null) {
                activity.knowledgeFragment = KnowledgeSearchFragment.newInstance();
                activity.addFragmentToActivity(activity.getSupportFragmentManager(),
                        activity.knowledgeFragment, R.id.fragment_container);
            } else {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.show(activity.knowledgeFragment);
                // commitAllowingStateLoss does not throw if the activity state was already saved,
                // but the change can be lost when the activity is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            activity.titleBar.setBackground(activity.getResources().getDrawable(R.drawable.shape_know_header_bg));
            if (activity.knowledgeFragment != null) {
                // Results are cleared before hiding, so the next search starts empty.
                activity.knowledgeFragment.clearResults();
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(activity.knowledgeFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            activity.fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchText(String key) {
        // Stored so the data callback can drop results that arrive for any other key.
        activity.knowType = key;
        if (activity.knowledgeFragment != null) {
            activity.knowledgeFragment.clearResults();
        }
        // An empty key only clears results; no request is posted.
        if (!TextUtils.isEmpty(key)) {
            RLog.statKeyValues("fund_knowledge", "fund_knowledge_clicksearch_input");
            ActionEventBus.getInstance().postActionWithHost(activity, KnowledgeActions.class,
                    KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_SEARCH,
                    "string_key_word", key, "string_page", "1");
        }
    }
}

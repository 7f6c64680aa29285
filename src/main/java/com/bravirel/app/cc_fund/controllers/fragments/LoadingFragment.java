/*
 * Base fragment offering two loading indicators. The first is a LoadingDialog built fresh each
 * time it is shown. The second is a LoadingLayout found once in the view tree by
 * R.id.loading_layout and reused after that.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.base.BaseCommonFragment;
import com.bravirel.app.common.ui.loading.LoadingDialog;
import com.bravirel.app.common.ui.loading.LoadingLayout;

public abstract class LoadingFragment extends BaseCommonFragment {
    protected LoadingLayout loadingLayout;
    protected LoadingDialog loadingDialog;

    /**
     * Returns false without creating anything while a dialog is already showing, so repeated calls
     * don't stack dialogs. True means a new one was shown.
     */
    protected boolean showLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            return true;
        }

        return false;
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dropping the reference makes the next showLoadingDialog build a new dialog.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showLoading(View parent) {
        showLoadingLayout(parent, null);
    }

    protected void showLoadingLayout(View parent, String loadingText) {
        if (parent != null) {
            // The lookup is cached after it first succeeds, so a later call with a different
            // parent still uses the first layout found.
            if (loadingLayout == null) {
                loadingLayout = (LoadingLayout) parent.findViewById(R.id.loading_layout);
            }

            if (loadingLayout != null) {
                loadingLayout.setLoadingText(loadingText);
                loadingLayout.show();
            } else {
                // A parent lacking loading_layout throws; a null parent skips the whole block.
                throw new RuntimeException("Error! You should declare LoadingLayout in xml");
            }
        }
    }

    protected void setLoadingText(String loadingText) {
        if (loadingLayout != null) {
            loadingLayout.setLoadingText(loadingText);
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }
}

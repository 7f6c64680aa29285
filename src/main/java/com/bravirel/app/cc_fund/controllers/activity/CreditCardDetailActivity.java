/*
 * Shows one credit card in detail. start() puts a RightsData.CreditItem into the intent, using a
 * shared-element transition when it can, and onCreate draws the title and card from that item at
 * once. It then shows the loading layout and posts ACTION_REQUEST_CARD_DATA with itself as host.
 * onCardDetailData takes only replies whose mHost is this activity, hides the loading layout and,
 * when the reply has a card, binds each section and reveals the apply button. A login that returns
 * RESULT_OK for request 100 clicks apply again.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.CardDetailActions;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.CardDetailHandler;
import com.bravirel.app.cc_fund.views.credit_detail.ButtonLayout;
import com.bravirel.app.cc_fund.views.credit_detail.CardDetailLayout;
import com.bravirel.app.cc_fund.views.credit_detail.CardGiftLayout;
import com.bravirel.app.cc_fund.views.credit_detail.CardKnowLayout;
import com.bravirel.app.cc_fund.views.credit_detail.CardLayout;
import com.bravirel.app.cc_fund.views.credit_detail.CardPreferentialLayout;
import com.bravirel.app.cc_fund.views.credit_detail.CardRightsLayout;
import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;
import com.bravirel.app.common.ui.layout.ObservableScrollView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 信用卡详情页: the card from the list at once, then its sections from appv14/carddetail.
 */
public class CreditCardDetailActivity extends BaseActivity {

    /**
     * onCreate reads this extra and uses its fields at once, so every launch must carry a
     * CreditItem, as start() does.
     */
    private static final String EXTRA_CREDIT_ITEM = "credit_item";
    /**
     * start() gives the shared view this transition name and passes the same name to the options,
     * and the scene transition pairs views by it.
     */
    private static final String TRANSITION_CARD = "card_image";
    /**
     * onActivityResult acts only on results with this request code.
     */
    private static final int REQUEST_LOGIN = 100;

    ZoomTitleView titleView;
    private CardLayout cardLayout;
    private CardGiftLayout giftLayout;
    private CardRightsLayout rightsLayout;
    private CardPreferentialLayout preferentialLayout;
    private CardDetailLayout detailLayout;
    private CardKnowLayout knowLayout;
    private ButtonLayout applyButton;
    private RightsData.CreditItem creditItem;
    private CardDetailHandler handler;

    /**
     * With a shared view and useTransition the card image flies over into the new screen.
     */
    public static void start(Activity activity, View sharedView, RightsData.CreditItem item, boolean useTransition) {
        Intent intent = new Intent(activity, CreditCardDetailActivity.class);
        intent.putExtra(EXTRA_CREDIT_ITEM, item);
        // Scene transitions need Lollipop (API 21) or later. With no shared view, with
        // useTransition false, or on an older device, the screen opens with a plain startActivity.
        if (sharedView != null && useTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setTransitionName(sharedView, TRANSITION_CARD);
            ActivityCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, TRANSITION_CARD).toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_detail);
        titleView = (ZoomTitleView) findViewById(R.id.title_view);
        cardLayout = (CardLayout) findViewById(R.id.card_layout);
        giftLayout = (CardGiftLayout) findViewById(R.id.card_gift_layout);
        rightsLayout = (CardRightsLayout) findViewById(R.id.card_rights_layout);
        preferentialLayout = (CardPreferentialLayout) findViewById(R.id.card_preferential_layout);
        detailLayout = (CardDetailLayout) findViewById(R.id.card_detail_layout);
        knowLayout = (CardKnowLayout) findViewById(R.id.card_know_layout);
        applyButton = (ButtonLayout) findViewById(R.id.apply_btn);
        titleView.setOnZoomCallback(new CardInfoBackListener(this));
        ((ObservableScrollView) findViewById(R.id.scroll_view)).setScrollViewListener(new CardInfoScrollListener(this));
        knowLayout.setCardKnowLayoutCallback(new HotCardClickListener(this));

        // The list's own item fills the title and card before the detail request returns, so the
        // screen is never blank while it loads.
        creditItem = (RightsData.CreditItem) getIntent().getSerializableExtra(EXTRA_CREDIT_ITEM);
        titleView.setText(creditItem.card_name);
        cardLayout.setInitData(creditItem);
        RLog.statKeyValues("fund_cardinformation", "page_start", "id", creditItem.card_id_md5);

        handler = new CardDetailHandler(this);
        ActionEventBus.getInstance().register(this);
        showLoadingLayout();
        // CardDetailHandler only takes actions posted with this screen as host.
        ActionEventBus.getInstance().postActionWithHost(this, CardDetailActions.class, CardDetailActions.ACTION_REQUEST_CARD_DATA,
                CardDetailActions.KEY_STRING_CARD_ID_MD5, creditItem.card_id_md5);
    }

    /**
     * Only this screen's own result counts; a reply without card (an error) leaves the list data.
     */
    @Subscribe
    public void onCardDetailData(CardDetailData data) {
        // Every registered detail screen receives this event type; comparing mHost with this drops
        // replies to requests that another instance posted.
        if (data == null || data.mHost != this) {
            return;
        }
        hideLoadingLayout();
        // The loading layout is hidden before this check, so an error reply still clears it, while
        // the title and card from the list item stay as they were.
        if (data.card == null) {
            return;
        }
        titleView.setText(data.card.card_name);
        cardLayout.bindData(data);
        giftLayout.bindData(data);
        rightsLayout.bindData(data);
        preferentialLayout.bindData(data);
        detailLayout.bindData(data);
        knowLayout.bindData(data);
        // The click listener receives this reply, and the button is made visible only here, once a
        // card has been bound.
        applyButton.setOnClickListener(new CardMoreClickListener(this, data));
        applyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Back from the login that apply asked for: apply again, now logged in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            // performClick runs the apply button's listener again, so the apply flow restarts with
            // the user now logged in.
            applyButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the bus registration and the handler made in onCreate.
        ActionEventBus.getInstance().unregister(this);
        handler.unregister();
        super.onDestroy();
    }
}

/*
 * A scrolling layout that lets the user pick a fund website. When exactly one site is available it
 * picks that site automatically. With several sites it shows a list with a login button that stays
 * disabled until a row is tapped, then fades and slides the list in after a delay. When login is
 * not allowed it shows a hint message instead. Item taps go through FundItemClickListener and
 * button taps through FundListClickListener, and both read and write this layout's package-private
 * fields.
 */
package com.bravirel.app.cc_fund.views.location;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CityRuleAdapter;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.common.ui.layout.ListViewForScrollView;
import com.bravirel.app.common.utils.UIUtil;

public class FundListLayout extends ScrollView {

    ListViewForScrollView listView;
    CityRuleAdapter adapter;
    /**
     * The site chosen so far. It is set by a row tap or by the single-site shortcut, and is null
     * until then.
     */
    WebsiteInfo.Website selectedSite;
    TextView loginButton;
    TextView titleText;
    private TextView hintText;
    FundItemSelectedListener selectListener;
    /**
     * The same Runnable instance is posted and removed, so the removeCallbacks call in
     * onDetachedFromWindow can cancel a pending show.
     */
    private Runnable showRunnable = new FundListShowRunnable(this);
    /**
     * Delay in milliseconds before the list animation starts.
     */
    private static final int SHOW_DELAY = 500;
    AnimatorSet animatorSet;

    public FundListLayout(Context context) {
        this(context, null);
    }

    public FundListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_fund_list, this);
        titleText = (TextView) findViewById(R.id.title_tv);
        hintText = (TextView) findViewById(R.id.hint_tv);
        loginButton = (TextView) findViewById(R.id.login_btn_tv);
        loginButton.setOnClickListener(new FundListClickListener(this));
        listView = (ListViewForScrollView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new FundItemClickListener(this));
        // Each animated view starts 200 dp above its resting place and slides down to it.
        int distance = UIUtil.INSTANCE.dipToPixels(200);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(350);
        // Over 350 ms, the title and list fade from 0 to 1 alpha while the title, list and button
        // all slide down from -distance to 0.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(titleText, "alpha", 0, 1),
                ObjectAnimator.ofFloat(listView, "alpha", 0, 1),
                ObjectAnimator.ofFloat(titleText, "translationY", -distance, 0),
                ObjectAnimator.ofFloat(listView, "translationY", -distance, 0),
                ObjectAnimator.ofFloat(loginButton, "translationY", -distance, 0)
        );
        animatorSet.addListener(new FundListAnimatorListener(this));
    }

    public void setWebsiteInfo(WebsiteInfo data) {
        if (data != null) {
            // The list path runs unless can_login is the string "0" or there are no websites. A
            // null can_login also takes this path.
            if (!"0".equals(data.can_login) && data.websites != null && data.websites.size() != 0) {
                // With exactly one site there is nothing to choose, so it is reported with isAuto
                // true and no list is shown.
                if (data.websites.size() == 1) {
                    selectedSite = data.websites.get(0);
                    if (selectedSite != null && selectListener != null) {
                        selectListener.onItemSelected(selectedSite, true);
                    }
                    // Returning early leaves every view's visibility unchanged.
                    return;
                }
                // The title and list stay hidden until the delayed Runnable starts the animation
                // listener. The button is shown but disabled until a row is tapped.
                loginButton.setVisibility(VISIBLE);
                loginButton.setEnabled(false);
                hintText.setVisibility(GONE);
                titleText.setVisibility(GONE);
                listView.setVisibility(GONE);
                adapter = new CityRuleAdapter(getContext(), data.websites);
                listView.setAdapter(adapter);
                postDelayed(showRunnable, SHOW_DELAY);
            } else {
                // Login not possible or no sites: only the hint with the server's message is
                // shown.
                titleText.setVisibility(GONE);
                listView.setVisibility(GONE);
                hintText.setVisibility(VISIBLE);
                loginButton.setVisibility(GONE);
                hintText.setText(data.not_support_msg);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending delayed animation start when the view leaves the window.
        removeCallbacks(showRunnable);
    }

    public void setOnFundItemSelected(FundItemSelectedListener listener) {
        selectListener = listener;
    }

    public interface FundItemSelectedListener {
        void onItemSelected(WebsiteInfo.Website site, boolean isAuto);
    }
}

/*
 * Loading screen that inflates a layout holding a FundLoadingView and a text line of animated
 * dots. Construction starts a dot ticker that reposts itself every 600 ms through LoadingDotsTask
 * until the view is detached. When the loading animation finishes, RightsLoadingCallback hides the
 * view and notifies the LoadingListener set through setLoadingListener.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.ui.view.FundLoadingView;

public class RightsLoadingView2 extends LinearLayout {

    public interface LoadingListener {
        void onLoadingFinished();
    }

    private TextView pointsText;
    private FundLoadingView loadingView;
    private String dots;
    LoadingListener loadingListener;
    /**
     * One shared instance, so removeCallbacks on detach cancels the pending tick.
     */
    private Runnable dotsTicker = new LoadingDotsTask(this);

    public RightsLoadingView2(Context context) {
        this(context, null);
    }

    public RightsLoadingView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightsLoadingView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_rights_loading, this);
        pointsText = (TextView) findViewById(R.id.points_text);
        loadingView = (FundLoadingView) findViewById(R.id.rights_loading_view);
        loadingView.setFundLoadingListener(new RightsLoadingCallback(this));
        dots = "";
        startDots();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    final void startDots() {
        postDelayed(dotsTicker, 600);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting tick loop once the view leaves the window.
        removeCallbacks(dotsTicker);
    }

    final void updateDots() {
        // Cycles the text through empty, one, two and three dots and back to empty, one step per
        // 600 ms tick.
        if (dots.length() < 3) {
            dots = dots + ".";
        } else if (dots.length() == 3) {
            dots = "";
        }
        pointsText.setText(dots);
    }
}

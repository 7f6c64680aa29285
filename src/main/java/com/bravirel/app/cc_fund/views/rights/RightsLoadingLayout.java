/*
 * Lays out a vertical loading view that forwards the FundLoadingView's finish event to an optional
 * LoadingListener. It also shows a short dot string under that view. At construction it inflates
 * the layout, clears the dots and posts a DotUpdateTask to run 600 ms later.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.ui.view.FundLoadingView;

public class RightsLoadingLayout extends LinearLayout {
    private FundLoadingView loadingView;
    private TextView pointsText;

    private String dotText;
    /**
     * This field may stay null. It is read only when the loading view reports it has finished, so
     * it can be set at any point before then.
     */
    LoadingListener loadingListener;

    public RightsLoadingLayout(Context context) {
        this(context, null);
    }

    public RightsLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightsLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        inflate(context, R.layout.layout_rights_loading, this);

        pointsText = (TextView) findViewById(R.id.points_text);

        loadingView  = (FundLoadingView) findViewById(R.id.rights_loading_view);
        loadingView.setFundLoadingListener(new FundLoadingView.FundLoadingListener() {
            @Override
            public void onFinished() {
                if (loadingListener != null) {
                    loadingListener.onFinished();
                }
            }
        });

        // Starts empty so the first updateDots call shows a single dot.
        dotText = "";
        scheduleDotUpdate();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    final void scheduleDotUpdate() {
        // Each call posts one task, which runs once on the UI thread after 600 ms.
        this.postDelayed(new DotUpdateTask(this), 600);
    }

    final void updateDots() {
        // Cycles the text through "", ".", "..", "..." and back to "", one step per call, so four
        // calls return to the start.
        if (dotText.length() < 3) {
            dotText = dotText + ".";
        } else if (dotText.length() == 3) {
            dotText = "";
        }
        pointsText.setText(dotText);
    }

    public interface LoadingListener {
        void onFinished();
    }
}

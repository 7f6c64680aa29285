/*
 * Three-tab bottom bar whose tapped tab becomes the only selected one and is reported to an
 * OnTabSelectedListener. A red dot on the third tab mirrors the common preference
 * key_is_question_red being "1". Opening that tab while the dot shows clears the preference and
 * hides the dot.
 */
package com.bravirel.app.cc_fund.views.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.prefs.PreferenceStore;

/**
 * Bottom tab bar with home, rights and mine tabs
 */
public class BottomTabLayout extends LinearLayout implements View.OnClickListener {

    private RelativeLayout homeTab;
    private RelativeLayout rightsTab;
    private RelativeLayout mineTab;

    private View homePoint;
    private View rightsPoint;
    private View minePoint;

    private OnTabSelectedListener callback;

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_main_bottom_tab, this);

        homeTab = (RelativeLayout) findViewById(R.id.tab_home);
        rightsTab = (RelativeLayout) findViewById(R.id.tab_rights);
        mineTab = (RelativeLayout) findViewById(R.id.tab_mine);
        homePoint = findViewById(R.id.tab_home_point);
        rightsPoint = findViewById(R.id.tab_rights_point);
        minePoint = findViewById(R.id.tab_mine_point);

        homeTab.setOnClickListener(this);
        rightsTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        // This is the only line that reads the preference. Any value other than "1", including a
        // missing one, hides the dot.
        minePoint.setVisibility("1".equals(PreferenceStore.getCommon().getString("key_is_question_red")) ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                setItemSelected(0);
                break;
            case R.id.tab_rights:
                setItemSelected(1);
                break;
            case R.id.tab_mine:
                setItemSelected(2);
                break;
            default:
                break;
        }
    }

    /**
     * Positions are 0, 1 and 2 in tab order; any other value deselects all three tabs yet still
     * reaches the callback. It can also be called from code to select a tab, which fires the
     * callback as well.
     */
    public void setItemSelected(int position) {
        homeTab.setSelected(position == 0);
        rightsTab.setSelected(position == 1);
        mineTab.setSelected(position == 2);

        if (callback != null) {
            // hasQuestionReply is read before the dot is cleared below. Selecting the third tab
            // with the dot showing reports true once and false afterwards.
            callback.onTabSelected(position, minePoint.getVisibility() == VISIBLE);
        }

        if (position == 2 && minePoint.getVisibility() == VISIBLE) {
            PreferenceStore.getCommon().putString("key_is_question_red", "");
            minePoint.setVisibility(GONE);
        }
    }

    public void setCallback(OnTabSelectedListener callback) {
        this.callback = callback;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int which, boolean hasQuestionReply);
    }
}

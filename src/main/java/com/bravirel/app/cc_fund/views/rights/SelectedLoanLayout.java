/*
 * Loan section with two parts: an optional row of special-loan cards built by hand in
 * horizontalContainer, and a list of regular loans fed through RightsLoanAdapter. setData shows
 * the section when either list is non-empty, rebuilds the special cards from scratch on each call
 * and always installs a new list adapter. Row taps go through LoanItemClickListener and card taps
 * through SpecLoanClickListener, both built with this layout; callback is package-visible for
 * them.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.RightsLoanAdapter;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.layout.ListViewForScrollView;
import com.bravirel.app.common.utils.UIUtil;

public class SelectedLoanLayout extends LinearLayout {

    public interface LoanListener{
        void onLoanClick(RightsData.LoanItem loan);
        void onSpecLoanClick(RightsData.SpecLoan loan);
    }

    private TextView titleView;
    private ListViewForScrollView listView;
    LoanListener callback;

    private View loanContainer;
    private View lineView;
    private LinearLayout horizontalContainer;

    public SelectedLoanLayout(Context context) {
        this(context, null);
    }

    public SelectedLoanLayout(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public SelectedLoanLayout(Context context, AttributeSet attributeSet, int def){
        super(context, attributeSet, def);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_selected_loan, this);
        titleView = (TextView) findViewById(R.id.item_title);
        lineView = findViewById(R.id.line_view);
        horizontalContainer = (LinearLayout) findViewById(R.id.horizontal_container);
        loanContainer = findViewById(R.id.loan_container);
        listView = (ListViewForScrollView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new LoanItemClickListener(this));
    }

    public void setData(RightsData data){
        if(data == null){
            return;
        }
        // Computed once because it decides both the section's visibility and which of lineView or
        // loanContainer shows.
        boolean showTopLoan = data.spec_loan_list != null && data.spec_loan_list.size() != 0;
        if((data.choice_loan_list != null && data.choice_loan_list.size() != 0)
                || showTopLoan){
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
            return;
        }
        titleView.setText(data.choice_loan_title);
        if(showTopLoan){
            // The divider line and the special-card container are shown alternately: the line
            // appears only when there are no special loans.
            lineView.setVisibility(View.GONE);
            loanContainer.setVisibility(View.VISIBLE);
            boolean singleItem = data.spec_loan_list.size() == 1;
            // Clearing first keeps repeated setData calls from appending duplicate cards.
            horizontalContainer.removeAllViews();
            for (RightsData.SpecLoan loan :
                    data.spec_loan_list) {
                // Passing the parent with attachToRoot false gives the card
                // LinearLayout.LayoutParams from horizontalContainer without adding it yet, which
                // the cast below relies on.
                View loanTop = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_spec_loan, horizontalContainer, false);
                // A lone card is widened to the screen width minus 32dp, e.g. 1080 px at density 3
                // gives 1080 - 96 = 984 px. With several cards, each keeps the width from the item
                // layout.
                if(singleItem){
                    LinearLayout.LayoutParams params = (LayoutParams) loanTop.getLayoutParams();
                    params.width = UIUtil.INSTANCE.getScreenWidth() - UIUtil.INSTANCE.dipToPixels(32f);
                }
                TextView nameView = (TextView) loanTop.findViewById(R.id.name_tv);
                TextView valueView = (TextView) loanTop.findViewById(R.id.value_tv);
                TextView descView = (TextView) loanTop.findViewById(R.id.desc_tv);
                TextView descView2 = (TextView) loanTop.findViewById(R.id.desc_02_tv);
                TextView btnView = (TextView) loanTop.findViewById(R.id.btn_tv);
                // Only "ztc" and "tjy" get a leading icon; any other type keeps whatever the item
                // layout set.
                if("ztc".equals(loan.type)){
                    nameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_loan_ztc), null, null, null);
                }else if("tjy".equals(loan.type)){
                    nameView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_loan_jsd), null, null, null);
                }
                nameView.setText(loan.loan_title);
                valueView.setText(loan.limit);
                descView.setText(loan.loan_tips);
                descView2.setText(loan.loan_desc);
                btnView.setText(loan.view_title);
                // Each card gets its own listener holding its loan, so a tap identifies the card
                // that was tapped.
                loanTop.setOnClickListener(new SpecLoanClickListener(this, loan));
                horizontalContainer.addView(loanTop);
            }
        }else {
            lineView.setVisibility(VISIBLE);
            loanContainer.setVisibility(GONE);
        }
        // Built on every call that gets this far, including when only special loans exist and
        // choice_loan_list is empty or null.
        RightsLoanAdapter adapter = new RightsLoanAdapter(getContext(), data.choice_loan_list);
        listView.setAdapter(adapter);
    }

    public void setCallback(LoanListener callback) {
        this.callback = callback;
    }
}

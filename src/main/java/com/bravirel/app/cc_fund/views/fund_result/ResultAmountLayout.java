/*
 * Inflates the fund summary panel and fills it from FundResultData. bindData sets the title and
 * two amount lines, paying in and withdrawn, each with a grey label prefix. It then sets the
 * LinePercentView to withdrawn divided by paid in. The whole panel hides when the data or its
 * summary is null.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundResultData;

public class ResultAmountLayout extends LinearLayout {
    private TextView titleTv;
    private TextView costTv;
    private TextView incomeTv;
    private LinePercentView percentView;

    public ResultAmountLayout(Context context) {
        this(context, null);
    }

    public ResultAmountLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultAmountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_result_amount, this);

        titleTv = (TextView) findViewById(R.id.result_title);
        incomeTv = (TextView) findViewById(R.id.input_tv);
        costTv = (TextView) findViewById(R.id.out_tv);
        // line_tv_2 must be a LinePercentView in the layout, or the cast fails here.
        percentView = (LinePercentView) findViewById(R.id.line_tv_2);
    }


    public void bindData(FundResultData data) {
        if(data!=null&&data.fundSummary!=null) {
            setVisibility(VISIBLE);
            titleTv.setText(data.fundSummary.title);

            // A null income appears as the text "null", because string concatenation turns null
            // into that word.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("总缴纳（元） "+data.fundSummary.income);
            // Span 0 to 7 covers the six-character label and the space after it. Only the label is
            // greyed, and the amount keeps the view's own colour.
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.load_txt_color_9)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            incomeTv.setText(stringBuilder);

            // Only a cost that is exactly "0" shows the not-withdrawn text; "0.0" or "0.00" is
            // shown as a number. The bar below still parses the raw cost, so "0" gives zero
            // percent.
            SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder("总提取（元） "+(("0".equals(data.fundSummary.cost)) ? "未提取" : data.fundSummary.cost));
            stringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.load_txt_color_9)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            costTv.setText(stringBuilder1);

            // Example: income 20000 and cost 5000 give 0.25. A null or non-numeric amount throws,
            // is caught, and sets the bar to zero percent. A zero income gives infinity
            // or NaN rather than an exception.
            try {
                float income = Float.parseFloat(data.fundSummary.income);
                float cost = Float.parseFloat(data.fundSummary.cost);
                float percent = cost/income;
                percentView.setPercent(percent);
            }catch (Exception ex){
                ex.printStackTrace();
                percentView.setPercent(0f);
            }
        }else {
            // Hiding the whole layout takes the panel out of the page when there is no summary to
            // show.
            setVisibility(GONE);
        }

    }
}

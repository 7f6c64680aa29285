/*
 * Shows a tip title and content when a knowledge search finds nothing. Each listed phone number in
 * the content becomes a blue, tappable SearchPhoneSpan that opens the dialer.
 */
package com.bravirel.app.cc_fund.views.knowledge;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.QuestionSearchData;

public class SearchEmptyLayout extends LinearLayout {
    private TextView titleView, contentView;

    public SearchEmptyLayout(Context context) {
        this(context, null);
    }

    public SearchEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_search_empty, this);
        titleView = (TextView) findViewById(R.id.tip_title);
        contentView = (TextView) findViewById(R.id.tip_content);
    }

    /**
     * Null data is ignored, so whatever was shown before stays on screen.
     */
    public void setSearchData(QuestionSearchData data) {
        if (data != null) {
            titleView.setText(data.tips_title);
            SpannableStringBuilder builder = new SpannableStringBuilder(data.tips_content);
            if (data.tips_tel != null && data.tips_tel.size() > 0) {
                for (String phone : data.tips_tel) {
                    // Only the first occurrence of each number is marked. For example, content
                    // "Hotline: 95001" with phone "95001" gives start 9 and end 14.
                    int start = data.tips_content.indexOf(phone);
                    // A number that is absent from the content is skipped, so setSpan never
                    // receives a negative index.
                    if (start < 0) {
                        continue;
                    }
                    int end = start + phone.length();
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF38C2F0);
                    builder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    SearchPhoneSpan clickSpan = new SearchPhoneSpan(this, phone);
                    builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            contentView.setText(builder);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpans. Without it
            // the numbers would be coloured but not clickable.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops the tapped span from flashing a background colour.
            contentView.setHighlightColor(Color.TRANSPARENT);
        }
    }
}

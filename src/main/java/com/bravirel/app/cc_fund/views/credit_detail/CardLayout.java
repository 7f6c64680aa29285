/*
 * Shows a credit card's image and up to three property tags under it. setInitData works from a
 * RightsData.CreditItem and sets both image and tags; bindData works from CardDetailData.card and
 * sets only the tags, first hiding all three, so the image shown stays the one set by setInitData.
 * Both methods map list index 0, 1 and 2 onto the first, second and third tag views and ignore the
 * rest.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.view.RongImageView;

/**
 * 信用详情页"卡片"布局
 */

public class CardLayout extends LinearLayout {

    private RongImageView cardImage;
    private TextView tag1Text;
    private TextView tag2Text;
    private TextView tag3Text;

    public CardLayout(Context context) {
        this(context, null);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_card, this);
        cardImage = (RongImageView) findViewById(R.id.card_iv);
        tag1Text = (TextView) findViewById(R.id.tag_01);
        tag2Text = (TextView) findViewById(R.id.tag_02);
        tag3Text = (TextView) findViewById(R.id.tag_03);

    }

    /**
     * Tags are only switched on here, never hidden, so tags made visible by an earlier call stay
     * visible if a later list is shorter; null data or a null property list leaves the tags as
     * they are.
     */
    public void setInitData(RightsData.CreditItem data) {
        if (data != null) {
            cardImage.setImageURI(data.img_url);
            if (data.card_property != null) {
                // The loop visits every entry, but only indices 0 to 2 have a matching view; a
                // list of five fills three tags and drops the other two.
                for (int i = 0; i < data.card_property.size(); i++) {
                    String property = data.card_property.get(i);
                    if (i == 0) {
                        tag1Text.setVisibility(VISIBLE);
                        tag1Text.setText(property);
                    } else if (i == 1) {
                        tag2Text.setVisibility(VISIBLE);
                        tag2Text.setText(property);
                    } else if (i == 2) {
                        tag3Text.setVisibility(VISIBLE);
                        tag3Text.setText(property);
                    }

                }
            }
        }

    }

    /**
     * All three tags are set to GONE first, so only as many show as the list has entries; for
     * ["a", "b"] the first two tags read a and b and the third stays hidden. Null data or a null
     * card changes nothing.
     */
    public void bindData(final CardDetailData data) {
        if (data != null && data.card != null) {
            tag1Text.setVisibility(GONE);
            tag2Text.setVisibility(GONE);
            tag3Text.setVisibility(GONE);
            if (data.card.card_property != null) {
                for (int i = 0; i < data.card.card_property.size(); i++) {
                    String property = data.card.card_property.get(i);
                    if (i == 0) {
                        tag1Text.setVisibility(VISIBLE);
                        tag1Text.setText(property);
                    } else if (i == 1) {
                        tag2Text.setVisibility(VISIBLE);
                        tag2Text.setText(property);
                    } else if (i == 2) {
                        tag3Text.setVisibility(VISIBLE);
                        tag3Text.setText(property);
                    }

                }
            }
        }
    }
}

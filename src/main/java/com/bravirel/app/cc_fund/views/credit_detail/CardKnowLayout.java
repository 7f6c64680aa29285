/*
 * Shows the get-to-know-the-card section: a title, a help tip, a flow of tag chips and up to three
 * recommended-card slots. bindData hides the section when card_know_title is null or empty;
 * otherwise it fills the title and tip, rebuilds the chips from card_tags, and fills fixed slots
 * item1 to item3 from recmd_card_list, choosing each tag's background colour with getTagDrawable.
 * Each slot gets a different listener class built from this view and its card, and the
 * package-private callback field, set through setCardKnowLayoutCallback, stays reachable to
 * classes in this package.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.ui.layout.FlowLayout;
import com.bravirel.app.common.ui.view.RongImageView;

/**
 * 信用卡详情页 "了解信用卡"布局
 */

public class CardKnowLayout extends LinearLayout {

    private TextView titleText;
    private TextView subTitle1Text;
    private TextView subTitle2Text;
    private TextView subTitle3Text;
    private TextView tipText;

    /**
     * Wraps all three recommended-card slots, so hiding it removes the whole row at once.
     */
    private View recomCardContainer;

    private View item1;
    private View item2;
    private View item3;

    private FlowLayout tagContainer;

    private RongImageView itemImage1;
    private RongImageView itemImage2;
    private RongImageView itemImage3;

    private TextView itemTag1;
    private TextView itemTag2;
    private TextView itemTag3;

    private TextView itemDesc1;
    private TextView itemDesc2;
    private TextView itemDesc3;

    /**
     * Package-private and null until setCardKnowLayoutCallback is called.
     */
    RecomCardClickListener callback;

    public CardKnowLayout(Context context) {
        this(context, null);
    }

    public CardKnowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardKnowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_card_know, this);
        titleText = (TextView) findViewById(R.id.title_tv);
        subTitle1Text = (TextView) findViewById(R.id.sub_title1_tv);
        subTitle2Text = (TextView) findViewById(R.id.sub_title2_tv);
        subTitle3Text = (TextView) findViewById(R.id.sub_title3_tv);
        tipText = (TextView) findViewById(R.id.tip_tv);
        tagContainer = (FlowLayout) findViewById(R.id.tag_container);
        recomCardContainer = findViewById(R.id.recom_card_container);

        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);

        itemImage1 = (RongImageView) findViewById(R.id.img_item1);
        itemImage2 = (RongImageView) findViewById(R.id.img_item2);
        itemImage3 = (RongImageView) findViewById(R.id.img_item3);

        itemTag1 = (TextView) findViewById(R.id.tag_item1);
        itemTag2 = (TextView) findViewById(R.id.tag_item2);
        itemTag3 = (TextView) findViewById(R.id.tag_item3);

        itemDesc1 = (TextView) findViewById(R.id.desc_item1);
        itemDesc2 = (TextView) findViewById(R.id.desc_item2);
        itemDesc3 = (TextView) findViewById(R.id.desc_item3);
    }

    public void bindData(final CardDetailData data) {
        if (data != null) {
            // TextUtils.isEmpty treats null and the empty string alike, so either one hides the
            // section.
            if (TextUtils.isEmpty(data.card_know_title)) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                titleText.setText(data.card_know_title);
                tipText.setText(data.help_title);
                // A new HelpClickListener on each bind replaces the old one, so the tip acts on
                // the latest data.
                tipText.setOnClickListener(new HelpClickListener(this, data));

                // Only a null list hides the chips; an empty list keeps the subtitle and container
                // visible with no chips inside.
                if (data.card_tags != null && data.card_tags.list != null) {
                    subTitle1Text.setVisibility(VISIBLE);
                    subTitle1Text.setText(data.card_tags.title);
                    // Clearing first means rebinding replaces the chips instead of appending a
                    // second set.
                    tagContainer.removeAllViews();
                    tagContainer.setVisibility(VISIBLE);
                    for (String tag : data.card_tags.list) {
                        // Inflating with tagContainer as parent but not attaching gives each chip
                        // layout params that suit the FlowLayout before addView.
                        View tagView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_tag, tagContainer, false);
                        ((TextView) tagView.findViewById(R.id.tag_tv)).setText(tag);
                        tagContainer.addView(tagView);
                    }
                } else {
                    subTitle1Text.setVisibility(GONE);
                    tagContainer.setVisibility(GONE);
                }
                // The title text is set before the list check, so it updates even when the section
                // below ends up hidden.
                subTitle3Text.setText(data.recmd_card_title);
                // A null or empty list hides both the subtitle and the slot row.
                if (data.recmd_card_list == null || data.recmd_card_list.size() == 0) {
                    recomCardContainer.setVisibility(GONE);
                    subTitle3Text.setVisibility(GONE);
                } else {
                    subTitle3Text.setVisibility(VISIBLE);
                    recomCardContainer.setVisibility(VISIBLE);
                    // INVISIBLE rather than GONE keeps an empty slot's space, so the filled slots
                    // keep their positions; for a list of two, item2 is shown and item3 is kept
                    // invisible.
                    item2.setVisibility(data.recmd_card_list.size() > 1 ? VISIBLE : INVISIBLE);
                    item3.setVisibility(data.recmd_card_list.size() > 2 ? VISIBLE : INVISIBLE);
                    // The loop stops at three entries or the list size, whichever is smaller; a
                    // list of five fills three slots and ignores the last two.
                    for (int i = 0; i < 3 && i < data.recmd_card_list.size(); i++) {
                        CardDetailData.RecomCard recomCard = data.recmd_card_list.get(i);
                        // A null entry is skipped, so that slot keeps whatever image, text and
                        // listener an earlier bind left in it.
                        if (recomCard != null) {
                            if (i == 0) {
                                itemImage1.setImageURI(recomCard.card_image);
                                itemTag1.setText(recomCard.rec_desc);
                                // Each tag's background follows its card's rec_type, so slots in
                                // one row can carry different colours.
                                itemTag1.setBackground(getTagDrawable(recomCard.rec_type));
                                itemDesc1.setText(recomCard.card_name);
                                // Each slot gets its own listener class, created with this view
                                // and the slot's card.
                                item1.setOnClickListener(new RecomCardKnowListener(this, recomCard));
                            } else if (i == 1) {
                                itemImage2.setImageURI(recomCard.card_image);
                                itemTag2.setText(recomCard.rec_desc);
                                itemTag2.setBackground(getTagDrawable(recomCard.rec_type));
                                itemDesc2.setText(recomCard.card_name);
                                item2.setOnClickListener(new RecomCardDetailListener(this, recomCard));
                            } else if (i == 2) {
                                itemImage3.setImageURI(recomCard.card_image);
                                itemTag3.setText(recomCard.rec_desc);
                                itemTag3.setBackground(getTagDrawable(recomCard.rec_type));
                                itemDesc3.setText(recomCard.card_name);
                                item3.setOnClickListener(new RecomCardPanelListener(this, recomCard));
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * rec_type "3" gives the green tag and "1" the yellow one; any other value, including null,
     * falls back to blue. Calling equals on the literal keeps a null rec_type from throwing.
     */
    private Drawable getTagDrawable(String rec_type) {
        return "3".equals(rec_type) ? getResources().getDrawable(R.drawable.img_tag_green) : "1".equals(rec_type) ? getResources().getDrawable(R.drawable.img_tag_yellow) : getResources().getDrawable(R.drawable.img_tag_blue);

    }

    /**
     * Receives the recommended card chosen by the user; this layout only stores the callback.
     */
    public interface RecomCardClickListener {
        void onRecomCardClick(CardDetailData.RecomCard recomCard);
    }

    public void setCardKnowLayoutCallback(RecomCardClickListener callback) {
        this.callback = callback;
    }
}

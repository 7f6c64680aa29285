/*
 * Binds home-page recommendation rows, reusing each row's view and caching its child views in a
 * holder. Each item carries a credit recommendation or a loan recommendation. getView checks the
 * credit one first and fills the shared row layout differently for each kind, hiding the container
 * the other kind uses. Rows are recycled, so each branch sets the visibility of the containers it
 * relies on, and a row does not keep the layout of the item it showed last.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.adapter.BaseListAdapter;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.List;

public class HomeRecommendAdapter extends BaseListAdapter<HomePageData.RecommendItem> {

    public HomeRecommendAdapter(Context context, List<HomePageData.RecommendItem> data) {
        super(context, data);
    }

    /**
     * Inflates a new row only when convertView is null. Otherwise it takes the holder stored in
     * the view's tag, so findViewById runs once per row view rather than once per bind.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RecommendViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_home_recommend, viewGroup, false);
            holder = new RecommendViewHolder();
            holder.logoView = (RongImageView) convertView.findViewById(R.id.logo_iv);
            holder.tagsContainer = convertView.findViewById(R.id.tags_container);
            holder.loanContainer = convertView.findViewById(R.id.loan_container);
            holder.loanCountView = (TextView) convertView.findViewById(R.id.loan_count_tv);
            holder.loanDescView = (TextView) convertView.findViewById(R.id.loan_desc_tv);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            holder.descView = (TextView) convertView.findViewById(R.id.desc_tv);
            holder.fundGoodView = (TextView) convertView.findViewById(R.id.fund_good_tv);
            holder.tag1View = (TextView) convertView.findViewById(R.id.tag1_tv);
            holder.tag2View = (TextView) convertView.findViewById(R.id.tag2_tv);
            holder.tag3View = (TextView) convertView.findViewById(R.id.tag3_tv);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }

        // When the item is null, or carries neither recommendation, the view is returned without
        // rebinding.
        HomePageData.RecommendItem item = items.get(i);
        if (item != null) {
            // Credit takes precedence: if an item has both recommendations, only the credit one is
            // shown.
            if (item.creditRecommend != null) {
                HomePageData.CreditRecommend data = item.creditRecommend;
                // Credit rows never show the loan amount block, so it is hidden in case the row
                // was recycled from a loan item.
                holder.loanContainer.setVisibility(View.GONE);
                holder.logoView.setImageURI(data.img_url);
                holder.titleView.setText(data.card_name);
                // An empty or null estimate title falls back to the plain description. Otherwise
                // the title and content are joined with a space and the content part is colored.
                if (TextUtils.isEmpty(data.estimate_title)) {
                    holder.contentView.setText(data.desc);
                } else {
                    if (data.estimate_title != null && data.estimate_content != null) {
                        SpannableStringBuilder sBuilder = new SpannableStringBuilder(
                                data.estimate_title + " " + data.estimate_content);
                        int len_1 = data.estimate_title.length();
                        int len_2 = data.estimate_content.length();
                        // The span runs from the end of the title to the end of the string,
                        // covering the space and the content. Example: title "Est" and content "3
                        // days" give "Est 3 days", of length 10. len_1 is 3 and len_2 is 6, so the
                        // span covers indices 3 to 10.
                        sBuilder.setSpan(new ForegroundColorSpan(0xFFFE4555),
                                len_1, len_1 + len_2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.contentView.setText(sBuilder);
                    }
                }

                // Credit rows show the speed line in descView. Loan rows put their speed line in
                // contentView and their rate line in descView.
                if (!TextUtils.isEmpty(data.speed_title)) {
                    holder.descView.setVisibility(View.VISIBLE);
                    if (data.speed_title != null && data.speed_content != null) {
                        SpannableStringBuilder sBuilder = new SpannableStringBuilder(
                                data.speed_title + " " + data.speed_content);
                        int len_1 = data.speed_title.length();
                        int len_2 = data.speed_content.length();
                        sBuilder.setSpan(new ForegroundColorSpan(0xFF151515),
                                len_1, len_1 + len_2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.descView.setText(sBuilder);
                    }
                } else {
                    holder.descView.setVisibility(View.GONE);
                }


                if (data.card_property == null || data.card_property.size() == 0) {
                    holder.tagsContainer.setVisibility(View.GONE);
                } else {
                    holder.tagsContainer.setVisibility(View.VISIBLE);
                    // All three tags are cleared first, so a recycled row that had three tags does
                    // not keep old text when the new item has fewer.
                    holder.tag1View.setText("");
                    holder.tag2View.setText("");
                    holder.tag3View.setText("");
                    // Only the first three properties are shown, and later entries are looped over
                    // but ignored. Example: two properties fill tag1 and tag2 and leave tag3
                    // empty.
                    for (int j = 0; j < data.card_property.size(); j++) {
                        String txt = data.card_property.get(j);
                        if (j == 0) {
                            holder.tag1View.setText(txt);
                        } else if (j == 1) {
                            holder.tag2View.setText(txt);
                        } else if (j == 2) {
                            holder.tag3View.setText(txt);
                        }
                    }
                }

                // The query title badge appears only when the title is non-empty.
                if (TextUtils.isEmpty(data.query_title)) {
                    holder.fundGoodView.setVisibility(View.GONE);
                } else {
                    holder.fundGoodView.setVisibility(View.VISIBLE);
                    holder.fundGoodView.setText(data.query_title);
                }
            } else if (item.loanRecommend != null) {
                HomePageData.LoanRecommend data = item.loanRecommend;
                holder.logoView.setImageURI("");
                holder.titleView.setText(data.loan_title);
                // Loan rows show no tags and always show the amount block.
                holder.tagsContainer.setVisibility(View.GONE);

                holder.loanContainer.setVisibility(View.VISIBLE);
                // The limit is appended after a currency sign, so a limit of 5000 gives "¥5000".
                SpannableStringBuilder sb = new SpannableStringBuilder("¥" + data.limit);
                // The size span covers only index 0, the currency sign, and sets it to 14. The
                // second argument, true, means the size is in dip.
                sb.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.loanCountView.setText(sb);
                holder.loanDescView.setText(data.limit_title);

                // Unlike the credit branch, this checks both parts only for null, with no
                // emptiness test, and clears contentView when either part is missing.
                if (data.speed_title != null && data.speed_content != null) {
                    SpannableStringBuilder sBuilder = new SpannableStringBuilder(data.speed_title + " " + data.speed_content);
                    int len_1 = data.speed_title.length();
                    int len_2 = data.speed_content.length();
                    sBuilder.setSpan(new ForegroundColorSpan(0xFF151515),
                            len_1, len_1 + len_2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.contentView.setText(sBuilder);
                } else {
                    holder.contentView.setText("");
                }

                // The rate line takes descView and makes it visible. If either part is null,
                // descView is hidden.
                if (data.rate_title != null && data.rate_content != null) {
                    holder.descView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder sBuilder = new SpannableStringBuilder(data.rate_title + " " + data.rate_content);
                    int len_1 = data.rate_title.length();
                    int len_2 = data.rate_content.length();
                    sBuilder.setSpan(new ForegroundColorSpan(0xFF151515),
                            len_1, len_1 + len_2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.descView.setText(sBuilder);
                } else {
                    holder.descView.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(data.query_title)) {
                    holder.fundGoodView.setVisibility(View.GONE);
                } else {
                    holder.fundGoodView.setVisibility(View.VISIBLE);
                    holder.fundGoodView.setText(data.query_title);
                }
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so getView can rebind without looking them up again, and is
     * stored as the row view's tag.
     */
    private static class RecommendViewHolder {
        RongImageView logoView;
        View tagsContainer;
        View loanContainer;
        TextView titleView;
        TextView contentView;
        TextView descView;
        TextView fundGoodView;

        /**
         * Used only by loan rows.
         */
        TextView loanCountView;
        TextView loanDescView;

        /**
         * Used only by credit rows, filled from the card property list.
         */
        TextView tag1View;
        TextView tag2View;
        TextView tag3View;
    }
}

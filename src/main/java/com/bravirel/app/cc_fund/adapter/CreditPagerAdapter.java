/*
 * Pager adapter that builds one page per credit, each a list of that credit's rights, and acts as
 * the PagedViewSource for CreditPageScaler. pageViews keeps one slot per credit that
 * instantiateItem fills and destroyItem clears, so getViewAt returns a page only while the pager
 * holds it. Row clicks on every page go to the single CreditSelectListener set through
 * setOnCreditSelectedListener.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.layout.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class CreditPagerAdapter extends PagerAdapter implements PagedViewSource {

    private Context context;
    /**
     * Same length as credits; a slot is null whenever its page is not built.
     */
    private List<View> pageViews;
    private List<RightsData.ChoiceCreditInfo> credits;
    /**
     * Package-visible so CreditItemClickListener can read it at click time; may be null.
     */
    CreditSelectListener creditListener;

    public CreditPagerAdapter(Context context, List<RightsData.ChoiceCreditInfo> credits) {
        this.context = context;
        // With a null list both pageViews and credits stay null, so getCount is 0 and getViewAt
        // returns null.
        if (credits != null) {
            pageViews = new ArrayList<View>();
            for (int i = 0; i < credits.size(); i++) {
                pageViews.add(null);
            }
            this.credits = credits;
        }
    }

    @Override
    public View getViewAt(int position) {
        return pageViews == null ? null : pageViews.get(position);
    }

    @Override
    public int getCount() {
        return credits == null ? 0 : credits.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_item_selectd_credit_list, container, false);
        container.addView(view);
        bindCreditPage(position, credits.get(position), view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps getViewAt from handing the scaler a view the pager has removed.
        pageViews.set(position, null);
    }

    private void bindCreditPage(int position, RightsData.ChoiceCreditInfo credit, View view) {
        ListViewForScrollView listView = (ListViewForScrollView) view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new CreditItemClickListener(this));

        RightsListAdapter adapter = new RightsListAdapter(context, credit.list);
        listView.setAdapter(adapter);

        pageViews.set(position, view);
    }

    public void setOnCreditSelectedListener(CreditSelectListener listener) {
        this.creditListener = listener;
    }

    public interface CreditSelectListener {
        void onCreditSelected(RightsData.CreditItem credit, View view);
    }

}

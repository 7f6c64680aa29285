/*
 * Builds ViewPager pages from recommendations. Each page is inflated fresh in instantiateItem and
 * drawn in one of three ways: a gray loading placeholder, a "card" layout or a "ztc" loan layout.
 * Bound pages are also kept in an index-matched views list so PagedViewSource callers can fetch
 * them through getViewAt, and destroyItem clears the slot again. The card and loan pages install
 * click listeners that report taps to the listener set through setListener.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.view.RongImageView;
import com.bravirel.app.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class CreditCardPagerAdapter extends PagerAdapter implements PagedViewSource {
	private List<RightsData.TopRecommend> recommends;
	private List<View> views;
	private Context context;

	public CreditCardPagerAdapter(Context context, List<RightsData.TopRecommend> recommends) {
		// With a null list, context, views and recommends all stay null.
		if (recommends != null) {
			this.context = context;
			views = new ArrayList<View>();
			// The list is pre-filled with one null per recommendation so that views.set(position,
			// ...) in bindCard and destroyItem has a slot to write into.
			for (int i = 0, count = recommends.size(); i < count; ++i) {
				views.add(null);
			}
			this.recommends = recommends;
		}
	}

	@Override
	public View getViewAt(int position) {
		// Returns null for pages that are not instantiated, still loading or of a type other than
		// "card" or "ztc", since only those two branches store their root here.
		return views.get(position);
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		// The view is inflated with attachToRoot false and added to the container by hand, so root
		// stays the page view that is returned as the key.
		View root = inflater.inflate(R.layout.layout_item_creditcard,
				container, false);
		container.addView(root);
		bindCard(position, recommends.get(position), root);
		return root;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		views.set(position, null);
	}

	private void bindCard(int position, final RightsData.TopRecommend recommend, View root) {
		RongImageView imageView = (RongImageView) root
				.findViewById(R.id.card_iv);
		View backgroundView = root.findViewById(R.id.frame_layout);
		View bgContainer = root.findViewById(R.id.bg_container);
		TextView title = (TextView) root.findViewById(R.id.card_name);
		TextView loanTitle = (TextView) root.findViewById(R.id.loan_name);
		TextView loanCount = (TextView) root.findViewById(R.id.loan_count_name);
		TextView card_detail = (TextView) root.findViewById(R.id.card_detail);
		TextView card_detail2 = (TextView) root.findViewById(R.id.card_detail2);
		TextView apply = (TextView) root.findViewById(R.id.apply_tv);
		View white_shader = root.findViewById(R.id.white_shader);
		View line_view = root.findViewById(R.id.line_view);
		if (recommend != null) {
			// Loading placeholders get gray backgrounds, 10sp text and a 5dp top margin. No click
			// listener is set and the page is not stored in views, so it can't be tapped or
			// fetched through getViewAt.
			if(recommend.isInitLoadingState){
				line_view.setVisibility(View.GONE);
				bgContainer.setVisibility(View.GONE);
				white_shader.setVisibility(View.GONE);
				backgroundView.setBackground(null);
				title.setBackground(context.getResources().getDrawable(R.drawable.shape_loading_gray_bg));
				card_detail.setTextSize(10f);
				card_detail.setBackground(context.getResources().getDrawable(R.drawable.shape_loading_gray_bg));
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) card_detail2.getLayoutParams();
				layoutParams.topMargin = UIUtil.INSTANCE.dipToPixels(5f);
				card_detail2.setLayoutParams(layoutParams);
				card_detail2.setTextSize(10f);
				card_detail2.setBackground(context.getResources().getDrawable(R.drawable.shape_loading_gray_bg));
				apply.setBackground(context.getResources().getDrawable(R.drawable.shape_loading_gray_bg));
			}else{
				// The card look sets 12sp text, a 2dp margin and null backgrounds, which are the
				// same properties the loading branch changes.
				if("card".equals(recommend.type)){
					backgroundView.setBackground(context.getResources().getDrawable(R.drawable.img_shadow_bg));
					white_shader.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.VISIBLE);
					bgContainer.setVisibility(View.VISIBLE);
					line_view.setVisibility(View.VISIBLE);
					loanTitle.setVisibility(View.GONE);
					loanCount.setVisibility(View.GONE);
					apply.setText("立即申请");

					title.setBackground(null);
					card_detail.setTextSize(12f);
					card_detail.setBackground(null);
					card_detail2.setTextSize(12f);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) card_detail2.getLayoutParams();
					layoutParams.topMargin = UIUtil.INSTANCE.dipToPixels(2f);
					card_detail2.setLayoutParams(layoutParams);
					card_detail2.setBackground(null);

					root.setOnClickListener(new CardClickListener(this, recommend, imageView));
					imageView.setImageURI(recommend.img_url);
					title.setText(recommend.card_name);
					card_detail.setText(recommend.desc1);
					card_detail2.setText(recommend.desc2);
					views.set(position, root);
				}else if("ztc".equals(recommend.type)){
					backgroundView.setBackground(context.getResources().getDrawable(R.drawable.img_loan_item_bg));
					bgContainer.setVisibility(View.GONE);
					imageView.setVisibility(View.GONE);
					white_shader.setVisibility(View.GONE);
					title.setVisibility(View.INVISIBLE);
					loanCount.setVisibility(View.VISIBLE);
					loanTitle.setVisibility(View.VISIBLE);
					loanTitle.setText(recommend.loan_title);
					loanCount.setText(recommend.limit);
					apply.setText("立即申请");
					card_detail.setText(recommend.loan_tips);
					card_detail2.setText(recommend.loan_desc);
					root.setOnClickListener(new LoanClickListener(this,recommend,imageView));
					views.set(position,root);
				}
			}
		}
	}


	public void setListener(OnCardClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Package-private so CardClickListener and LoanClickListener can read it at click time.
	 */
	OnCardClickListener listener;

	public interface OnCardClickListener {
		public void onCardClick(RightsData.TopRecommend recommend, View view);
	}
}

/*
 * Builds a dark-styled CustomDialog that shows a title above one list, with a cancel button that
 * closes it. The constructor inflates the layout and wires the button through DialogCancelListener
 * back to dismiss. The setters return this, so callers chain setTitle, then setFeatures or
 * setOffers, then show. Both list setters put an adapter on the same ListView, so the last one
 * called decides what the list shows.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.FeatureDetailListAdapter;
import com.bravirel.app.cc_fund.adapter.PreferentialListAdapter;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.ui.dialog.CustomDialog;

import java.util.List;

public class CardDetailDialog {

	private TextView titleView;
	private ListView listView;
	private Context context;
	private CustomDialog dialog;

	public CardDetailDialog(Context context) {
		this.context = context;
		dialog = new CustomDialog(context,
				R.style.DarkCustomDialog);
		// With attachToRoot true, the layout is added to the dialog's content layout and that
		// container is returned, so the lookups below search inside it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_card_detail_layout, dialog.getContentLayout(), true);
		titleView = (TextView) view.findViewById(R.id.title_tv);
		listView = (ListView) view.findViewById(R.id.list_view);
		view.findViewById(R.id.cancel_btn).setOnClickListener(new DialogCancelListener(this));
	}

	public CardDetailDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public CardDetailDialog setFeatures(List<CardDetailData.Feature> features) {
		FeatureDetailListAdapter adapter = new FeatureDetailListAdapter(context,
				features);
		listView.setAdapter(adapter);
		return this;
	}

	public CardDetailDialog setOffers(List<CardDetailData.Offer> offers) {
		PreferentialListAdapter adapter = new PreferentialListAdapter(context,
				offers);
		listView.setAdapter(adapter);
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.showDialog();
	}

}

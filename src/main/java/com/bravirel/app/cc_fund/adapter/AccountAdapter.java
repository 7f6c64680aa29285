/*
 * Shows each bound account as a list row with its description and an unbind label. Tapping the
 * label runs an AccountItemClickListener built with this adapter and that row's item. Callers hand
 * in an OnUnbindListener through setListener, and it is kept in the package-visible listener
 * field.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.AccountListData;
import com.bravirel.app.common.adapter.BaseListAdapter;

import java.util.List;

/** 账户 */
public class AccountAdapter extends BaseListAdapter<AccountListData.AccountItem> {
	OnUnbindListener listener;
	public AccountAdapter(Context context, List<AccountListData.AccountItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated and its holder stored as the view's tag, while a recycled row gets
		// its holder back from that tag.
		if(view == null){
			view = inflater.inflate(R.layout.layout_item_account, viewGroup, false);
			holder = new ViewHolder();
			holder.accountTv = (TextView)view.findViewById(R.id.account_tv);
			holder.unBindTv = (TextView)view.findViewById(R.id.un_bind_tv);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder)view.getTag();
		}
		AccountListData.AccountItem item = items.get(pos);
		// A null item leaves a recycled row showing the text and click handler of whatever it
		// showed before.
		if(item != null){
			holder.accountTv.setText(item.desc);
			holder.unBindTv.setOnClickListener(new AccountItemClickListener(this, item));
		}
		return view;
	}

	private static class ViewHolder{
		TextView accountTv;
		TextView unBindTv;
	}

	public void setListener(OnUnbindListener listener) {
		this.listener = listener;
	}

	public interface OnUnbindListener{
		void onUnbind(AccountListData.AccountItem item);
	}
}

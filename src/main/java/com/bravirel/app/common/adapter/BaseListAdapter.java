/*
 * Base adapter that keeps a list of items for a list view, gives the count, item and id from that
 * list, and calls notifyDataSetChanged after each bulk change; subclasses supply getView.
 */
package com.bravirel.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items; // 数据
	protected Context context;

	protected LayoutInflater inflater;

	public BaseListAdapter(Context context)
	{
		this.context  = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<T>();
	}

	public BaseListAdapter(Context context, List<T> list)
	{
		this.context = context;
		// The caller's list is kept, not copied, so addAll and clear below also change that list;
		// a null list is replaced by an empty one.
		this.items = list;
		if(items == null){
			items = new ArrayList<T>();
		}

		inflater = LayoutInflater.from(context);
	}


	public List<T> getItems() {
		return items;
	}


	public void addAll(List<T> items)
	{
		if(items != null){
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
	public void addAllAtHead(List<T> items)
	{
		if(items != null){
			this.items.addAll(0, items);
			notifyDataSetChanged();
		}
	}
	public void clear()
	{
		if (items != null){
			items.clear();
			notifyDataSetChanged();
		}
	}



	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the last index, for example 5 in a list of 3 items, returns null instead
		// of throwing.
		return position > items.size()-1? null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}

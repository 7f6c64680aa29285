package com.bravirel.app.common.ui.layout.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Sections flattened into list rows: each section with a header view takes one header row, then
 * one row per item. StickyHeaderListView pins the header of the section at the top.
 */
public abstract class StickyListAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract Object getSectionItem(int section, int position);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract boolean hasSectionHeaderView(int section);

    /**
     * The row of the header of the section that the side bar's heading names, -1 for none.
     */
    public abstract int getPositionForHeading(String heading);

    private int getRowCountForSection(int section) {
        return getCountForSection(section) + (hasSectionHeaderView(section) ? 1 : 0);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getRowCountForSection(section);
        }
        return count;
    }

    /**
     * The section that the row belongs to, -1 past the end.
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getRowCountForSection(section);
            if (position >= start && position < end) {
                return section;
            }
            start = end;
        }
        return -1;
    }

    /**
     * The row's item index within its section; -1 for a header row or a row past the end.
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getRowCountForSection(section);
            if (position >= start && position < end) {
                return position - start - (hasSectionHeaderView(section) ? 1 : 0);
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        int section = getSectionForPosition(position);
        return section >= 0 && getPositionInSection(position) < 0;
    }

    /**
     * Header rows give null.
     */
    @Override
    public Object getItem(int position) {
        int inSection = getPositionInSection(position);
        return inSection < 0 ? null : getSectionItem(getSectionForPosition(position), inSection);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSection(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }
}

/*
 * Feeds a sticky-header city list from an ordered map whose key order defines the section indexes,
 * with one header per key and one row per city. Section 1 becomes a hot-city grid instead of city
 * rows when the map holds the "热门城市" key. A pick in that grid reaches the callback through
 * CityContainerListener. getPositionForHeading turns an index letter into a flat position that
 * counts one slot per header plus one per city.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.views.location.HotCityHeaderLayout;
import com.bravirel.app.common.ui.layout.stickylist.StickyListAdapter;

import java.util.LinkedHashMap;
import java.util.List;

public class CityListAdapter extends StickyListAdapter {
    private Context context;
    /**
     * The empty map created here is always replaced by the constructor argument, and its insertion
     * order is what maps section numbers to keys.
     */
    private LinkedHashMap<String, List<Cities.City>> sections = new LinkedHashMap<String, List<Cities.City>>();
    private List<Cities.City> locationCities;
    /**
     * Package-private so CityContainerListener can reach it when the hot-city grid reports a pick.
     */
    OnCitySelectedListener callback;


    public CityListAdapter(Context context, LinkedHashMap<String, List<Cities.City>> _data,
            List<Cities.City> _locationCities, OnCitySelectedListener listener) {
        this.context = context;
        this.sections = _data;
        this.locationCities = _locationCities;
        this.callback = listener;
    }

    @Override
    public int getSectionCount() {
        return sections.keySet().toArray().length;
    }

    @Override
    public int getCountForSection(int section) {
        // A negative section, as a sticky list may ask for above its first header, counts as empty
        // instead of indexing the key array.
        if (section < 0) {
            return 0;
        }
        Object[] keys = sections.keySet().toArray();
        return sections.get(keys[section]).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView,
            ViewGroup parent) {
        View result = null;
        //热门城市
        if (sections.containsKey("热门城市") && section == 1) {
            // A new grid is built on every call and never recycled, so it always shows the current
            // location cities and listener.
            HotCityHeaderLayout mHotCityHeaderLayout = new HotCityHeaderLayout(context);
            mHotCityHeaderLayout.setBackgroundColor(0xffffff);// alpha 为 0，即透明
            mHotCityHeaderLayout.setOnSelectCityChange(new CityContainerListener(this));
            mHotCityHeaderLayout.setCities(locationCities);
            result = mHotCityHeaderLayout;
        } else {
            // A recycled hot-city grid has no CityHolder tag, so it is discarded and a plain city
            // row is inflated in its place.
            if (convertView instanceof HotCityHeaderLayout) {
                convertView = null;
            }
            CityHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.layout_item_city, parent, false);
                holder = new CityHolder();
                holder.cityName = (TextView) convertView
                        .findViewById(R.id.city_tv);
                convertView.setTag(holder);
            } else {
                holder = (CityHolder) convertView.getTag();
            }
            String key = (String) sections.keySet().toArray()[section];
            List<Cities.City> cities = sections.get(key);
            Cities.City city = cities.get(position);
            if (city != null) {
                holder.cityName.setText(city.name);
            }
            result = convertView;
        }
        return result;
    }

    @Override
    public Object getSectionItem(int section, int position) {
        // A negative section yields null instead of indexing the key array.
        if (section < 0) {
            return null;
        }
        Object[] keys = sections.keySet().toArray();
        return sections.get((String) keys[section]).get(position);
    }

    private static class HeaderHolder {
        TextView title;
        ImageView locationIcon;
    }

    private static class CityHolder {
        TextView cityName;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_item_city_header, parent, false);
            holder = new HeaderHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.locationIcon = (ImageView) convertView
                    .findViewById(R.id.location_iv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        Object[] keys = sections.keySet().toArray();
        // A section past the last key leaves the recycled header's title unchanged rather than
        // failing.
        if (section < keys.length) {
            String key = (String) keys[section];
            holder.title.setText(key);
        }
        // The location icon shows only on the first section's header and is hidden on every other
        // header, including reused ones.
        holder.locationIcon.setVisibility(section == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    @Override
    public int getPositionForHeading(String heading) {
        // Walks the keys while i tracks the flat position: each header takes one slot and each
        // city one. With keys A (3 cities) and B (2), A sits at 0, and i then becomes 0+3, then 4
        // for B, so heading B returns 4. Heading "位" matches key "您的定位城市", heading "热" matches key
        // "热门城市", and any other heading must equal its key exactly. It returns -1 when nothing
        // matches.
        int section = -1;
        int i = -1;
        for (String key : sections.keySet()) {
            i++;
            if (("位".equals(heading) && "您的定位城市"
                    .equals(key))
                    || ("热".equals(heading) && "热门城市"
                            .equals(key)) || key.equals(heading)) {
                section = i;
                break;
            }
            int size = sections.get(key).size();
            i = i + size;
        }
        return section;
    }

    public interface OnCitySelectedListener {
        public void onCitySelected(Cities.City city);
    }
}

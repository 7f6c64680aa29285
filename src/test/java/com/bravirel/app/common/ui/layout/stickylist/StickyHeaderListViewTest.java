/*
 * Builds a three-section letter adapter (A and C with ten items, B cut to two), shows it in a
 * StickyHeaderListView 200 px high, and checks the flat row count, how flat rows map to headers,
 * items and sections, and which header is pinned as the first visible row changes. LetterAdapter
 * only answers per-section questions; the flat count, getItem, isEnabled and getSectionForPosition
 * come from StickyListAdapter. The main looper is idled after each change so layout runs before
 * the pinned header is read.
 */
package com.bravirel.app.common.ui.layout.stickylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Sections flatten into one header row plus their items, rows map back to their section, and the
 * header of the first visible row's section is the one pinned on top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyHeaderListViewTest {

    static class LetterAdapter extends StickyListAdapter {
        /**
         * LinkedHashMap keeps insertion order, and keys repeats that order as a list so a section
         * index maps to its letter.
         */
        final LinkedHashMap<String, List<String>> sections = new LinkedHashMap<>();
        final List<String> keys = new ArrayList<>();

        LetterAdapter() {
            for (String letter : new String[]{"A", "B", "C"}) {
                List<String> items = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    items.add(letter + i);
                }
                sections.put(letter, items);
                keys.add(letter);
            }
            // Removing indices 2 to 9 leaves B with only B0 and B1, so the middle section is
            // shorter and shifts where C's rows start.
            sections.get("B").subList(2, 10).clear();
        }

        @Override public int getSectionCount() { return keys.size(); }
        @Override public int getCountForSection(int section) { return sections.get(keys.get(section)).size(); }
        @Override public Object getSectionItem(int section, int position) { return sections.get(keys.get(section)).get(position); }
        /**
         * Every section has a header, so each adds one flat row: 3 headers + 10 + 2 + 10 items =
         * 25.
         */
        @Override public boolean hasSectionHeaderView(int section) { return true; }
        @Override public int getPositionForHeading(String heading) { return -1; }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            return text(parent, (String) getSectionItem(section, position));
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            // Reuses a header view passed back for recycling; otherwise makes a new TextView.
            TextView view = convertView != null ? (TextView) convertView : text(parent, null);
            view.setText(keys.get(section));
            return view;
        }

        private TextView text(ViewGroup parent, String text) {
            TextView view = new TextView(parent.getContext());
            view.setText(text);
            // A minimum of 40 px per row makes the 25 rows far taller than the 200 px list, so it
            // scrolls and setSelection can move the first visible row.
            view.setMinHeight(40);
            return view;
        }
    }

    @Test
    public void rowsMapToSectionsAndTheCurrentHeaderIsPinned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickyHeaderListView list = new StickyHeaderListView(activity);
        LetterAdapter adapter = new LetterAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();

        // A: header + 10 rows (0..10), B: header + 2 rows (11..13), C: header + 10 rows (14..24).
        assertEquals(25, adapter.getCount());
        // Row 11 is B's header: it has no item and is disabled, so it cannot be clicked like an
        // item.
        assertNull(adapter.getItem(11));
        assertFalse(adapter.isEnabled(11));
        assertEquals("B1", adapter.getItem(13));
        // Counting from B's header at 11, row 12 is B0 and row 13 is B1, both in section 1.
        assertEquals(1, adapter.getSectionForPosition(13));
        assertEquals(2, adapter.getSectionForPosition(14));
        assertEquals("A", pinnedHeader(list));

        // Selecting row 12 (B0) makes it the first visible row, so B's header replaces A's on top.
        list.getListView().setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("B", pinnedHeader(list));
    }

    private static String pinnedHeader(StickyHeaderListView list) {
        // Reads the list's child at index 1 as the pinned header view.
        return ((TextView) list.getChildAt(1)).getText().toString();
    }
}

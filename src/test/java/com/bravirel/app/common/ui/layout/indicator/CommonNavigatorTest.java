/*
 * Builds a three-page ViewPager and a CommonIndicator whose CommonNavigator uses text titles and a
 * line indicator, binds them with ViewPagerHelper, jumps the pager to its last page and checks the
 * title colours and where the line sits. Both adapters report three items, so pages and titles
 * match one to one. The indicator is laid out 300 px wide inside a vertical root, which fixes the
 * title widths the final assertion depends on. The main looper is idled after attaching and after
 * the page change so layout and posted work run before anything is read.
 */
package com.bravirel.app.common.ui.layout.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.ui.layout.indicator.base.NavigatorAdapter;
import com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A navigator bound to a pager shows the pager's page as selected, and its line moves with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonNavigatorTest {
    /**
     * Colours are packed ARGB ints, the same form getCurrentTextColor returns, so they compare
     * directly.
     */
    static final int NORMAL = 0xFF999999, SELECTED = 0xFF38C2F0;

    @Test
    public void titlesAndLineFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ViewPager pager = new ViewPager(activity);
        // Minimal adapter: each page is an empty View added to the container and used as its own
        // key, which isViewFromObject compares by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        CommonIndicator indicator = new CommonIndicator(activity);
        CommonNavigator navigator = new CommonNavigator(activity);
        // Adjust mode is what lets the three titles share the 300 px width, giving the 100 px
        // steps that the last assertion relies on.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override public int getCount() { return 3; }
            @Override public PagerTitleView createTitleView(Context context, final int index) {
                SimplePagerTitleView title = new TextPagerTitleView(context);
                title.setText("T" + index);
                title.setNormalColor(NORMAL);
                title.setSelectedColor(SELECTED);
                return title;
            }
            @Override public PagerIndicator createIndicator(Context context) {
                return new LinePagerIndicator(context);
            }
        });
        indicator.setNavigator(navigator);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(indicator, new LinearLayout.LayoutParams(300, 40));
        root.addView(pager, new LinearLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        // The binding happens after setContentView; idling then runs the posted layout so title
        // bounds exist before the page changes.
        ViewPagerHelper.bind(indicator, pager);
        shadowOf(Looper.getMainLooper()).idle();

        // With smooth scrolling off the pager jumps straight to page 2, so no scroll animation has
        // to be stepped.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout titles = navigator.getTitleContainer();
        assertEquals(SELECTED, ((TextView) titles.getChildAt(2)).getCurrentTextColor());
        assertEquals(NORMAL, ((TextView) titles.getChildAt(0)).getCurrentTextColor());
        // The line indicator is taken as the first child of the title container's parent; its
        // position and titleBounds fields are read directly, so they must stay visible to this
        // package.
        PagerIndicator line = (PagerIndicator) ((ViewGroup) titles.getParent()).getChildAt(0);
        assertEquals(2, line.position);
        // Three equal titles across 300 px are 100 px each, so title 2 starts at 2 × 100 = 200.
        assertEquals(200, line.titleBounds.get(line.position).left);
    }
}

/*
 * Opens the rights screen under Robolectric with a logged-in user and AppGlobals.enabled set. It
 * checks that a loading intro shows first and, after five seconds of main-looper time, gives way
 * to the content and two cards. Tapping the first card's page, taken from the carousel adapter,
 * shows a tips dialog whose next button dismisses it.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CreditCardPagerAdapter;
import com.bravirel.app.common.base.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The older stand-alone rights screen, started as Android starts a declared screen.
 */
public class OwnRightsActivityTest extends AppTestBase {

    @Test
    public void introThenRightsWithTips() throws Exception {
        login("13800138000");
        AppGlobals.enabled = true;
        ActivityController<OwnRightsActivity> controller = Robolectric.buildActivity(OwnRightsActivity.class).setup();
        OwnRightsActivity activity = controller.get();

        // the intro plays first, then the content shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rights_loading).getVisibility());
        // Advancing the paused main looper by five seconds plays out the intro's delayed steps;
        // the content is only checked after this.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The horizontal container fills once the data arrives, and two children are expected for
        // this user.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.horizontal_container)).getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rights_loading).getVisibility());
        // The greeting's amount comes from this user's server data and is shown with two decimals.
        assertEquals("公积金月缴存2560.00元", ((TextView) activity.findViewById(R.id.rights_hello)).getText().toString());

        // a card shows the tips, whose button closes them
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.card_tabs_layout).findViewById(R.id.view_pager);
        ((CreditCardPagerAdapter) carousel.getAdapter()).getViewAt(0).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("仅用于评估信用，不会打扰联系人", ((TextView) tips.findViewById(R.id.tip_02)).getText().toString());
        // In this dialog, dialog_next closes the tips rather than leading to another step.
        tips.findViewById(R.id.dialog_next).performClick();
        assertFalse(tips.isShowing());
        controller.pause().stop().destroy();
    }
}

package com.bravirel.app.cc_fund.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.FundKnowledgeActivity;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.common.prefs.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab of MainActivity for the chosen city (appv20/index): header, knowledge nav, hot cards
 * and loan, activities; the city switch and the hot loan (appv14/getTjyLoan).
 */
public class HomeFragmentTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        login("13800138000");
        controller = openMainInBeijing();
        main = controller.get();
        waitFor(() -> text(R.id.more_btn).length() > 0);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent clickHotItem(int position) {
        ListView list = (ListView) main.findViewById(R.id.list_view);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homePageShowsTheCityData() throws Exception {
        assertEquals("北京", text(R.id.city_tv));
        assertEquals("查看详情", text(R.id.more_btn));
        assertTrue(text(R.id.result_count).startsWith("￥"));
        // The seeded user has an unread reply.
        assertEquals(View.VISIBLE, main.findViewById(R.id.red_point).getVisibility());
        assertEquals("公积金问答", text(R.id.fund_title));
        assertEquals(2, ((AdapterView) main.findViewById(R.id.tab_grid_view)).getCount());
        assertEquals(2 + 1, ((ListView) main.findViewById(R.id.list_view)).getCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());

        AdapterView<?> nav = (AdapterView<?>) main.findViewById(R.id.tab_grid_view);
        nav.performItemClick(nav.getChildAt(0), 0, 0);
        assertEquals(FundKnowledgeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityFromTheTitleReloadsTheHomePage() throws Exception {
        main.findViewById(R.id.city_tv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("北京", ((Cities.City) pick.intent.getParcelableExtra("TO_SELECT_CITY")).name);

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECT_CITY", new Cities.City("310100", "上海")));
        ViewPager activities = (ViewPager) main.findViewById(R.id.view_pager);
        // One of the two activities is for Beijing only.
        waitFor(() -> "上海".equals(text(R.id.city_tv)) && activities.getAdapter().getCount() == 1);
        assertEquals("上海_310100", PreferenceUtil.getString("SELECT_CITY_INFO"));
    }

    @Test
    public void hotLoanShowsItsPermissionTipsThenItsPage() throws Exception {
        Robolectric.setupContentProvider(OneContact.class, ContactsContract.AUTHORITY);
        assertEquals(null, clickHotItem(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url_extra").endsWith("contacts=1"));
        assertEquals("reload_data_action", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}

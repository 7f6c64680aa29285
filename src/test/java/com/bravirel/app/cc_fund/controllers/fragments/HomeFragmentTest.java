package com.bravirel.app.cc_fund.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.CreditCardDetailActivity;
import com.bravirel.app.cc_fund.controllers.activity.FundKnowledgeActivity;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.domain.RightsData;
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
 * and loan, activities; the city switch, a hot card and the hot loan (appv14/getTjyLoan).
 */
public class HomeFragmentTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openHome() throws Exception {
        login("13800138000");
        PreferenceUtil.putString("SELECT_CITY_INFO", "北京_110100");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> text(R.id.more_btn).length() > 0);
        // MainActivity asks for the location permission first.
        shadowOf(main).clearNextStartedActivities();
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
    public void hotCardOpensItsDetail() throws Exception {
        Intent detail = clickHotItem(0);
        assertEquals(CreditCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        RightsData.CreditItem card = (RightsData.CreditItem) detail.getSerializableExtra("credit_item");
        assertEquals("招财白金信用卡", card.card_name);
    }

    @Test
    public void hotLoanShowsItsPermissionTipsThenItsPage() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        assertEquals(null, clickHotItem(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url_extra").endsWith("contacts=1"));
        assertEquals("reload_data_action", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /** The phone's contacts: one. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"王芳", "13700137000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Exercises the city screen in its login, choose and saved modes. The helper open puts the mode
 * and an optional preselected city into the intent. cityList waits for the sticky list to hold
 * more than three child rows, and tapHotCity clicks an item in the grid held by the fourth child
 * row. Tests seed the saved city through PreferenceUtil or grant location. They then check the
 * websites list, the login button's state, the started login intent, the side-bar jump and the
 * result handed back in choose mode.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CityListAdapter;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.cc_fund.views.location.HotCityHeaderLayout;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.ui.layout.stickylist.StickyHeaderListView;
import com.bravirel.app.common.utils.UIUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The city screen: the city's fund websites, and the A-Z city picker in its three modes.
 */
public class SelectCityActivityTest extends FundTestBase {

    /**
     * Callers pass a null city for the modes that start without one; the city goes in under
     * TO_SELECT_CITY.
     */
    private SelectCityActivity open(int mode, Cities.City city) {
        return open(SelectCityActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class)
                .putExtra(SelectCityActivity.PARAMS_TYPE_KEY, mode).putExtra("TO_SELECT_CITY", city));
    }

    private static ListView cityList(Activity activity) throws InterruptedException {
        waitFor(() -> activity.findViewById(R.id.city_list_view) != null);
        ListView list = ((StickyHeaderListView) activity.findViewById(R.id.city_list_view)).getListView();
        // More than three children ensures the hot-city header at child index 3 exists before
        // tapHotCity or the grid count reads it.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 3);
        return list;
    }

    /** The city in the location bar above the websites. */
    private static String cityShown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.location_layout).findViewById(R.id.select_city_tv)).getText().toString();
    }

    /** Taps a hot city in the grid drawn as the second section of the list. */
    private static void tapHotCity(ListView list, int index) {
        // performItemClick fires the grid's item-click listener with a null view and the given
        // index.
        AdapterView<?> grid = (AdapterView<?>) ((HotCityHeaderLayout) list.getChildAt(3)).findViewById(R.id.select_city_tv);
        grid.performItemClick(null, index, 0);
    }

    @Test
    public void severalWebsitesAreListedAndTheChosenOneOpens() throws Exception {
        login("13911112222");
        // The saved value joins the city name and its code with an underscore, so the screen opens
        // on that city.
        PreferenceUtil.putString("FUND_LOGIN_SELECT_CITY", "深圳_440300");
        SelectCityActivity city = open(SelectCityActivity.MODE_LOGIN, null);
        ListView sites = (ListView) city.findViewById(R.id.list_view);
        waitFor(() -> sites.getVisibility() == View.VISIBLE && sites.getChildCount() == 2);
        View login = city.findViewById(R.id.login_btn_tv);
        // Login stays disabled until one of the two listed websites is chosen.
        assertEquals(false, login.isEnabled());

        // Picking the second website, position 1, enables login; its id is then checked in the
        // started intent.
        sites.performItemClick(sites.getChildAt(1), 1, 0);
        assertTrue(login.isEnabled());
        login.performClick();
        Intent intent = started(city, FundLoginActivity.class);
        assertEquals("sz_gjj_old", ((WebsiteInfo.Website) intent.getParcelableExtra(FundLoginActivity.EXTRA_WEBSITE)).id);
        // The city code is the part of the saved preference after the underscore.
        assertEquals("440300", intent.getStringExtra(FundLoginActivity.EXTRA_CITY_ID));
    }

    @Test
    public void firstLoginLocatesOnceTheUserAllowsLocation() throws Exception {
        login("13911112222");
        SelectCityActivity city = open(SelectCityActivity.MODE_LOGIN, null);
        // With no saved city, opening asks for permissions. The request is kept so that its code
        // and permission list can be answered below.
        ShadowActivity.PermissionsRequest asked = shadowOf(city).getLastRequestedPermission();
        // The system's prompt; the user allows location there.
        shadowOf(city).clearNextStartedActivities();
        // The position is set before the grant is answered, so it is available when locating
        // starts.
        locateAt(39.91, 116.40);
        // Each requested permission is answered as granted; the array holds two entries.
        city.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        started(city, FundLoginActivity.class);
        assertEquals("北京", cityShown(city));
    }

    @Test
    public void pickerWithHotCitiesAndSideBarShowsTheServersMessageForACityWithoutWebsite() throws Exception {
        login("13911112222");
        PreferenceUtil.putString("FUND_LOGIN_SELECT_CITY", "深圳_440300");
        SelectCityActivity city = open(SelectCityActivity.MODE_LOGIN, null);
        // The change-city link shows only once the websites screen has loaded.
        waitFor(() -> city.findViewById(R.id.change_city_tv).getVisibility() == View.VISIBLE);
        city.findViewById(R.id.change_city_tv).performClick();

        ListView list = cityList(city);
        CityListAdapter adapter = (CityListAdapter) list.getAdapter();
        // The hot-city grid in the fourth child row holds eight cities.
        assertEquals(8, ((AdapterView<?>) list.getChildAt(3).findViewById(R.id.select_city_tv)).getCount());
        // The side bar's ninth entry is "H": the list moves to that section.
        int row = UIUtil.INSTANCE.dipToPixels(15);
        city.findViewById(R.id.right_sidebar).dispatchTouchEvent(
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, row * 9.5f, 0));
        // The section's position is taken from the adapter, so the test does not hard-code how
        // many rows come before H.
        int h = adapter.getPositionForHeading("H");
        // show_tv displays the letter that the touch selected.
        assertEquals("H", text(city, R.id.show_tv));
        // The list moves to the section (its header row may be under the sticky one).
        waitFor(() -> list.getFirstVisiblePosition() == h || list.getFirstVisiblePosition() == h + 1);

        // 合肥, first under H, has no fund website yet.
        list.performItemClick(null, h + 1, 0);
        // A city without a website shows the server's message in hint_tv, and the location bar
        // still switches to that city.
        waitFor(() -> city.findViewById(R.id.hint_tv).getVisibility() == View.VISIBLE);
        assertEquals("合肥暂不支持公积金查询，敬请期待", text(city, R.id.hint_tv));
        assertEquals("合肥", cityShown(city));
    }

    @Test
    public void chooseModeHandsTheCityBack() throws Exception {
        // Choose mode needs no login; the preselected city becomes the list's item at position 1.
        SelectCityActivity city = open(SelectCityActivity.MODE_CHOOSE, new Cities.City("110100", "北京"));
        ListView list = cityList(city);
        assertEquals("北京", ((Cities.City) list.getAdapter().getItem(1)).name);
        // Hot city index 1 is 上海; in choose mode a tap sets RESULT_OK and puts the city in
        // SELECT_CITY.
        tapHotCity(list, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("上海", ((Cities.City) shadowOf(city).getResultIntent().getParcelableExtra("SELECT_CITY")).name);
    }

    @Test
    public void loginScreenSwitchesToAnotherCitysWebsites() throws Exception {
        login("13911112222");
        FundLoginActivity login = openLogin("北京", "110100");
        login.findViewById(R.id.btn_right).performClick();
        // The login screen's right title button opens the picker for a result, in saved mode.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.MODE_SAVED, intent.getIntExtra(SelectCityActivity.PARAMS_TYPE_KEY, 0));

        SelectCityActivity city = open(SelectCityActivity.class, intent);
        // Hot city index 3 is 深圳; in saved mode the screen stays open and loads that city's two
        // websites.
        tapHotCity(cityList(city), 3);
        // list_view is checked for null before it is read, since it may not exist while the picker
        // is shown.
        waitFor(() -> city.findViewById(R.id.list_view) != null && city.findViewById(R.id.list_view).getVisibility() == View.VISIBLE
                && ((ListView) city.findViewById(R.id.list_view)).getChildCount() == 2);
        assertEquals("深圳", cityShown(city));
    }
}

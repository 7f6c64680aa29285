package com.bravirel.app.cc_fund.controllers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CreditCardPagerAdapter;
import com.bravirel.app.cc_fund.adapter.CreditPagerAdapter;
import com.bravirel.app.cc_fund.controllers.activity.CreditCardDetailActivity;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.base.AppGlobals;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rights tab of the main screen after login, from appv20/creditright.
 */
public class RightsFragmentTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Logs in, opens the main screen and taps the rights tab; returns once the rights are shown. */
    private void openRightsTab(String mobile) throws Exception {
        login(mobile);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        showRightsTab(activity);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View listRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void rightsTabShowsSectionsAndOpensTheirPages() throws Exception {
        AppGlobals.enabled = true;
        openRightsTab("13800138000");

        assertFalse(AppGlobals.enabled);
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            page = fragment instanceof RightsFragment ? fragment.getView() : page;
        }
        // the one-time matching overlay was shown, and hidden with the data
        assertEquals("正在为您匹配权益", ((TextView) page.findViewById(R.id.loading_text)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rights_hello).getVisibility());
        assertEquals("公积金月缴存2560.00元", ((TextView) activity.findViewById(R.id.rights_hello)).getText().toString());
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.card_tabs_layout).findViewById(R.id.view_pager);
        assertEquals(3, carousel.getAdapter().getCount());
        ViewPager selected = (ViewPager) activity.findViewById(R.id.selected_credit_card_layout).findViewById(R.id.view_pager);
        assertEquals(3, selected.getAdapter().getCount());

        // a selected card opens its detail
        ListView cards = (ListView) ((CreditPagerAdapter) selected.getAdapter()).getViewAt(0).findViewById(R.id.list_view);
        listRow(cards, 0);
        Intent detail = nextStarted();
        assertEquals(CreditCardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("招财白金信用卡", ((RightsData.CreditItem) detail.getSerializableExtra("credit_item")).card_name);

        // a loan row and the finance product open their pages
        ListView loans = (ListView) activity.findViewById(R.id.selected_load_layout).findViewById(R.id.list_view);
        assertEquals(2, loans.getAdapter().getCount());
        listRow(loans, 1);
        assertEquals(server.host() + "/page/loan_list.html", nextStarted().getStringExtra("url_extra"));
        activity.findViewById(R.id.card_container).performClick();
        assertEquals(server.host() + "/page/licai.html", nextStarted().getStringExtra("url_extra"));
    }

    @Test
    public void headerOfANotQueriedUserOpensTheCityPicker() throws Exception {
        openRightsTab("13700000000");

        TextView button = (TextView) activity.findViewById(R.id.rights_header).findViewById(R.id.btn_tv);
        assertEquals(View.GONE, activity.findViewById(R.id.rights_hello).getVisibility());
        assertEquals("立即查询", button.getText().toString());
        button.performClick();
        assertEquals(SelectCityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void ztcCarouselCardAsksTheNameThenOpensItsPage() throws Exception {
        openRightsTab("13800138000");
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.card_tabs_layout).findViewById(R.id.view_pager);

        ((CreditCardPagerAdapter) carousel.getAdapter()).getViewAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edit_text);
        assertEquals("极速借款", name.getText().toString());
        name.setText("");
        dialog.findViewById(R.id.dialog_next).performClick();
        assertEquals("姓名不能为空", toast());
        assertTrue(dialog.isShowing());
        name.setText("Tom张三");
        assertEquals("", name.getText().toString());
        name.setText("张三");
        dialog.findViewById(R.id.dialog_next).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(server.host() + "/page/loan_ztc.html?name=%E5%BC%A0%E4%B8%89", nextStarted().getStringExtra("url_extra"));
    }

    @Test
    public void tjyLoanShowsPermissionTipsOnceThenSendsContactsAndOpensTheLoanPage() throws Exception {
        Robolectric.setupContentProvider(OneContact.class, "com.android.contacts");
        openRightsTab("13800138000");
        ViewGroup specLoans = (ViewGroup) activity.findViewById(R.id.horizontal_container);
        assertEquals(2, specLoans.getChildCount());

        specLoans.getChildAt(0).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("申请需要读取通讯录", ((TextView) tips.findViewById(R.id.tip_01)).getText().toString());
        tips.findViewById(R.id.dialog_next).performClick();
        assertFalse(tips.isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = nextStarted().getStringExtra("url_extra");
        assertTrue(url, url.startsWith(server.host() + "/page/loan_tjy.html?uid="));
        assertTrue(url, url.endsWith("&contacts=1"));

        // the tips are shown only the first time
        specLoans.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != tips);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(nextStarted().getStringExtra("url_extra").endsWith("&contacts=1"));
    }

    @Test
    public void tjyLoanWithoutReadableContactsOnlyTellsWhy() throws Exception {
        openRightsTab("13800138000");
        ((ViewGroup) activity.findViewById(R.id.horizontal_container)).getChildAt(0).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.dialog_next).performClick();

        waitFor(() -> "未获取到通讯录信息无法申请贷款，请前往手机设置中授权。".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }
}

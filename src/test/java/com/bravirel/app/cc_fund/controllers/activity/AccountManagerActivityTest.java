package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.AccountListData;
import com.bravirel.app.common.http.HttpRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account manager against the stand-in server: the bound accounts of appv16/accountlist,
 * unbinding one (appv16/unbind) after its confirm dialog, and the add row.
 */
public class AccountManagerActivityTest extends AppTestBase {

    private ActivityController<AccountManagerActivity> controller;
    private ListView list;

    /** Logs in as the seed user with two bound accounts and opens the screen on its list. */
    private AccountManagerActivity open() throws Exception {
        login("13900139000");
        controller = Robolectric.buildActivity(AccountManagerActivity.class).setup();
        AccountManagerActivity activity = controller.get();
        list = (ListView) activity.findViewById(R.id.account_list_layout);
        waitFor(() -> list.getAdapter() != null && !activity.loadingDialog.isShowing());
        return activity;
    }

    private String rowText(int position) {
        return ((AccountListData.AccountItem) list.getAdapter().getItem(position)).desc;
    }

    /** Taps the unbind word of a row and confirms the dialog. */
    private void unbindRow(int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.un_bind_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("解绑后将无法查看该账户的公积金信息",
                ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        confirm.findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void listsBoundAccountsAndUnbindsTheConfirmedOne() throws Exception {
        AccountManagerActivity activity = open();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("北京 · 北京住房公积金管理中心", rowText(0));

        unbindRow(0);
        waitFor(() -> list.getAdapter().getCount() == 1 && !activity.loadingDialog.isShowing());

        assertEquals("上海 · 上海市公积金管理中心", rowText(0));
        controller.pause().stop().destroy();
    }

    @Test
    public void failedUnbindClosesItsLoadingDialog() throws Exception {
        AccountManagerActivity activity = open();
        // the account goes away elsewhere while the screen still lists it
        send(new HttpRequest("appv16/unbind").addParams("account_id", "bj_1002"));

        unbindRow(0);
        // the dialog closes and the list is loaded again, now without the account
        waitFor(() -> !activity.loadingDialog.isShowing() && list.getAdapter().getCount() == 1);

        assertEquals("上海 · 上海市公积金管理中心", rowText(0));
        controller.pause().stop().destroy();
    }

    @Test
    public void addRowOpensTheCityPicker() throws Exception {
        AccountManagerActivity activity = open();
        activity.findViewById(R.id.account_empty_layout).findViewById(R.id.img_view).performClick();

        assertEquals(SelectCityActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}

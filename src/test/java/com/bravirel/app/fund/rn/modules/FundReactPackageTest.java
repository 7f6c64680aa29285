/*
 * Opens the React Native account screen before each test, takes its ReactInstanceManager and looks
 * up each native module or view manager by the name JavaScript uses. Each test calls module
 * methods directly on the test thread, with a Received object standing in for the JS callback or
 * promise, and asserts what it captured. Where the module answers later (HTTP, stat log, toast),
 * the test polls with waitFor. Stat output is checked by reading the files in LogStorage's data
 * directory.
 */
package com.bravirel.app.fund.rn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.android.log.LogStorage;
import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.ui.loading.LoadingLayout;
import com.bravirel.app.fund.rn.PageEnum;
import com.bravirel.app.fund.rn.RNRouterActivity;
import com.bravirel.app.fund.rn.TestReactActivity;
import com.bravirel.app.fund.rn.view.SwitchButtonView;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The modules and views of FundReactPackage, called as the JavaScript side calls them, in the
 * React Native screen that registers the package.
 */
public class FundReactPackageTest extends AppTestBase {

    private RNRouterActivity activity;
    private ReactInstanceManager host;

    /** What JavaScript receives: the arguments of a callback, or the value or error of a promise. */
    private static class Received implements Callback, Promise {
        /**
         * Holds the arguments of the latest invoke; reusing one Received overwrites them, which
         * the account and SPUtil tests rely on.
         */
        Object[] args;
        Object value;
        String code;
        String message;

        @Override public void invoke(Object... args) { this.args = args; }
        @Override public void resolve(Object value) { this.value = value; }
        @Override public void reject(String code, String message) { this.code = code; this.message = message; }
        @Override public void reject(String code, Throwable e) { this.code = code; this.message = e.getMessage(); }
        /**
         * This reject keeps the given message and ignores the throwable.
         */
        @Override public void reject(String code, String message, Throwable e) { this.code = code; this.message = message; }
        /**
         * A callback's arguments, a non-null resolved value or any reject counts as an answer; a
         * promise resolved with null is never seen as settled.
         */
        boolean settled() { return args != null || value != null || code != null; }
    }

    @Before
    public void openScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RNRouterActivity.start(from, PageEnum.ACCOUNT_PAGE);
        // The activity is fully set up so its React host exists before any module is fetched.
        activity = Robolectric.buildActivity(RNRouterActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        host = ((ReactRootView) content).getReactInstanceManager();
    }

    @Test
    public void accountManagerAnswersLoginAndLogsOut() {
        AccountManagerModule account = (AccountManagerModule) host.getNativeModule("AccountManager");
        // A login saved through UserSession is what isLogin reports as true.
        UserSession.getInstance().saveLogin("10086", "ticket-1");
        Received answer = new Received();
        account.isLogin(answer);
        assertEquals(true, answer.args[0]);

        // logout clears that session; the same Received is reused and its first argument becomes
        // false.
        account.logout();
        account.isLogin(answer);
        assertEquals(false, answer.args[0]);
    }

    @Test
    public void httpUtilPostsAndResolvesWithTheReplyData() throws Exception {
        Received reply = new Received();
        ((HttpUtilModule) host.getNativeModule("RHttpUtil")).doPost("appv10/cities", JavaOnlyMap.of(), 1, reply);

        // The reply comes back on another thread; the resolved value is expected to be the reply
        // data as text holding "hot".
        waitFor(reply::settled);
        assertTrue(String.valueOf(reply.value), String.valueOf(reply.value).contains("\"hot\""));
    }

    @Test
    public void httpUtilRejectsWithTheServerMessage() throws Exception {
        Received reply = new Received();
        ((HttpUtilModule) host.getNativeModule("RHttpUtil")).doPost("appv10/smsvcode",
                JavaOnlyMap.of("mobile", "123", "type", "0"), 0, reply);

        // A malformed mobile number makes the server refuse; the module rejects with code
        // REQUEST_ERROR and the server's own message.
        waitFor(reply::settled);
        assertEquals("REQUEST_ERROR", reply.code);
        assertEquals("请输入正确的手机号", reply.message);
    }

    @Test
    public void dialogButtonClosesTheDialogAndCallsBack() {
        RDialogModule dialogModule = (RDialogModule) host.getNativeModule("RDialog");
        Received positive = new Received();
        // Only the positive callback is kept for checking; the negative one is a throwaway.
        dialogModule.init(1, "提示", "确定退出？", "退出", "取消", positive, new Received());
        dialogModule.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The positive listener must both call back and dismiss the dialog, and performClick runs
        // it at once.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertNotNull(positive.args);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void intentUtilStartsScreensAndSettlesTheirResult() {
        RIntentModule intents = (RIntentModule) host.getNativeModule("IntentUtil");
        String page = TestReactActivity.class.getName();
        intents.startActivity(page, JavaOnlyMap.of("from", "account"));
        // Entries of the map given to startActivity become string extras on the started intent.
        assertEquals("account", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));

        Received result = new Received();
        intents.startActivityForResult(page, JavaOnlyMap.of("from", "account"), result);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult delivers a result as if TestReactActivity had finished; the module
        // resolves the promise with the result's extras as a ReadableMap.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("city", "110100"));
        assertEquals("110100", ((ReadableMap) result.value).getString("city"));

        Received cancelled = new Received();
        // A null map is accepted; a cancelled result rejects with code 1100 instead of resolving.
        intents.startActivityForResult(page, null, cancelled);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("1100", cancelled.code);

        // finishActivity finishes the hosting RNRouterActivity.
        intents.finishActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logModuleWritesTheStat() throws Exception {
        ((RLogModule) host.getNativeModule("RLog")).stat("fund_rn", "fund_rn_open", JavaOnlyMap.of("page", "account"));

        // The stat is written to the log files later, so the test polls for a line with the quoted
        // event name.
        waitFor(() -> statLine("fund_rn_open") != null);
        assertTrue(statLine("fund_rn_open").contains("\"page\":\"account\""));
    }

    private static String statLine(String event) {
        File[] files = LogStorage.getDataDir().listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                // Quoting the event name keeps it from matching a longer event name that starts
                // the same way.
                for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
                    if (line.contains("\"" + event + "\"")) return line;
                }
            } catch (Exception ignored) {
                // being rotated: read again
            }
        }
        return null;
    }

    @Test
    public void smallLoadingShowsAndDismisses() {
        RSmallLoadingModule loading = (RSmallLoadingModule) host.getNativeModule("RSmallLoading");
        loading.show();
        // loadingDialog is read directly, so it must stay visible to this package.
        assertTrue(loading.loadingDialog.isShowing());

        loading.dismiss();
        assertFalse(loading.loadingDialog.isShowing());
    }

    @Test
    public void toastShowsTheMessage() throws Exception {
        ((RToastModule) host.getNativeModule("RToast")).show("已保存");

        // The toast may not appear at once, so the test waits until one is seen.
        waitFor(() -> toast() != null);
        assertEquals("已保存", toast());
    }

    @Test
    public void spUtilSavesReadsAndRemoves() {
        SPUtilModule prefs = (SPUtilModule) host.getNativeModule("SPUtil");
        Received read = new Received();
        // Saves and reads share one Received; each get overwrites args[0].
        prefs.saveString("rn_city", "北京");
        prefs.getString("rn_city", read);
        assertEquals("北京", read.args[0]);
        prefs.saveInt("rn_count", 3);
        prefs.getInt("rn_count", read);
        // The int comes back boxed as Integer, so it equals 3 directly.
        assertEquals(3, read.args[0]);

        prefs.remove("rn_city");
        prefs.getString("rn_city", read);
        // A removed key reads back as an empty string, not null.
        assertEquals("", read.args[0]);
    }

    @Test
    public void testModuleDividesOrReportsTheError() {
        Test01Module test = (Test01Module) host.getNativeModule("RTest");
        Received error = new Received();
        Received success = new Received();
        test.testCallBack(7, 2, error, success);
        // 7 / 2 in integer division is 3, passed to the success callback.
        assertEquals(3, success.args[0]);

        test.testCallBack(1, 0, error, success);
        // Dividing by zero throws ArithmeticException, whose message "/ by zero" goes to the error
        // callback.
        assertEquals("/ by zero", error.args[0]);
    }

    @Test
    public void viewsTakeTheirProps() {
        // View managers create views in a ThemedReactContext, built here from the host's current
        // React context and the activity.
        ThemedReactContext context = new ThemedReactContext(host.getCurrentReactContext(), activity);
        RLoadingManager loadingManager = (RLoadingManager) host.getViewManager("RLoading");
        LoadingLayout loading = loadingManager.createView(context);
        // Calling the prop setter directly shows the layout and sets its text.
        loadingManager.showLoadingLayout(loading, "正在加载");
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("正在加载", ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());

        SwitchButtonManager switchManager = (SwitchButtonManager) host.getViewManager("SwitchButton");
        SwitchButtonView button = switchManager.createView(context);
        // setCheck is the setter behind the switch's checked prop.
        switchManager.setCheck(button, true);
        assertTrue(button.isChecked());
    }
}

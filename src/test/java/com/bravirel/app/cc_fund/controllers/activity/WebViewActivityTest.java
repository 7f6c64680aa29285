/*
 * Covers the in-app browser under Robolectric, which loads no real pages. Tests start
 * WebViewActivity from the intent another screen produced. They then play the WebView's part by
 * calling its WebViewClient, its WebChromeClient and the CC_FUND JavaScript interface directly
 * through ShadowWebView. The activity and webView fields are set by open(Intent) and used by every
 * helper, so an open has to run first. Checks read back from the shadows what the activity did:
 * the last loaded URL, started intents with their request codes, dialogs and toasts, and whether
 * it is finishing.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The in-app browser: its title bar, the page's CC_FUND bridge and share, and the links a page
 * follows (handed to WebViewActivity by its WebViewClient, as the WebView does).
 */
public class WebViewActivityTest extends AppTestBase {

    /**
     * Set by open(Intent). The helpers follow, tapShareIconOfType and assertLoginGivenToPage all
     * read these fields.
     */
    private WebViewActivity activity;
    private WebView webView;

    /** A page of the app's browser, opened as the app's screens open it. */
    private void open(String url) {
        // A plain Activity serves as the caller, so WebViewActivity.invoke builds the same intent
        // a screen of the app would, with the title 活动.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.invoke(from, url, "活动");
        // Robolectric records the started intent without launching it, so that intent is replayed
        // into a new WebViewActivity.
        open(shadowOf(from).getNextStartedActivity());
    }

    /** A link the page follows, handed over by the WebView as it does. */
    private boolean follow(String url) {
        // Returns the client's answer: true means the activity took the link itself, and false
        // lets the WebView load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** Starts the browser with the intent a screen of the app started it with, as Android would. */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.web_view);
    }

    /** The page's script calls CC_FUND.processHTML(type); the share icon that it turns on is tapped. */
    private void tapShareIconOfType(String type) throws InterruptedException {
        ((WebViewActivity.CCFundInterface) shadowOf(webView).getJavascriptInterface("CC_FUND")).processHTML(type);
        // img_right turns visible after processHTML, hence the wait before tapping.
        waitFor(() -> activity.findViewById(R.id.img_right).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.img_right).performClick();
    }

    @Test
    public void homeBannerOpensItsPage() throws Exception {
        PreferenceUtil.putString("SELECT_CITY_INFO", "北京_110100");
        // A city is saved first; the main screen is then built and its banner pager is polled
        // until pages appear.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banners = main.findViewById(R.id.home_hot_action).findViewById(R.id.view_pager);
        waitFor(() -> banners.getChildCount() > 0);

        banners.getChildAt(0).performClick();
        open(shadowOf(main).getNextStartedActivity());
        assertEquals(server.host() + "/page/activity.html", shadowOf(webView).getLastLoadedUrl());
        // The user agent gets the app marker, the API version and the app version appended after a
        // space.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" rong360app R360_api_version_2.0 AppVersion_2.0.0"));
    }

    @Test
    public void aboutUsShowsItsTitleAndBackWalksPageHistoryThenCloses() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // This waits for the settings loading dialog to close before its rows are clicked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        settings.findViewById(R.id.setting_about_us_tv).performClick();
        open(shadowOf(settings).getNextStartedActivity());
        String about = server.host() + "/page/about.html";
        ShadowWebView page = shadowOf(webView);
        assertEquals(about, page.getLastLoadedUrl());
        // activity_title shows the title passed by the settings screen.
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());

        // The page links to the help page: the activity loads it, and the load shows the close button.
        page.performSuccessfulPageLoadClientCallbacks();
        page.pushEntryToHistory(about);
        String help = server.host() + "/page/help.html";
        // follow returns true: the activity loads the help page itself.
        assertTrue(follow(help));
        page.pushEntryToHistory(help);
        waitFor(() -> activity.findViewById(R.id.cancel_btn).getVisibility() == View.VISIBLE);
        assertEquals(help, page.getLastLoadedUrl());
        // The progress bar is hidden once the page has loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        // The first back steps back one page in history instead of closing, and the second back
        // finishes the screen.
        activity.findViewById(R.id.ll_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageBridgeTurnsOnShareIconThatSharesThroughTheDialog() throws Exception {
        // WeChat is installed.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
        // The package manager is given an activity in the messaging app's package that handles
        // text/plain ACTION_SEND in the default category, so a share aimed at that package
        // resolves.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(weChat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(weChat, send);
        String url = server.host() + "/page/activity.html";
        open(url);

        // Type "2" makes the icon open the share dialog.
        tapShareIconOfType("2");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tapping the target closes the dialog and starts ACTION_SEND aimed at that package, with
        // text that ends in the page URL.
        dialog.findViewById(R.id.share_wechat).performClick();
        assertFalse(dialog.isShowing());
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("查查公积金APP，你的专属公积金管家。"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
    }

    @Test
    public void shareToAppNotInstalledShowsFailure() throws Exception {
        // No share target is registered in this test, so the chosen one cannot be reached and a
        // failure toast is expected.
        open(server.host() + "/page/activity.html");
        tapShareIconOfType("2");

        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // The toast appears asynchronously.
        waitFor(() -> toast() != null);
        assertEquals("分享失败", toast());
    }

    @Test
    public void shareIconOfType1CallsThePageShareScript() throws Exception {
        open(server.host() + "/page/activity.html");
        tapShareIconOfType("1");
        // Type "1" hands sharing to the page itself, by loading a javascript: URL that calls the
        // page's share function.
        assertEquals("javascript:rong360_share()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void telLinkGoesToTheDialer() {
        open(server.host() + "/page/help.html");
        // The activity takes tel: links itself and passes them to the dialer as ACTION_VIEW with
        // the same URI.
        assertTrue(follow("tel:12329"));

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:12329"), dial.getData());
    }

    @Test
    public void newSchemeStartsTheNamedScreenWithItsParams() {
        open(server.host() + "/page/activity.html");
        String next = server.host() + "/page/help.html";
        // The android parameter names the target class, url_extra is passed on, and onlyone=1
        // closes the asking page. The URL is encoded so its own colon and slashes stay inside one
        // parameter.
        follow("r360scheme://newscheme?android=" + WebViewActivity.class.getName() + "&onlyone=1&url_extra=" + Uri.encode(next));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(next, started.getStringExtra("url_extra"));
        // The started screen is brought up single-top.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // onlyone: the page that asked closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginSchemeHandsTheLoggedInUserToThePage() throws Exception {
        login("13800138000");
        // The city preference is set so the login data can carry cityId.
        PreferenceUtil.putString("selectcityid", "110100");
        open(server.host() + "/page/my_loan.html");
        // With a session, the login scheme answers straight away by calling the page's login
        // function.
        follow("r360scheme://login");

        assertLoginGivenToPage();
    }

    @Test
    public void loginSchemeLogsInFirstWhenLoggedOut() throws Exception {
        UserSession.getInstance().logout();
        open(server.host() + "/page/my_loan.html");
        follow("r360scheme://login");

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // With no session, the activity first starts LoginActivity for a result, using request
        // code 100.
        assertEquals(100, login.requestCode);
        // LoginActivity returns after logging in.
        login("13800138000");
        // Logging in before delivering RESULT_OK makes the activity find a session when it handles
        // the result.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertLoginGivenToPage();
    }

    @Test
    public void pagesOfOtherSitesNeitherOpenScreensNorGetTheLogin() throws Exception {
        login("13800138000");
        // This is the same page under localhost instead of server.host(). That host is not treated
        // as the app's own, so both schemes are ignored.
        String other = "http://localhost:" + server.port() + "/page/activity.html";
        open(other);
        follow("r360scheme://newscheme?android=" + SettingActivity.class.getName());
        follow("r360scheme://login");

        // No screen is started and no login script is loaded; the last URL is still the original
        // page.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(other, shadowOf(webView).getLastLoadedUrl());
    }

    private void assertLoginGivenToPage() throws Exception {
        // The login is handed over as a javascript:login(...) URL whose argument is a JSON object.
        String script = shadowOf(webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:login(") && script.endsWith(")"));
        // The JSON is cut out between "javascript:login(" and the final ")".
        JSONObject login = new JSONObject(script.substring("javascript:login(".length(), script.length() - 1));
        assertEquals("1", login.getString("isLogIn"));
        assertEquals("14", login.getString("appid"));
        assertEquals(UserSession.getInstance().getTicket(), login.getString("ticket"));
        assertEquals(UserSession.getInstance().getUid(), login.getString("uid"));
        // optString with a null fallback allows comparing against a missing cityId.
        assertEquals(PreferenceUtil.getString("selectcityid"), login.optString("cityId", null));
    }

    @Test
    public void loginBackCancelledClosesThePage() {
        UserSession.getInstance().logout();
        open(server.host() + "/page/my_loan.html");
        // loginback uses request code 101, and a cancelled login closes the page.
        follow("r360scheme://loginback");

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, login.requestCode);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSchemeLoadsTheLogoThenOpensTheShareDialog() throws Exception {
        open(server.host() + "/page/activity.html");
        // Each share parameter is URI-encoded, and the dialog appears only after the logo is
        // loaded, hence the wait.
        follow("r360scheme://share?logo=" + Uri.encode(server.host() + "/img/banner1.png") + "&title=" + Uri.encode("精选活动")
                + "&summary=" + Uri.encode("公积金用户专享福利") + "&url=" + Uri.encode(server.host() + "/page/activity.html"));

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // This dialog includes the share_wechat_circle target.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_circle));
    }

    @Test
    public void fileInputPicksAnImage() {
        open(server.host() + "/page/activity.html");
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Returning true from onShowFileChooser means the activity kept the callback and will
        // answer it.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, chooser.requestCode);
        // The chooser wraps the actual pick intent in EXTRA_INTENT, asking for any image through
        // ACTION_GET_CONTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri image = Uri.parse("content://media/external/images/1");
        // A result for request code 102 carrying one image URI reaches the callback as a
        // one-element array.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[] {image}, picked[0]);
    }

    @Test
    public void schemeParamsAreDecodedAndKeepTheirEqualSigns() {
        // Parameters are split on "&" and then only at the first "=", so "k=a=b" keeps "a=b".
        // Repeated keys collect into a String[] in order, and values are percent-decoded in the
        // given charset.
        Map params = WebViewActivity.getParamsMap("r360scheme://share?title=%E6%B4%BB%E5%8A%A8&k=a=b&k=c", "utf-8");

        assertArrayEquals(new String[] {"活动"}, (String[]) params.get("title"));
        assertArrayEquals(new String[] {"a=b", "c"}, (String[]) params.get("k"));
    }
}

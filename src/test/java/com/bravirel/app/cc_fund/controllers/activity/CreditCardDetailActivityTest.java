/*
 * Drives the credit card detail screen under Robolectric against the base class's test server,
 * reading the views and the intents the screen starts. Each test opens the screen with a
 * serialized card item and waits until the apply button becomes visible. That is the sign the
 * detail sections are filled. Only then does it click through the "more" dialogs, the folding list
 * and the links. The screen is keyed by the hex MD5 of a seed card's id, so the helpers hash the
 * plain id the same way before putting it in the intent. Controllers kept in fields are torn down
 * after each test.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.cc_fund.domain.RightsData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The credit card detail screen from appv14/carddetail.
 */
public class CreditCardDetailActivityTest extends AppTestBase {

    /**
     * Set only by the home-page test and null otherwise, which is why the teardown checks it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set by open; it stays null if a test fails before opening, hence the null check in close.
     */
    private ActivityController<CreditCardDetailActivity> controller;
    private CreditCardDetailActivity activity;

    /**
     * Tears down the detail screen first, then the main screen it may have been opened from, the
     * reverse of their start order.
     */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** The server's card_id_md5 of a seed card. */
    private static String md5(String id) throws Exception {
        // The digest of the UTF-8 bytes is read as a positive BigInteger (signum 1) and padded to
        // 32 hex digits. Without the padding, a digest whose first byte is below 0x10 would print
        // fewer than 32 characters and match no card id.
        byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Starts the screen with the intent the list built, as Android would, and waits for its sections. */
    private void open(Intent intent) throws Exception {
        // setup runs create, start, resume and makes the window visible, as Android does on
        // launch; the sections fill in later, which is why open waits.
        controller = Robolectric.buildActivity(CreditCardDetailActivity.class, intent).setup();
        activity = controller.get();
        // Asserting before the apply button is visible would read empty sections.
        waitFor(() -> activity.findViewById(R.id.apply_btn).getVisibility() == View.VISIBLE);
    }

    private void open(String cardId) throws Exception {
        // The item carries the hashed card id, which the screen uses to load the card; the hash is
        // computed here from the plain seed id.
        open(new Intent(RuntimeEnvironment.getApplication(), CreditCardDetailActivity.class)
                .putExtra("credit_item", new RightsData.CreditItem(null, "卡", md5(cardId))));
    }

    /**
     * Looks inside the given section layout because several sections reuse the same child ids,
     * such as content_tv, more_tv and list_view.
     */
    private String text(int section, int id) {
        return ((TextView) activity.findViewById(section).findViewById(id)).getText().toString();
    }

    /**
     * Each section has its own list_view, so the section id decides which list comes back.
     */
    private ListView list(int section) {
        return (ListView) activity.findViewById(section).findViewById(R.id.list_view);
    }

    @Test
    public void sectionsShowWithMoreDialogsFoldHelpAndRecommendedCards() throws Exception {
        // Seed card c101 has two features, one offer and a recommended card of the same bank.
        open("c101");

        assertEquals("新户首刷礼：88元", text(R.id.card_gift_layout, R.id.content_tv));
        assertEquals("免年费", text(R.id.card_layout, R.id.tag_01));
        assertEquals(2, list(R.id.card_rights_layout).getAdapter().getCount());
        assertEquals(1, list(R.id.card_preferential_layout).getAdapter().getCount());

        // The "more" link opens a dialog listing the whole section; its cancel button must close
        // it.
        activity.findViewById(R.id.card_rights_layout).findViewById(R.id.more_tv).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("卡片特色", ((TextView) more.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(2, ((ListView) more.findViewById(R.id.list_view)).getAdapter().getCount());
        more.findViewById(R.id.cancel_btn).performClick();
        assertFalse(more.isShowing());
        activity.findViewById(R.id.card_preferential_layout).findViewById(R.id.more_tv).performClick();
        assertEquals("优惠活动", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString());
        // Dismissed so it does not stay over the screen for the taps that follow.
        ShadowDialog.getLatestDialog().dismiss();

        // basic facts: two, then all of them, then folded again
        ListView basic = list(R.id.card_detail_layout);
        // Folded, the basic list begins with the annual fee. After one tap on show_tv the third
        // item is the interest-free period and the link reads "收起". A second tap folds it back.
        assertEquals("年费", ((CardDetailData.TitleValue) basic.getAdapter().getItem(0)).title);
        activity.findViewById(R.id.show_tv).performClick();
        assertEquals("免息期", ((CardDetailData.TitleValue) basic.getAdapter().getItem(2)).title);
        assertEquals("收起", text(R.id.card_detail_layout, R.id.show_tv));
        activity.findViewById(R.id.show_tv).performClick();
        assertEquals("年费", ((CardDetailData.TitleValue) basic.getAdapter().getItem(0)).title);

        // Two tags sit beside the help tip; tapping the tip opens the web page with a URL built
        // from the test server's host.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tag_container)).getChildCount());
        activity.findViewById(R.id.tip_tv).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(server.host() + "/page/card_help.html", help.getStringExtra("url_extra"));

        // the recommended card of the same bank opens its own detail
        assertEquals("精致生活卡", text(R.id.card_know_layout, R.id.desc_item1));
        // Tapping the recommended card starts this same screen again, so the check goes by c104's
        // hash in the new intent.
        activity.findViewById(R.id.item1).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditCardDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(md5("c104"), ((RightsData.CreditItem) other.getSerializableExtra("credit_item")).card_id_md5);
    }

    @Test
    public void applyAsksForLoginFirstThenOpensTheMonitoredPage() throws Exception {
        // c102 is opened with no user logged in, so apply first starts login for result with
        // request code 100.
        open("c102");

        activity.findViewById(R.id.apply_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);

        // Logs the user in at the session level, then feeds RESULT_OK back as the login screen
        // would. Only after that does the screen start the monitored page with the card's apply
        // URL and its hashed id.
        login("13800138000");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitorWebViewActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(server.host() + "/page/apply.html?card=c102", apply.getStringExtra("url_extra"));
        assertEquals(md5("c102"), apply.getStringExtra("card_id_extra"));
    }

    @Test
    public void hotCardOfTheHomePageOpensItsDetail() throws Exception {
        // The hot card list is attached after the home fragment loads, so the view or its adapter
        // may be null at first; the wait covers both.
        main = openMainInBeijing();
        MainActivity mainActivity = main.get();
        waitFor(() -> {
            View hot = mainActivity.findViewById(R.id.home_hot_rec);
            return hot != null && ((ListView) hot.findViewById(R.id.list_view)).getAdapter() != null;
        });
        ListView hot = (ListView) mainActivity.findViewById(R.id.home_hot_rec).findViewById(R.id.list_view);
        // performItemClick needs a row view, so one is built from the adapter for position 0
        // instead of relying on layout having run.
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);

        Intent intent = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(CreditCardDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("招财白金信用卡", ((RightsData.CreditItem) intent.getSerializableExtra("credit_item")).card_name);
        // The intent the home list built is passed to open unchanged, showing the detail screen
        // accepts it as it comes.
        open(intent);
        assertTrue(list(R.id.card_rights_layout).getAdapter().getCount() > 0);
    }
}

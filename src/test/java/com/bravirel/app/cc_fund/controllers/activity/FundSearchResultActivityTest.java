/*
 * Opens the result screen directly with an account id, as after a finished query. It checks the
 * eye toggle that masks the balance and the bubble leading to the rights tab, which shows only on
 * the first opening.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.account.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The result screen of an account already crawled: the balance hidden and shown again, and the
 * one-time bubble to the rights tab.
 */
public class FundSearchResultActivityTest extends FundTestBase {

    /**
     * Either the currency text or the mask counts as loaded. The main looper is then run two
     * seconds ahead so delayed views such as the bubble have appeared.
     */
    private FundSearchResultActivity openResult() throws InterruptedException {
        FundSearchResultActivity result = open(FundSearchResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FundSearchResultActivity.class).putExtra(FundSearchResultActivity.EXTRA_ACCOUNT_ID, "bj_1001"));
        waitFor(() -> text(result, R.id.result_count).startsWith("￥") || "*****".equals(text(result, R.id.result_count)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return result;
    }

    @Test
    public void balanceHidesAndTheBubbleLeadsOnceToTheRightsTab() throws Exception {
        login("13800138000");
        // The session's account id is set to the same account the intent opens.
        UserSession.getInstance().setAccountId("bj_1001");
        FundSearchResultActivity result = openResult();

        View eye = result.findViewById(R.id.result_count_show);
        eye.performClick();
        assertEquals("*****", text(result, R.id.result_count));
        eye.performClick();
        assertTrue(text(result, R.id.result_count).startsWith("￥"));

        View bubble = result.findViewById(R.id.popup_layout);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bubble.performClick();
        // The bubble starts the main screen with page index 1 in selected_page. On the second
        // opening below the bubble stays hidden.
        Intent main = started(result, MainActivity.class);
        assertEquals(1, main.getIntExtra("selected_page", 0));

        FundSearchResultActivity again = openResult();
        assertEquals(View.GONE, again.findViewById(R.id.popup_layout).getVisibility());
    }
}

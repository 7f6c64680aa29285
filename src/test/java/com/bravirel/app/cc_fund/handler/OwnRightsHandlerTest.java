/*
 * Registers a Results subscriber on ActionEventBus and posts two OwnRightsActions requests that
 * are expected to be refused. It waits until both a ZtcData and a TjyLoanData have arrived. The
 * refused results must come back empty: no url, no loan_url, and isContactsError false.
 */
package com.bravirel.app.cc_fund.handler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.actions.OwnRightsActions;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.cc_fund.domain.ZtcData;
import com.bravirel.app.cc_fund.events.ActionEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/**
 * OwnRightsHandler ends every request with a post, also when the server refuses it, so the waiting
 * dialog of the screen closes.
 */
public class OwnRightsHandlerTest extends AppTestBase {

    /**
     * The fields are volatile so values written by bus deliveries on other threads are seen by the
     * waitFor polling loop.
     */
    public static class Results {
        volatile ZtcData ztc;
        volatile TjyLoanData loan;

        @Subscribe
        public void onZtcData(ZtcData data) {
            ztc = data;
        }

        @Subscribe
        public void onTjyLoanData(TjyLoanData data) {
            loan = data;
        }
    }

    @Test
    public void refusedRequestsStillPostAnEmptyResult() throws Exception {
        OwnRightsHandler handler = new OwnRightsHandler();
        Results results = new Results();
        ActionEventBus.getInstance().register(results);

        // no name, and a petty loan while logged out
        ActionEventBus.getInstance().postAction(OwnRightsActions.class, OwnRightsActions.ACTION_REQUEST_POST_LOAN_ZTC);
        // The phone-list flag is false here, and the test expects isContactsError to stay false in
        // the result.
        ActionEventBus.getInstance().postAction(OwnRightsActions.class, OwnRightsActions.ACTION_REQUEST_POST_LOAN_DATA,
                OwnRightsActions.KEY_BOOLEAN_IS_NEED_PHONE_LIST, false);
        // Both results must arrive; the order of the two posts is not relied on.
        waitFor(() -> results.ztc != null && results.loan != null);

        assertNull(results.ztc.url);
        assertNull(results.loan.loan_url);
        assertFalse(results.loan.isContactsError);
        // The subscriber and the handler are removed from the shared bus so later tests neither
        // receive nor handle these events.
        ActionEventBus.getInstance().unregister(results);
        handler.unregister();
    }
}

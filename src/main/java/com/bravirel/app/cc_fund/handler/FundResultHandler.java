/*
 * Handles fund-result actions: checking crawler status, fetching fund details by account id,
 * updating an account and cancelling updates. Each request is sent with its own callback class.
 * Only update calls are kept in pendingCalls, so the cancel action can stop them.
 * fillMaxDateLengths post-processes result data so that every item in a flow carries the same
 * longest date string.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.FundResultActions;
import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;

public class FundResultHandler extends BaseActionHandler {


    /**
     * Holds update calls only. Entries stay here after they complete until the cancel action
     * clears the list.
     */
    private List<Call> pendingCalls = new ArrayList<>();


    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(FundResultActions.class));
    }

    @Override
    public void handleAction(Action action) {
        HashMap<String, Object> data = action.getData();
        switch (action.getType()) {
            case FundResultActions.ACTION_REQUEST_CHECK_CRAWLER_STATUS:
                requestCrawlerStatus();
                break;
            case FundResultActions.ACTION_REQUEST_FUND_RESULT:
                String accountId = (String) data.get("string_account_id");
                requestFundDetail(accountId);
                break;
            case FundResultActions.ACTION_REQUEST_UPDATE:
                accountId = (String) data.get("string_account_id");
                updateAccount(accountId);
                break;
            case FundResultActions.ACTION_CANCEL_UPDATE:
                // Null entries are skipped, because the list stores whatever enqueueCall returned.
                for (Call call : pendingCalls) {
                    if(call != null) {
                        call.cancel();
                    }
                }
                pendingCalls.clear();
                break;
            default:
                break;
        }
    }


    private void requestFundDetail(String accountId) {
        HttpRequest request = new HttpRequest("appv18/funddetail").addParams("account_id", accountId);
        request.setRequestMode(1);
        HttpClientUtil.enqueueCall(request, new FundDetailCallback(this));
    }


    // Gives every item of a flow the longest display date of that flow
    void fillMaxDateLengths(FundResultData data) {

        // Example: display dates of lengths 5, 7 and 7 in one flow give every item the first
        // length-7 string, since only a strictly longer date replaces the current one. Null dates
        // are skipped, so a flow whose dates are all null gives every item an empty string.
        if (data == null || data.all_flow == null) return;
        for (FundResultData.Flow item : data.all_flow) {
            String maxLengthDate = "";
            // A flow with a null list is left untouched.
            if (item.list != null) {
                for (FundResultData.FundItem fundItem : item.list) {
                    maxLengthDate = ((fundItem.display_date != null && maxLengthDate.length()
                            < fundItem.display_date.length()) ? fundItem.display_date : maxLengthDate);
                }
                for (FundResultData.FundItem fundItem : item.list) {
                    fundItem.maxLengthDate = maxLengthDate;
                }
            }
        }
    }

    private void requestCrawlerStatus() {
        HttpRequest request = new HttpRequest("appv10/checkcrawlerstatus");
        request.setRequestMode(1);
        HttpClientUtil.enqueueCall(request, new CrawlerStatusCallback(this));
    }

    private void updateAccount(String accountId) {
        HttpRequest request = new HttpRequest("appv10/proxy").addParams(
                "_type", "fund", "_action", "updateAccount", "account_id", accountId);
        request.setRequestMode(1);
        Call call = HttpClientUtil.enqueueCall(request, new FundResultCallback(this));
        // The call is kept so ACTION_CANCEL_UPDATE can cancel it. Detail and status requests are
        // not tracked.
        pendingCalls.add(call);
    }
}

package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.OwnRightsActions;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.cc_fund.domain.ZtcData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.thread.TaskExecutor;
import com.bravirel.app.common.utils.UIUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Rights tab requests (OwnRightsActions): the rights page, the petty loan entry and the leads
 * entry. Each request ends in one bus post, also on error and never null, so waiting views close.
 */
public class OwnRightsHandler extends BaseActionHandler {

    public OwnRightsHandler() {
        super();
    }

    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(OwnRightsActions.class));
    }

    @Override
    public void handleAction(Action action) {
        HashMap<String, Object> params = action.getData();
        switch (action.getType()) {
            case OwnRightsActions.ACTION_REQUEST_DETAIL:
                requestRights();
                break;
            case OwnRightsActions.ACTION_REQUEST_POST_LOAN_DATA:
                final Boolean needPhoneList = (Boolean) params.get(OwnRightsActions.KEY_BOOLEAN_IS_NEED_PHONE_LIST);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        requestTjyLoan(needPhoneList != null && needPhoneList);
                    }
                }, 1);
                break;
            case OwnRightsActions.ACTION_REQUEST_POST_LOAN_ZTC:
                requestZtc((String) params.get(OwnRightsActions.KEY_STRING_NAME));
                break;
        }
    }

    private void requestRights() {
        HttpClientUtil.enqueueCall(new HttpRequest("appv20/creditright"), new HttpResponseHandler<RightsData>() {
            @Override
            public void onSuccess(RightsData data) {
                ActionEventBus.getInstance().post(data != null ? data : failedRights());
            }

            @Override
            protected void onError(Rong360AppException e) {
                ActionEventBus.getInstance().post(failedRights());
            }
        });
    }

    private static RightsData failedRights() {
        RightsData data = new RightsData();
        data.isFailed = true;
        return data;
    }

    /**
     * Runs off the main thread: the contacts go along as a JSON array of {name, phone} when the
     * loan needs them; none readable (no permission, none there) posts isContactsError.
     */
    void requestTjyLoan(boolean needPhoneList) {
        String phoneList = null;
        if (needPhoneList) {
            phoneList = TjyLoanTask.readPhoneList();
            if (phoneList == null) {
                TjyLoanData data = new TjyLoanData();
                data.isContactsError = true;
                ActionEventBus.getInstance().post(data);
                return;
            }
        }
        HttpClientUtil.enqueueCall(new HttpRequest("appv14/getTjyLoan").addParams("is_need_phone_list", needPhoneList ? "1" : "0",
                "phone_list", phoneList), new HttpResponseHandler<TjyLoanData>() {
            @Override
            public void onSuccess(TjyLoanData data) {
                ActionEventBus.getInstance().post(data != null ? data : new TjyLoanData());
            }

            @Override
            protected void onError(Rong360AppException e) {
                UIUtil.INSTANCE.showToast(e.getServerMsg());
                ActionEventBus.getInstance().post(new TjyLoanData());
            }
        });
    }

    private void requestZtc(String name) {
        HttpClientUtil.enqueueCall(new HttpRequest("appv18/loanztcentry").addParams("name", name), new HttpResponseHandler<ZtcData>() {
            @Override
            public void onSuccess(ZtcData data) {
                ActionEventBus.getInstance().post(data != null ? data : new ZtcData());
            }

            @Override
            protected void onError(Rong360AppException e) {
                UIUtil.INSTANCE.showToast(e.getServerMsg());
                ActionEventBus.getInstance().post(new ZtcData());
            }
        });
    }
}

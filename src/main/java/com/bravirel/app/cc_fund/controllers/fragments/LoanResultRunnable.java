package com.bravirel.app.cc_fund.controllers.fragments;

import android.content.Intent;
import android.text.TextUtils;

import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.common.utils.UIUtil;

/**
 * 贷款结果
 *
 */
class LoanResultRunnable implements Runnable {
    final HomeDataCallback callback;
    final TjyLoanData data;

    LoanResultRunnable (HomeDataCallback callback, TjyLoanData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback.homeFragment.loadingDialog != null && callback.homeFragment.loadingDialog.isShowing()) {
            if (data != null && !TextUtils.isEmpty(data.loan_url)) {
                WebViewActivity.invoke(callback.homeFragment.getContext(), data.loan_url);
                callback.homeFragment.getContext().sendBroadcast(new Intent("reload_data_action"));//重新加载一次数据
            } else if (data != null && data.isContactsError) {
                UIUtil.INSTANCE.showToast("未获取到通讯录信息无法申请贷款，请前往手机设置中授权。");
            }
        }
        // The loading dialog is hidden in every case, whatever the result.
        callback.homeFragment.hideLoadingDialog();
    }
}

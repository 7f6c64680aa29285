package com.bravirel.app.cc_fund.controllers.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.base.BaseCommonActivity;
import com.bravirel.app.common.ui.loading.LoadingDialog;
import com.bravirel.app.common.ui.loading.LoadingLayout;

/**
 * Base of the app's activities: the loading dialog, the content view's LoadingLayout and adding
 * fragments.
 */
public class BaseActivity extends BaseCommonActivity {

    protected LoadingDialog loadingDialog;

    /**
     * A new dialog is made each time one is shown; while one is showing nothing changes.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the LoadingLayout with id loading_layout of the content view; does nothing if it has
     * none.
     */
    public void showLoadingLayout() {
        LoadingLayout loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        if (loadingLayout != null) {
            loadingLayout.show();
        }
    }

    public void hideLoadingLayout() {
        LoadingLayout loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}

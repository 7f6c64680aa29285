/*
 * Result screen that hosts one FundResultFragment for an account id and an optional city id, both
 * taken from the start intent. It owns a FundResultHandler that is created in onCreate and
 * unregistered in onDestroy. When a screen it started with REQUEST_REFRESH returns RESULT_OK, the
 * fragment reloads its data. Leaving with back logs an event and sends a "fund_login_action"
 * broadcast.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.FundResultFragment;
import com.bravirel.app.cc_fund.handler.FundResultHandler;

public class FundSearchResultActivity extends BaseActivity {

    /**
     * Callers starting a child screen from here should use this code so an OK result triggers a
     * reload.
     */
    public static final int REQUEST_REFRESH = 1000;
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_CITY_ID = "city_id";
    FundResultFragment resultFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);
        searchHelper = new FundResultHandler();

        String accountId = getIntent().getStringExtra(EXTRA_ACCOUNT_ID);
        String cityId = getIntent().getStringExtra(EXTRA_CITY_ID);

        // After recreation the fragment manager already holds the fragment, so a second one is not
        // added.
        resultFragment = (FundResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (resultFragment == null) {
            resultFragment = FundResultFragment.newInstance(accountId, cityId);
            addFragmentToActivity(getSupportFragmentManager(), resultFragment, R.id.contentFrame);
        }
    }

    public static void start(@NonNull Context ctx, String accountId, String cityId) {
        ctx.startActivity(new Intent(ctx, FundSearchResultActivity.class)
                .putExtra(EXTRA_ACCOUNT_ID, accountId)
                .putExtra(EXTRA_CITY_ID, cityId));
    }

    /**
     * Without the city extra, onCreate reads a null city id and passes it to the fragment.
     */
    public static void start(@NonNull Context ctx, String accountId) {
        ctx.startActivity(new Intent(ctx, FundSearchResultActivity.class)
                .putExtra(EXTRA_ACCOUNT_ID, accountId));
    }

    private FundResultHandler searchHelper;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchHelper != null) {
            searchHelper.unregister();
            searchHelper = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the screen is already finishing when the event is logged and the
        // broadcast is sent.
        super.onBackPressed();
        RLog.statKeyValues("fund_resultpage", "fund_resultpage_back", new String[0]);
        sendBroadcast(new Intent("fund_login_action"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_REFRESH) {
                // The fragment may be null only if onCreate did not run; a refresh is then
                // skipped.
                if (resultFragment != null) {
                    resultFragment.loadData();
                }
            }
        }
    }

}

/*
 * Hosts AccountFragment as a full screen in the common content frame. Other screens open it
 * through start().
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.AccountFragment;

/**
 * The mine page as a screen of its own, opened from the home title.
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);
        // After a rotation or a recreated process, the fragment manager restores the old fragment
        // into contentFrame, so a new AccountFragment is added only when the frame is empty;
        // without this check each recreation would stack another copy.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            addFragmentToActivity(getSupportFragmentManager(), AccountFragment.newInstance(), R.id.contentFrame);
        }
    }

    public static void start(@android.support.annotation.NonNull Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }
}

/*
 * Shows the settings screen by placing a SettingFragment in the common layout's content frame.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.SettingFragment;

/**
 * 设置 Activity
 */

public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);
        // After recreation the fragment manager already holds the fragment, so a new one is added
        // only when none is found.
        SettingFragment fragment = (SettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SettingFragment.newInstance();
            addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    /**
     * Plain start, with no extras and no result.
     */
    public static void launch(@android.support.annotation.NonNull Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

}

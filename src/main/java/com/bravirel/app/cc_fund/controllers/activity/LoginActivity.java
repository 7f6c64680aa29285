/*
 * Login screen that shows a LoginFragment on the welcome background. It takes an optional "next"
 * Intent from EXTRA_NEXT_INTENT and hands it to the fragment. The static helpers start it plainly
 * or for a result, from a Context, an Activity or a support Fragment, with or without that next
 * intent.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.LoginFragment;

public class LoginActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);

        FrameLayout contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
        contentFrame.setBackground(getResources().getDrawable(R.drawable.img_welcome_bg_new));
        // Null when started through a helper that takes no next intent; the fragment then receives
        // null.
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT_INTENT);

        // Reuses the fragment the manager restored after recreation instead of adding a duplicate.
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = LoginFragment.newInstance(next);
            addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    /**
     * Key shared by the helpers that write the next intent and onCreate, which reads it back.
     */
    public static final String EXTRA_NEXT_INTENT = "next_intent";
    public static void start(@NonNull Context ctx) {
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }

    public static void startForResult(@NonNull Activity ctx, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx, LoginActivity.class), requestCode);
    }

    public static void startForResult(@NonNull Fragment fragment, int requestCode) {
        // Starting through the fragment sends the result to that fragment's onActivityResult, not
        // only to its activity.
        fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), requestCode);
    }


    public static void start(@NonNull Context ctx, Intent next) {
        ctx.startActivity(new Intent(ctx, LoginActivity.class).putExtra(EXTRA_NEXT_INTENT, next));
    }

    public static void startForResult(@NonNull Activity ctx, Intent next, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx, LoginActivity.class).putExtra(EXTRA_NEXT_INTENT, next), requestCode);
    }

    /**
     * Same as the fragment overload above, but it also carries the next intent to be handed to
     * LoginFragment.
     */
    public static void startForResult(@NonNull Fragment fragment, Intent next, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class).putExtra(EXTRA_NEXT_INTENT, next), requestCode);
    }
}

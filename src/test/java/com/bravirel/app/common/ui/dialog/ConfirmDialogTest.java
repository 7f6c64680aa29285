/*
 * Opens the upgrade dialog through CommonUtil on a bare Robolectric activity, then checks its
 * message text and positive label, and that tapping the negative button closes it.
 */
package com.bravirel.app.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.bravirel.app.common.R;
import com.bravirel.app.common.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upgrade dialog's buttons reach the listeners CommonUtil gives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    @Test
    public void cancelButtonReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The message is passed with a literal backslash and n, but the assertion below expects a
        // real line break, so the dialog must turn that escaped pair into a newline;
        // AppUpgradeTest shows that a first argument of "1" hides the negative button, so "0" here
        // keeps it for the click.
        CommonUtil.showUpgradeDialog(activity, "0", "http://127.0.0.1/app.apk", "md5", "修复问题\\n提升速度");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复问题\n提升速度", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals("升级", ((TextView) dialog.findViewById(R.id.dialog_positive)).getText().toString());

        // performClick calls the listener directly on the test thread, so the dismissal can be
        // checked without idling the looper.
        dialog.findViewById(R.id.dialog_negative).performClick();
        // UpgradeCancelListener dismisses it.
        assertFalse(dialog.isShowing());
    }
}

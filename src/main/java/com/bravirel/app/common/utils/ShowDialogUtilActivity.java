/*
 * A logout notice can be shown from a non-activity context. launch starts this activity in a new
 * task with a type extra. onCreate shows a one-button ConfirmDialog that cannot be cancelled, and
 * only for TYPE_LOGOUT. Tapping the button dismisses the dialog and finishes the activity.
 */
package com.bravirel.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravirel.app.common.R;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

/**
 * A see-through activity that shows a dialog where only a non-activity context is at hand (for
 * instance an HTTP reply saying the login has expired).
 */
public class ShowDialogUtilActivity extends Activity {

    private static final String EXTRA_TYPE = "dialog_type";
    public static final String TYPE_LOGOUT = "logout";

    private ConfirmDialog dialog;

    /**
     * @param type TYPE_LOGOUT shows the "logged out" notice
     */
    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, ShowDialogUtilActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // Needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unknown type finishes the activity at once, without showing anything.
        if (!TYPE_LOGOUT.equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            finish();
            return;
        }
        dialog = new ConfirmDialog(this).setType(ConfirmDialog.TYPE_ONE_BUTTON)
                .setTitle(getString(R.string.logout_dialog_title))
                .setMessage(getString(R.string.logout_dialog_message))
                .setPositiveText(getString(R.string.logout_dialog_ok))
                .setPositiveListener(new ConfirmDialog.DialogButtonListener() {
                    @Override
                    public void onClick() {
                        // The dialog field is already set by the time the button can be clicked.
                        // The dialog is dismissed before finish.
                        dialog.dismiss();
                        finish();
                    }
                });
        // The back key and outside touches do not close it, so the button is the only way out of
        // this activity.
        dialog.setCancelable(false);
        dialog.show();
    }
}

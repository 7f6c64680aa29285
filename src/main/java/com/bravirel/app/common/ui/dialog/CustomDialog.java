/*
 * A dialog shell in a theme the caller chooses, with content going into the layout returned by
 * getContentLayout. Use showDialog rather than plain show to get full width: after showing, it
 * sets the window to match the parent's width and wrap its content's height, skipping this when
 * there is no window.
 */
package com.bravirel.app.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bravirel.app.common.R;

/**
 * A full-width dialog in the caller's theme; callers inflate their own views into
 * getContentLayout.
 */
public class CustomDialog extends Dialog {

    private final ViewGroup contentLayout;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_custom);
        contentLayout = (ViewGroup) findViewById(R.id.dialog_content_layout);
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public void showDialog() {
        show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}

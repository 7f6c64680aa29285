package com.bravirel.app.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.bravirel.app.common.R;

/**
 * A centred dialog on a rounded card; callers inflate their own views into getContentContainer.
 */
public class CommonDialog extends Dialog {

    private final ViewGroup contentContainer;

    public CommonDialog(Context context) {
        super(context, R.style.ConfirmDialog);
        setContentView(R.layout.dialog_common);
        contentContainer = (ViewGroup) findViewById(R.id.dialog_content_container);
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }
}

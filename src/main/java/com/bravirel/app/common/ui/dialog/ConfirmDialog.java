/*
 * Wraps a plain Dialog inflated from dialog_confirm and exposes setters over it. Several setters
 * are aliases, such as setContent, setStyle, setConfirmText and setCancelListener, that forward to
 * one real setter. setType changes button visibility at once, while the optional image is only
 * built when show runs. Click handlers are wired once in the constructor and read the listener
 * fields at click time, so listeners may be set before or after show. Button-driven dismissal goes
 * through dismiss, which keepShowing can block.
 */
package com.bravirel.app.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravirel.app.common.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 通用确认弹窗: title, message, an optional image and one or two buttons. Setters return this so
 * calls can be chained. A button with a listener calls it and leaves dismissing to it; a button
 * without one dismisses the dialog.
 */
public class ConfirmDialog {

    /** Two buttons. */
    public static final int TYPE_NORMAL = 1;
    /** The positive button alone. */
    public static final int TYPE_ONE_BUTTON = 2;
    /** The image above the message, and the positive button alone. */
    public static final int TYPE_IMAGE_ONE_BUTTON = 3;

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout imageContainer;
    private final TextView negativeButton;
    private final TextView positiveButton;
    private final View buttonDivider;

    /**
     * Defaults to two buttons. show reads it to decide whether the image is built and made
     * visible.
     */
    private int type = TYPE_NORMAL;
    private String imageUrl;
    private boolean keepShowing;
    private DialogButtonListener positiveListener;
    private DialogButtonListener negativeListener;
    /**
     * Checked first by the positive button, so while it is set, positiveListener is never called.
     */
    private View.OnClickListener positiveClickListener;

    public ConfirmDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.ConfirmDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        messageView = (TextView) view.findViewById(R.id.dialog_message);
        imageContainer = (FrameLayout) view.findViewById(R.id.dialog_image_container);
        negativeButton = (TextView) view.findViewById(R.id.dialog_negative);
        positiveButton = (TextView) view.findViewById(R.id.dialog_positive);
        buttonDivider = view.findViewById(R.id.dialog_button_divider);
        // With no negativeListener the click falls back to dismiss, which keepShowing can still
        // block.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
        // Order of precedence is View.OnClickListener, then DialogButtonListener, then dismiss;
        // only the first one present runs.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(v);
                } else if (positiveListener != null) {
                    positiveListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
        dialog.setContentView(view);
    }

    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        // An empty or null title hides the view, so no blank row takes space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Spans with click handlers (links, phone numbers) stay clickable.
     */
    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public ConfirmDialog setContent(String content) {
        return setMessage(content);
    }

    /**
     * TYPE_NORMAL, TYPE_ONE_BUTTON or TYPE_IMAGE_ONE_BUTTON.
     */
    public ConfirmDialog setType(int type) {
        this.type = type;
        // TYPE_IMAGE_ONE_BUTTON also counts as one button. Any other value, unknown ones included,
        // shows both buttons and the divider.
        boolean oneButton = type == TYPE_ONE_BUTTON || type == TYPE_IMAGE_ONE_BUTTON;
        negativeButton.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setStyle(int style) {
        return setType(style);
    }

    /**
     * 1 two buttons, 2 the positive button alone.
     */
    public ConfirmDialog setButtonMode(int mode) {
        // Any mode other than 2 maps to TYPE_NORMAL, e.g. 0 or 3 give two buttons. This path never
        // selects TYPE_IMAGE_ONE_BUTTON.
        return setType(mode == 2 ? TYPE_ONE_BUTTON : TYPE_NORMAL);
    }

    /**
     * Shown with TYPE_IMAGE_ONE_BUTTON.
     */
    public ConfirmDialog setImageUrl(String url) {
        // Only stored here; the image view is created in show.
        this.imageUrl = url;
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        return setPositiveText(text);
    }

    public ConfirmDialog setNegativeText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        return setNegativeText(text);
    }

    public ConfirmDialog setPositiveListener(DialogButtonListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public ConfirmDialog setOnPositiveClickListener(DialogButtonListener listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setConfirmListener(DialogButtonListener listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setOnConfirmListener(DialogButtonListener listener) {
        return setPositiveListener(listener);
    }

    public ConfirmDialog setNegativeListener(DialogButtonListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialog setOnNegativeClickListener(DialogButtonListener listener) {
        return setNegativeListener(listener);
    }

    public ConfirmDialog setCancelListener(DialogButtonListener listener) {
        return setNegativeListener(listener);
    }

    public ConfirmDialog setOnCancelListener(DialogButtonListener listener) {
        return setNegativeListener(listener);
    }

    /**
     * Takes the positive button's click ahead of its DialogButtonListener.
     */
    public ConfirmDialog setConfirmClickListener(View.OnClickListener listener) {
        this.positiveClickListener = listener;
        return this;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * While set, dismiss does nothing (a forced upgrade keeps its dialog up).
     */
    public void setKeepShowing(boolean keepShowing) {
        this.keepShowing = keepShowing;
    }

    public void setButtonsEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
        negativeButton.setEnabled(enabled);
    }

    public void show() {
        // The image view is added only once. On a later show the container already has a child, so
        // a changed imageUrl is not loaded. The image fills the width, and its height comes from
        // confirm_dialog_image_height.
        if (type == TYPE_IMAGE_ONE_BUTTON && !TextUtils.isEmpty(imageUrl) && imageContainer.getChildCount() == 0) {
            SimpleDraweeView imageView = new SimpleDraweeView(context);
            imageView.setImageURI(imageUrl);
            imageContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.confirm_dialog_image_height)));
        }
        // Hidden when no image was ever added. Also hidden when the type has since moved away from
        // TYPE_IMAGE_ONE_BUTTON, even though the view stays in the container.
        imageContainer.setVisibility(imageContainer.getChildCount() > 0 && type == TYPE_IMAGE_ONE_BUTTON ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        // While keepShowing is true, the button fallbacks and dismissDialog leave the dialog up.
        // The Dialog's own cancel on the back key does not pass through here and is governed by
        // setCancelable.
        if (!keepShowing) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Takes no View argument, unlike the View.OnClickListener given to setConfirmClickListener.
     */
    public interface DialogButtonListener {
        void onClick();
    }
}

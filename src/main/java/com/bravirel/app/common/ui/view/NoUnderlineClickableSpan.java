package com.bravirel.app.common.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in the link colour without an underline.
 */
public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

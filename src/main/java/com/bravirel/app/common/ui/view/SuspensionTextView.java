/*
 * Measuring decides how the text shows. onMeasure lays the full text out at the width it is given
 * and counts the lines. From that count and isInHideState it picks a state, applies the line limit
 * and ellipsis, and posts the state to the callback. The setters and onTextChanged set stateDirty,
 * so the next measure reports even a state that has not changed. setIsInHideState and
 * setSuspensionStateCallback also request a layout, so that measure does happen.
 */
package com.bravirel.app.common.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that folds to its first HIDE_LINES lines (ending in an ellipsis) while in the hide state,
 * and shows in full otherwise. After each measure with new text or state, the callback is told
 * INVISIBLE (the text fits, nothing to fold), HIDE (folded) or SHOW (unfolded).
 */
public class SuspensionTextView extends TextView {
    static final int HIDE_LINES = 3;
    private boolean isInHideState = true;
    private SuspensionStateCallback callback;
    private TextState reportedState;
    /**
     * Starts true so the first measure with a usable width always reports.
     */
    private boolean stateDirty = true;
    /**
     * -1 matches neither HIDE_LINES nor Integer.MAX_VALUE, so the first measure applies a limit.
     * Afterwards setMaxLines and setEllipsize run only when the limit changes, which keeps
     * onMeasure from setting them again on every pass.
     */
    private int appliedMaxLines = -1;
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // reportedState is null until a measure has chosen a state.
            if (callback != null && reportedState != null) {
                callback.onTextStateChanged(reportedState);
            }
        }
    };

    public SuspensionTextView(Context context) {
        super(context);
    }

    public SuspensionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuspensionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSuspensionStateCallback(SuspensionStateCallback callback) {
        this.callback = callback;
        // A newly set callback is told the current state after the next layout.
        stateDirty = true;
        requestLayout();
    }

    public void setIsInHideState(boolean isInHideState) {
        this.isInHideState = isInHideState;
        stateDirty = true;
        requestLayout();
    }

    public boolean getIsInHideState() {
        return isInHideState;
    }

    public void toggleHideState() {
        setIsInHideState(!isInHideState);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        stateDirty = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compound padding takes off both the padding and any compound drawables, leaving the
        // width the text itself can use.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With an UNSPECIFIED width or no room there is no line count, so the last applied limit
        // and reported state stay as they are.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            // The full text is counted whatever maxLines is set now. For example, 5 lines in the
            // hide state gives HIDE, while 3 lines gives INVISIBLE in either state.
            int lines = new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
            TextState state = lines <= HIDE_LINES ? TextState.INVISIBLE
                    : isInHideState ? TextState.HIDE : TextState.SHOW;
            int maxLines = state == TextState.HIDE ? HIDE_LINES : Integer.MAX_VALUE;
            if (maxLines != appliedMaxLines) {
                appliedMaxLines = maxLines;
                setMaxLines(maxLines);
                setEllipsize(state == TextState.HIDE ? TextUtils.TruncateAt.END : null);
            }
            if (stateDirty || state != reportedState) {
                stateDirty = false;
                reportedState = state;
                // Told after this layout pass, as the callback changes other views.
                removeCallbacks(reportTask);
                post(reportTask);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface SuspensionStateCallback {
        void onTextStateChanged(TextState textState);
    }

    public enum TextState {
        INVISIBLE, HIDE, SHOW
    }
}

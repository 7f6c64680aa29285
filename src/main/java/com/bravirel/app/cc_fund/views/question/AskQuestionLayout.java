/*
 * Question entry panel: a text field that drops listed emoji characters as they are typed, and a
 * submit button whose SubmitClickListener sends the raw text to an OnSubmitListener. Construction
 * focuses the field and posts KeyboardShowTask to run 200 ms later; detaching from the window
 * removes that pending task. A QuestionTextWatcher is also attached to the field's edits.
 */
package com.bravirel.app.cc_fund.views.question;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bravirel.app.cc_fund.R;

import java.util.HashSet;
import java.util.Set;

public class AskQuestionLayout extends RelativeLayout {

    EditText contentInput;
    public Button submitButton;

    OnSubmitListener submitListener;

    /**
     * One shared Runnable instance, so removeCallbacks in onDetachedFromWindow cancels exactly
     * what focusAndShowKeyboard posted.
     */
    private Runnable showKeyboardTask = new KeyboardShowTask(this);

    public AskQuestionLayout(Context context) {
        this(context, null);
    }

    public AskQuestionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AskQuestionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_ask_question, this);

        contentInput = (EditText) findViewById(R.id.submit_content);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new SubmitClickListener(this));

        InputFilter[] filters = {new EmojiFilter()};
        contentInput.setFilters(filters);

        contentInput.addTextChangedListener(new QuestionTextWatcher(this));

        focusAndShowKeyboard();
    }

    public void focusAndShowKeyboard() {
        contentInput.requestFocus();
        postDelayed(showKeyboardTask, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a keyboard request still pending from focusAndShowKeyboard, so it does not run
        // once the view is off the window.
        removeCallbacks(showKeyboardTask);
    }

    /**
     * Hides the soft keyboard using the field's window token, then empties the field.
     */
    public void hideKeyboardAndClear() {
        InputMethodManager manager = (InputMethodManager) contentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
        contentInput.setText("");
    }

    public void setCallback(OnSubmitListener listener) {
        submitListener = listener;
    }

    public interface OnSubmitListener {
        void onSubmit(String content);
    }


    /**
     * Holds a set of single-code-point strings built once in the static block and compares each
     * insertion against it.
     */
    public static class EmojiFilter implements InputFilter {
        private static Set<String> emojiSet = null;
        private static Set<EmojiCodeRange> emojiRangeSet = null;

        static {
            // Some ranges overlap, for example 0x1F600..0x1F636 with 0x1F601..0x1F64F, and 0x1F30D
            // both ends one range and starts another. The HashSet keeps each code point once.
            emojiSet = new HashSet<>();
            emojiRangeSet = new HashSet<>();
            // emoji范围
            addRange(emojiSet, 0x1F601, 0x1F64F);
            addRange(emojiSet, 0x2702, 0x27B0);
            addRange(emojiSet, 0x1F680, 0x1F6C0);
            addCode(emojiSet, 0x24C2);
            // emoji范围
            addRange(emojiSet, 0x1F170, 0x1F251);
            addRange(emojiSet, 0x1F600, 0x1F636);
            addRange(emojiSet, 0x1F681, 0x1F6C5);
            addRange(emojiSet, 0x1F30D, 0x1F567);
            addCode(emojiSet, 0x1F004);
            addCode(emojiSet, 0x1F0CF);
            addRange(emojiSet, 0x1F300, 0x1F30D);
            addRange(emojiSet, 0x1F5FB, 0x1F5FF);
            // emoji单个
            addCode(emojiSet, 0x00A9);
            addCode(emojiSet, 0x00AE);
            addCode(emojiSet, 0x203C);
            addCode(emojiSet, 0x2049);
            addCode(emojiSet, 0x20E3);
            addCode(emojiSet, 0x2122);
            addCode(emojiSet, 0x2139);
            addRange(emojiSet, 0x2194, 0x2199);
            addRange(emojiSet, 0x21A9, 0x21AA);
            addRange(emojiSet, 0x231A, 0x231B);
            addRange(emojiSet, 0x23E9, 0x23EC);
            addCode(emojiSet, 0x23F0);
            addCode(emojiSet, 0x23F3);
            addRange(emojiSet, 0x25AA, 0x25AB);
            addRange(emojiSet, 0x25FB, 0x25FE);
            addRange(emojiSet, 0x2600, 0x26FE);
            addRange(emojiSet, 0x2934, 0x2935);
            addRange(emojiSet, 0x2B05, 0x2B07);
            addRange(emojiSet, 0x2B1B, 0x2B1C);
            addCode(emojiSet, 0x2B50);
            addCode(emojiSet, 0x2B55);
            addCode(emojiSet, 0x3030);
            addCode(emojiSet, 0x303D);
            addCode(emojiSet, 0x3297);
            addCode(emojiSet, 0x3299);
        }

        /**
         * Adds every code point from pstart to pend inclusive to the set, each as its own string;
         * pend below pstart adds nothing. Supplementary points become two-char surrogate strings,
         * so 0x1F601 gives a string of length 2.
         */
        private static void addRange(Set<String> pemojiSet, int pstart, int pend) {
            if (pemojiSet == null || pstart > pend) {
                return;
            }
            for (int i = pstart; i <= pend; i++) {
                emojiSet.add(new String(new int[]{i}, 0, 1));
            }
        }

        private static void addCode(Set<String> pemojiSet, int pcode) {
            if (pemojiSet == null) {
                return;
            }
            emojiSet.add(new String(new int[]{pcode}, 0, 1));
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (emojiSet.contains(source.toString())) {
                return "";
            }
            return source;
        }

        private class EmojiCodeRange {
            int start;
            int end;

            /**
             * Ranges with equal start and end compare equal; anything else falls back to Object
             * identity.
             */
            @Override
            public boolean equals(Object obj) {
                // 判断是否等于自己
                if (obj instanceof EmojiCodeRange) {
                    EmojiCodeRange item = (EmojiCodeRange) obj;
                    if (item.start == this.start && item.end == this.end) {
                        return true;
                    }
                }
                return super.equals(obj);
            }
        }
    }
}

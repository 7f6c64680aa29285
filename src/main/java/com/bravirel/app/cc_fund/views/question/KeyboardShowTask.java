/*
 * Posted by AskQuestionLayout.focusAndShowKeyboard; it asks the input method service to show the
 * soft keyboard for the layout's content field with the SHOW_IMPLICIT flag.
 */
package com.bravirel.app.cc_fund.views.question;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class KeyboardShowTask implements Runnable {
    final AskQuestionLayout layout;

    KeyboardShowTask(AskQuestionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) this.layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(this.layout.contentInput, InputMethodManager.SHOW_IMPLICIT);

    }
}

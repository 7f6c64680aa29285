package com.bravirel.app.cc_fund.views.question;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The submit button is enabled only while the question has text other than blanks.
 */
class QuestionTextWatcher implements TextWatcher {
    final AskQuestionLayout layout;

    QuestionTextWatcher(AskQuestionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        layout.submitButton.setEnabled(s.toString().trim().length() > 0);
    }
}

/*
 * On a submit tap, sends the content field's current text, untrimmed and possibly empty, to the
 * layout's OnSubmitListener if one is set.
 */
package com.bravirel.app.cc_fund.views.question;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final AskQuestionLayout layout;

    SubmitClickListener(AskQuestionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.submitListener != null) {
            this.layout.submitListener.onSubmit(this.layout.contentInput.getText().toString());
        }
    }
}

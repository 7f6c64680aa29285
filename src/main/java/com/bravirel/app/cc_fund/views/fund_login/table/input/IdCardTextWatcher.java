package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.bravirel.app.cc_fund.R;

/**
 * Any edit of the ID card row takes back the red error colour that a failed check set.
 */
class IdCardTextWatcher implements TextWatcher {
    final IdCardFieldFactory.IdCardField field;

    IdCardTextWatcher(IdCardFieldFactory.IdCardField field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        field.inputView.setTextColor(field.getResources().getColor(R.color.fund_input_text_color));
    }
}

/*
 * Builder-style wrapper around a CommonDialog with a title, content text, an input field and
 * cancel/next buttons; both buttons dismiss by default. Input passes first through
 * ChineseInputFilter, which calls back into isChineseChar, and then through a 15-character cap.
 * Setters return this for chaining, and getInputText reads the typed text back.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.ui.dialog.CommonDialog;

public class LoanZtcDialog {
    private CommonDialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView nextButton;
    private EditText inputEdit;

    public LoanZtcDialog(Context context) {
        super();
        dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loan_ztc, dialog.getContentContainer(), true);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        contentView = (TextView) view.findViewById(R.id.dialog_content);
        cancelButton = (TextView) view.findViewById(R.id.dialog_cancel);
        nextButton = (TextView) view.findViewById(R.id.dialog_next);
        inputEdit = (EditText) view.findViewById(R.id.edit_text);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        // Filters run in array order: the character check first, then LengthFilter trims what
        // remains so the field never exceeds 15 UTF-16 chars.
        inputEdit.setFilters(new InputFilter[]{new ChineseInputFilter(this), new InputFilter.LengthFilter(15)});
    }

    // Accepts CJK ideographs and CJK / full-width punctuation
    boolean isChineseChar(char c){
        // Works per UTF-16 char, so a character outside the Basic Multilingual Plane arrives as
        // two surrogates, neither in these blocks, and is rejected. HALFWIDTH_AND_FULLWIDTH_FORMS
        // also admits full-width Latin letters and digits.
        Character.UnicodeBlock ub=Character.UnicodeBlock.of(c);
        return (ub== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                ||(ub== Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                ||(ub== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                ||(ub== Character.UnicodeBlock.GENERAL_PUNCTUATION)
                ||(ub== Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                ||(ub== Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    public LoanZtcDialog setTitle(String title){
        // Empty titles keep the layout's default; setContent, by contrast, always overwrites.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        return this;
    }

    public LoanZtcDialog setContent(String content){
        contentView.setText(content);
        return this;
    }

    public LoanZtcDialog setNextText(String nextText){
        nextButton.setText(nextText);
        return this;
    }

    public LoanZtcDialog setInputText(String text){
        // setText also runs the input filters, so preset text containing any non-Chinese character
        // is dropped entirely, and longer text is cut to 15 chars.
        inputEdit.setText(text);
        inputEdit.clearFocus();
        return this;
    }

    public LoanZtcDialog setInput(String hint, String text, View.OnTouchListener listener){
        inputEdit.setHint(hint);
        inputEdit.setText(text);
        inputEdit.setOnTouchListener(listener);
        return this;
    }

    public String getInputText(){
        return inputEdit.getText().toString();
    }


    public LoanZtcDialog setNextClickListener(View.OnClickListener listener){
        // Replaces NextClickListener, so next no longer closes the dialog unless this listener
        // does.
        nextButton.setOnClickListener(listener);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Builder-style wrapper around a CommonDialog that shows three tip lines and a next button. The
 * constructor inflates the content and wires the next button to dismiss. The setters each return
 * this, so they chain before show(), and the showing state lives in the wrapped CommonDialog.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.ui.dialog.CommonDialog;

public class LoanPerDialog {
    private CommonDialog dialog;
    private TextView tip1View;
    private TextView tip2View;
    private TextView tip3View;
    private TextView nextButton;

    public LoanPerDialog(Context context) {
        super();
        dialog = new CommonDialog(context);
        // With attachToRoot true, inflate returns the container rather than the inflated layout,
        // so the lookups below search the whole container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loan_per, dialog.getContentContainer(), true);
        tip1View = (TextView) view.findViewById(R.id.tip_01);
        tip2View = (TextView) view.findViewById(R.id.tip_02);
        tip3View = (TextView) view.findViewById(R.id.tip_03);
        nextButton = (TextView) view.findViewById(R.id.dialog_next);
        nextButton.setOnClickListener(new DismissClickListener(this));
    }

    public LoanPerDialog setTip1(String tip1){
        // Null or empty tips keep whatever text the layout supplies.
        if(!TextUtils.isEmpty(tip1)){
            tip1View.setText(tip1);
        }
        return this;
    }

    public LoanPerDialog setTip2(String tip2){
        if(!TextUtils.isEmpty(tip2)){
            tip2View.setText(tip2);
        }
        return this;
    }

    public LoanPerDialog setTip3(String tip3){
        if(!TextUtils.isEmpty(tip3)){
            tip3View.setText(tip3);
        }
        return this;
    }

    public LoanPerDialog setNextText(String nextText){
        // Unlike the tips, nextText is applied even when it is empty.
        nextButton.setText(nextText);
        return this;
    }

    public LoanPerDialog setNextClickListener(View.OnClickListener listener){
        // Replaces the default dismiss handler, so the dialog stays open on next unless the new
        // listener closes it.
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

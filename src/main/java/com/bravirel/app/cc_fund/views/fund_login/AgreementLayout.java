/*
 * A horizontal row that holds a check image and two texts. The check state is kept as the image's
 * enabled flag, not as a separate field. Tapping the image or the agree text flips that flag and
 * passes the new state to the optional listener. Tapping the agreement text only reports the click
 * and leaves the state unchanged.
 */
package com.bravirel.app.cc_fund.views.fund_login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;

public class AgreementLayout extends LinearLayout implements View.OnClickListener {
    private ImageView checkImage;
    private TextView agreeText, agreementText;
    private CheckStateListener checkStateListener;

    public AgreementLayout(Context context) {
        this(context, null);
    }

    public AgreementLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.layout_agreement, this);
        agreeText = (TextView) findViewById(R.id.agree_tv);
        agreementText = (TextView) findViewById(R.id.agreement_tv);
        checkImage = (ImageView) findViewById(R.id.check_iv);
        // The row starts out checked, since enabled stands for checked; isChecked and onClick read
        // and write this same flag.
        checkImage.setEnabled(true);
        checkImage.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_iv:
            case R.id.agree_tv:
                // The flag is flipped before the listener is called, so onCheckChanged always
                // receives the new state.
                checkImage.setEnabled(!checkImage.isEnabled());
                if (checkStateListener != null) {
                    checkStateListener.onCheckChanged(checkImage.isEnabled());
                }
                break;
            // This is a separate tap target: it never changes the check state and only tells the
            // listener, if one is set, that the agreement text was tapped.
            case R.id.agreement_tv:
                if (checkStateListener != null) {
                    checkStateListener.onAgreementClicked();
                }
                break;
        }
    }

    public boolean isChecked() {
        return checkImage.isEnabled();
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks while taps on the image
     * and agree text still flip the state.
     */
    public void setCheckStateChange(CheckStateListener listener) {
        this.checkStateListener = listener;
    }

    public interface CheckStateListener {
        void onCheckChanged(boolean checked);

        void onAgreementClicked();
    }
}

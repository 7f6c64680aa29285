/*
 * Builds the phone-and-code login panel, validates an eleven-character phone and a six-character
 * code, and hands them to a LoginLayoutListener. LoginCountDownListener calls validatePhone before
 * the code count-down starts, and AgreementLinkSpan opens agreementUrl from the tip text. The
 * phone and code fields are filled by the validators, so onLogin receives the values just checked.
 * Invalid input shakes the field sideways and, for a wrong length, also shows a toast.
 */
package com.bravirel.app.cc_fund.views.login;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.views.account.CountDownView;
import com.bravirel.app.common.utils.UIUtil;

public class LoginWithoutAnimLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Black at alpha 0x80, 128 of 255, so about half opaque; used as the panel background.
     */
    private static final int TRANSLUCENT_COLOR = Color.argb(0x80, 0, 0, 0);
    private static final int ANIM_SHAKE_DURATION = 760;
    private static final int ANIM_SLIDE_DURATION = 240;

    private TextView tipsView;
    EditText phoneInput;
    EditText codeInput;
    private CountDownView countDownView;
    private int slideDistance;

    private ObjectAnimator phoneShakeAnimator;
    private ObjectAnimator codeShakeAnimator;
    String phone;
    private String code;
    String agreementUrl;
    LoginLayoutListener loginListener;

    public LoginWithoutAnimLayout(Context context) {
        this(context, null);
    }

    public LoginWithoutAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginWithoutAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * init view
     */

    private void initView(Context context) {
        inflate(context, R.layout.layout_login_without_anim, this);
        // 120 dp converted to pixels; slideVertically moves the whole panel by this amount.
        slideDistance = UIUtil.INSTANCE.dipToPixels(120f);

        tipsView = (TextView) findViewById(R.id.login_tips_tv);
        phoneInput = (EditText) findViewById(R.id.login_phone_et);
        codeInput = (EditText) findViewById(R.id.login_code_et);
        countDownView = (CountDownView) findViewById(R.id.login_count_down_view);

        findViewById(R.id.login_btn_tv).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
        countDownView.setCountDownListener(new LoginCountDownListener(this));

        SpannableStringBuilder tips = new SpannableStringBuilder("登录代表同意用户协议");
        // Indices 6 to 10 cover the last four characters of the ten-character tip, so only that
        // part is colored and clickable.
        tips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_color)), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setSpan(new AgreementLinkSpan(this), 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(tips);
        // LinkMovementMethod routes taps to the ClickableSpan; without it AgreementLinkSpan never
        // fires. A highlight color of 0 is fully transparent, so no background flashes on tap.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setHighlightColor(0);

        // Must follow the findViewById calls above, since the animators target phoneInput and
        // codeInput.
        createShakeAnimators();
        setBackgroundColor(TRANSLUCENT_COLOR);
        phoneInput.requestFocus();
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setCountDownEnabled(boolean enabled) {
        countDownView.setReverse(enabled);
    }

    private void createShakeAnimators() {
        // translationX keyframes in pixels: out to ±25, then ±15, then ±6, ending at 0 so the
        // field settles back in place after 760 ms.
        float shakeAngleList[] = {0f, 25f,-25f,25f,-25f,15f,-15f,6,-6, 0f};
        phoneShakeAnimator = ObjectAnimator.ofFloat(phoneInput, "translationX", shakeAngleList).setDuration(ANIM_SHAKE_DURATION);
        codeShakeAnimator = ObjectAnimator.ofFloat(codeInput, "translationX", shakeAngleList).setDuration(ANIM_SHAKE_DURATION);
    }

    private void startPhoneShake() {
        phoneShakeAnimator.start();
    }

    private void startCodeShake() {
        codeShakeAnimator.start();
    }

    /**
     * Stores the input in phone before checking it. Empty input only shakes; any length other than
     * 11 also shows a toast, so a 10-character entry fails. Only the length is checked, not the
     * characters.
     */
    final boolean validatePhone() {
        boolean result = false;
        phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            startPhoneShake();
        } else if (phone.length() != 11) {
            startPhoneShake();
            UIUtil.INSTANCE.showToastNoneUI(getContext().getString(R.string.login_tip_phone));
        } else {
            result = true;
        }
        return result;
    }

    private boolean checkCountDownFinished() {
        boolean result = true;
        // Login is blocked with a get-code tip while countDownView reports isCountedDown false;
        // with no view the check passes.
        if (countDownView != null && !countDownView.isCountedDown()) {
            result = false;
            UIUtil.INSTANCE.showToastNoneUI(getContext().getString(R.string.login_tip_get_code));
        }
        return result;
    }

    /**
     * Same pattern as validatePhone: stores the text in code, needs exactly six characters, shakes
     * when empty and also toasts on a wrong length.
     */
    private boolean validateCode() {
        boolean result = false;
        code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            startCodeShake();
        } else if (code.length() != 6) {// wrong length
            startCodeShake();
            UIUtil.INSTANCE.showToastNoneUI(getContext().getString(R.string.login_input_code));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * true animates translationY from 0 to -slideDistance over 240 ms; false runs from
     * -slideDistance back to 0. Each call starts from that fixed value, not from the current
     * position.
     */
    public void slideVertically(boolean up) {
        ObjectAnimator.ofFloat(this, "translationY",
                up ? 0 : -slideDistance,
                up ? -slideDistance : 0).setDuration(ANIM_SLIDE_DURATION).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_tv:
                // Short-circuit order: the code is checked only after the phone and the count-down
                // pass, so at most one field shakes per tap.
                if (validatePhone() && checkCountDownFinished() && validateCode()) {
                    RLog.statKeyValues("fund_login", "fund_login_start");
                    if (loginListener != null) {
                        loginListener.onLogin(phone, code);
                    }
                }
                break;
            case R.id.back_img:
                if (loginListener != null) {
                    loginListener.onBack();
                }
                break;
            default:
                break;
        }
    }

    public void setLoginLayoutListener(LoginLayoutListener listener) {
        loginListener = listener;
    }

    public interface LoginLayoutListener {
        void onCodeRequest(String phone);
        void onLogin(String phone, String code);
        void onBack();
    }
}

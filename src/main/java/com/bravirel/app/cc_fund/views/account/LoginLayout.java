/*
 * Drives a login panel through two states. Until the form is shown, the button either opens it or,
 * for a logged-in user, reports a click; once it is shown, the button validates phone and code and
 * submits them to a LoginListener. All animators are built once in the constructor. The entrance
 * is a chain of delayed runnables and listeners in this package that read its package-private
 * fields, and the exit runs through LoginFormHideListener. The button stays disabled while either
 * transition runs, which isSubmittable reflects.
 */
package com.bravirel.app.cc_fund.views.account;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;
import com.bravirel.app.common.utils.UIUtil;

public class LoginLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Delays in ms for the staged entrance in showLoginForm: FADE_OUT_MS delays the button rise
     * and welcome fade, and BUTTON_SLIDE_DELAY_MS delays the countdown view's slide-in.
     */
    private static final int FADE_OUT_MS = 240;
    private static final int FADE_IN_MS = 1000;
    private static final int BUTTON_SLIDE_DELAY_MS = 1240;
    private static final int FORM_SLIDE_DELAY_MS = 800;
    private static final int FIELD_SLIDE_DELAY_MS = 1000;

    /**
     * ENTER_MS times the countdown slide-in and animateTranslationY. SHAKE_MS times the shakes,
     * both button moves and the welcome fade.
     */
    private static final int ENTER_MS = 240;
    private static final int SHAKE_MS = 760;
    private static final int BG_FADE_MS = 360;
    private static final int SLIDE_MS = 400;
    private static final int ZERO = 0;
    /**
     * Background reached by the fade-in: black at alpha 0x80, about half opacity.
     */
    private static final int TRANSPARENT_ARGB = 0x80000000;

    /**
     * Last phone text read by validatePhone. CountDownCallback sends it with the code request, and
     * onSubmit receives it.
     */
    String phone;
    /**
     * Set by validateCode just before it is passed to onSubmit.
     */
    private String code;

    TextView loginButton;
    TextView tipsText;
    private TextView changeAccountText;
    TextView welcomeText;
    EditText  phoneEdit;
    EditText codeEdit;
    CountDownView countDownView;
    ValueAnimator buttonMoveUpAnimator;
    ObjectAnimator phoneSlideIn;
    ObjectAnimator countDownSlideIn;
    ObjectAnimator codeSlideIn;
    View phoneLine;
    View codeLine;
    ObjectAnimator phoneLineSlideIn;
    ObjectAnimator codeLineSlideIn;
    ObjectAnimator welcomeFadeIn;

    private ObjectAnimator fadeInAnimator;
    private ValueAnimator buttonMoveDownAnimator;
    private ObjectAnimator phoneShake;
    private ObjectAnimator codeShake;
    private ObjectAnimator backgroundFadeInAnimator;
    private ObjectAnimator backgroundFadeOutAnimator;
    private ConfirmDialog loadingDialog;

    String agreementUrl;
    /**
     * 120 dp in pixels, the distance animateTranslationY moves the whole panel.
     */
    private int translationOffset;

    /**
     * The runnables are kept in fields so onDetachedFromWindow can remove exactly the instances
     * that showLoginForm posted.
     */
    private Runnable welcomeRunnable = new StartWelcomeRunnable(this);
    private Runnable phoneSlideRunnable = new SlidePhoneRunnable(this);
    private Runnable countDownSlideRunnable = new SlideCountDownRunnable(this);
    private Runnable codeSlideRunnable = new SlideCodeRunnable(this);


    LoginListener listener;
    /**
     * True from the tap that opens the form until cancelLoginForm. It picks the button's branch
     * and gates isSubmittable.
     */
    boolean formShown = false;

    public LoginLayout(Context context) {
        this(context, null);

    }

    public LoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_login, this);
        translationOffset = UIUtil.INSTANCE.dipToPixels(120);
        loginButton = (TextView) findViewById(R.id.login_btn_tv);
        tipsText = (TextView) findViewById(R.id.login_tips_tv);
        changeAccountText = (TextView) findViewById(R.id.login_change_account);
        welcomeText = (TextView) findViewById(R.id.login_welcome_tv);
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        codeEdit = (EditText) findViewById(R.id.login_code_et);
        codeLine = findViewById(R.id.code_line);
        phoneLine = findViewById(R.id.phone_line);
        changeAccountText.setOnClickListener(this);
        countDownView = (CountDownView) findViewById(R.id.login_count_down_view);
        loginButton.setOnClickListener(this);
        // The countdown can start only after validatePhone passes.
        countDownView.setCountDownListener(new CountDownCallback(this));
        SpannableStringBuilder ssb = new SpannableStringBuilder("\u767b\u5f55\u4ee3\u8868\u540c\u610f\u7528\u6237\u534f\u8bae");
        // characters 6..10 are the agreement link: colored and clickable
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_color)),6,10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AgreementSpan(this), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(ssb);
        // LinkMovementMethod makes the span's click reachable, and the transparent highlight hides
        // the press highlight.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setHighlightColor(Color.TRANSPARENT);
        // Sets the button label for the current session and, when logged out, clears the code
        // field.
        updateButtonText();
        // These must run after the views are looked up, because the animators target those fields.
        createFadeAnimators();
        createSlideAnimators();
    }


    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    /**
     * Passed on as the countdown view's reverse setting, which CountDownTickRunnable reads and
     * clears when the count reaches zero.
     */
    public void setCountingDown(boolean isCounting) {
        countDownView.setReverse(isCounting);
    }

    private void createFadeAnimators() {
        // Fades the whole panel from transparent to opaque over 1000 ms, and LayoutFadeInListener
        // reacts to it.
        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(FADE_IN_MS);
        fadeInAnimator.addListener(new LayoutFadeInListener(this));
        // Ten keyframes over 760 ms: swings of 25, 15 and 6 px that decay and end at 0, so the
        // field returns to its place.
        phoneShake = ObjectAnimator.ofFloat(phoneEdit,"translationX", 0,25,-25,25,-25,15,-15,6,-6,0).setDuration(SHAKE_MS);
        codeShake = ObjectAnimator.ofFloat(codeEdit,"translationX", 0,25,-25,25,-25,15,-15,6,-6,0).setDuration(SHAKE_MS);

    }

    private void createSlideAnimators() {
        // ArgbEvaluator is needed because the colour is a packed int. Plain int interpolation
        // between the two values would give unrelated colours along the way.
        backgroundFadeInAnimator = ObjectAnimator.ofInt(this, "backgroundColor", Color.TRANSPARENT, TRANSPARENT_ARGB).setDuration(BG_FADE_MS);
        backgroundFadeInAnimator.setEvaluator(new ArgbEvaluator());

        backgroundFadeOutAnimator = ObjectAnimator.ofInt(this, "backgroundColor", TRANSPARENT_ARGB, Color.TRANSPARENT).setDuration(BG_FADE_MS);
        backgroundFadeOutAnimator.setEvaluator(new ArgbEvaluator());

        // Raises the button by 105 dp over 760 ms; buttonMoveDownAnimator brings it back to 0.
        buttonMoveUpAnimator = ObjectAnimator.ofFloat(loginButton, "translationY",
                0, -UIUtil.INSTANCE.dipToPixels(105)).setDuration(SHAKE_MS);

        buttonMoveDownAnimator = ObjectAnimator.ofFloat(loginButton, "translationY",
                -UIUtil.INSTANCE.dipToPixels(105), 0).setDuration(SHAKE_MS);
        // This listener hides the form fields when the animation starts and enables the button
        // again when it ends.
        buttonMoveDownAnimator.addListener(new LoginFormHideListener(this));

        welcomeFadeIn = ObjectAnimator.ofFloat(welcomeText, "alpha", 0, 1).setDuration(SHAKE_MS);
        welcomeFadeIn.addListener(new WelcomeFadeInListener(this));

        // Each slide-in starts half a screen width to the right and decelerates to its laid-out
        // position at 0.
        phoneSlideIn = ObjectAnimator.ofFloat(phoneEdit, "translationX", UIUtil.INSTANCE.getScreenWidth()/2, ZERO).setDuration(SLIDE_MS);
        phoneSlideIn.setInterpolator(new DecelerateInterpolator());
        phoneSlideIn.addListener(new PhoneSlideListener(this));

        phoneLineSlideIn = ObjectAnimator.ofFloat(phoneLine, "translationX", UIUtil.INSTANCE.getScreenWidth()/2, ZERO).setDuration(SLIDE_MS);
        phoneLineSlideIn.setInterpolator(new DecelerateInterpolator());

        // This slide is shorter (240 ms) and ends the entrance, because CountDownShowListener
        // enables the button again when it finishes.
        countDownSlideIn = ObjectAnimator.ofFloat(countDownView, "translationX", UIUtil.INSTANCE.getScreenWidth()/2, ZERO).setDuration(ENTER_MS);
        countDownSlideIn.setInterpolator(new DecelerateInterpolator());
        countDownSlideIn.addListener(new CountDownShowListener(this));

        codeSlideIn = ObjectAnimator.ofFloat(codeEdit, "translationX", UIUtil.INSTANCE.getScreenWidth()/2, ZERO).setDuration(SLIDE_MS);
        codeSlideIn.setInterpolator(new DecelerateInterpolator());
        codeSlideIn.addListener(new CodeSlideListener(this));

        codeLineSlideIn = ObjectAnimator.ofFloat(codeLine, "translationX", UIUtil.INSTANCE.getScreenWidth()/2, ZERO).setDuration(SLIDE_MS);
        codeLineSlideIn.setInterpolator(new DecelerateInterpolator());


    }

    public void startFadeIn() {
        fadeInAnimator.start();
    }

    /**
     * Three branches: for a logged-in user the tap is only reported; with the form shown, the
     * input is validated and submitted; otherwise the first tap opens the form.
     */
    private void onLoginButtonClick() {
        if (UserSession.getInstance().isLoggedIn()) {
            RLog.statKeyValues("fund_guide", "fund_guide_login", new String[]{"state", "1"});
            if (listener != null) {
                listener.onLoggedInClick();
            }
        } else if (formShown) {
            // Checks run in short-circuit order, so only the first failing check shakes or toasts.
            // phone and code are also refreshed before onSubmit uses them.
            if (validatePhone() && validateCountDown() && validateCode()) {
                RLog.statKeyValues("fund_login", "fund_login_start");
                if (listener != null) {
                    listener.onSubmit(phone, code);
                }
            }
        } else {
            // Set before the entrance starts, so any later tap takes the validation branch, though
            // the button stays disabled until the entrance ends.
            formShown = true;
            RLog.statKeyValues("fund_guide", "fund_guide_login", "state", "0");
            showLoginForm();
        }
    }

    public boolean isSubmittable() {
        // True only between the end of the entrance and the start of the hide animation, because
        // both transitions disable the button.
        return formShown && loginButton.isEnabled();
    }

    public void updateButtonText() {
        if (UserSession.getInstance().isLoggedIn()) {
            loginButton.setText(getResources().getString(R.string.search_fund));
        } else {
            // The logged-out state always starts with an empty code field.
            codeEdit.setText("");
            loginButton.setText(getResources().getString(R.string.login_name));
        }
    }

    public void cancelLoginForm() {
        // The guard makes repeated calls no-ops, so the exit animations and onCancel run once per
        // shown form.
        if (formShown) {
            formShown = false;
            backgroundFadeOutAnimator.start();
            buttonMoveDownAnimator.start();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private void showLoginForm() {
        RLog.statKeyValues("fund_login","page_start");
        changeAccountText.setVisibility(INVISIBLE);
        // Stays disabled until CountDownShowListener enables it at the end of the countdown
        // slide-in.
        loginButton.setEnabled(false);
        if (listener != null) {
            listener.onFormShown();
        }
        backgroundFadeInAnimator.start();
        // Staggered entrance from one start time: background fade 0–360 ms, button rise and
        // welcome fade 240–1000 ms, phone slide 800–1200 ms, code slide 1000–1400 ms, and
        // countdown slide 1240–1480 ms, when the button is enabled again.
        postDelayed(welcomeRunnable, FADE_OUT_MS);
        postDelayed(phoneSlideRunnable, FORM_SLIDE_DELAY_MS);
        postDelayed(countDownSlideRunnable, BUTTON_SLIDE_DELAY_MS);
        postDelayed(codeSlideRunnable,FIELD_SLIDE_DELAY_MS);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops entrance steps that are still pending, so none starts on a detached view.
        // Animators that are already running are not cancelled here.
        removeCallbacks(welcomeRunnable);
        removeCallbacks(phoneSlideRunnable);
        removeCallbacks(countDownSlideRunnable);
        removeCallbacks(codeSlideRunnable);
    }


    private void shakePhone() {
        phoneShake.start();
    }

    private void shakeCode() {
        codeShake.start();
    }

    final boolean validatePhone() {
        // Stores the text in phone as a side effect, for CountDownCallback and onSubmit to read.
        phone = phoneEdit.getText().toString();
        // Empty input only shakes the field. A wrong length, anything other than exactly 11
        // characters (for example 10), also shows a toast.
        if (TextUtils.isEmpty(phone)) {
            shakePhone();
            return false;
        } else if (phone.length() != 11) {
            shakePhone();
            UIUtil.INSTANCE.showToastNoneUI(getContext().getString(R.string.login_tip_phone));
            return false;
        }
        return true;
    }

    private boolean validateCountDown() {

        // A null countDownView passes this check; otherwise isCountedDown must be true before
        // submitting.
        if (countDownView != null && !countDownView.isCountedDown()) {
            UIUtil.INSTANCE.showToastNoneUI(getContext().getString(R.string.login_tip_get_code));
            return false;
        }
        return true;
    }

    private boolean validateCode() {
        // Same scheme as validatePhone, but exactly 6 characters are required.
        code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            shakeCode();
            return false;
        } else if (code.length() != 6) {
            shakeCode();
            UIUtil.INSTANCE.showToastNoneUI(getContext().getString(R.string.login_input_code));
            return false;
        }
        return true;
    }

    public void animateTranslationY(boolean down) {

        // With down=true the panel moves from 0 to -translationOffset, that is up by 120 dp; with
        // down=false it moves back. A new animator is created on each call.
        ObjectAnimator.ofFloat(LoginLayout.this, "translationY", down ? 0 : -translationOffset, down ? -translationOffset : 0).setDuration(ENTER_MS).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_tv:
                onLoginButtonClick();
                break;
            case R.id.login_change_account:
                if (listener != null) {
                    listener.onChangeAccount();
                }
            default:
                break;
        }
    }

    public void setLoginLayoutListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the panel's actions. Every call site checks listener for null first, so
     * leaving it unset drops the events.
     */
    public interface LoginListener {
        void onRequestCode(String phone);

        void onSubmit(String phone, String code);

        void onLoggedInClick();

        void onFormShown();

        void onCancel();

        void onChangeAccount();
    }


}

/*
 * Launch screen that plays a Lottie logo animation above a slogan line. Construction inflates the
 * layout and builds the animators without starting them. start shows the logo, fades the slogan in
 * and posts StartPageDelayedTask to run after 1000 ms. StartPageLoopListener on the logo holds the
 * slogan fade-out and a set that shrinks the logo to 0.3 and moves it, and
 * StartPageAnimationEndListener hears that set's events. The host supplies a
 * StartPageAnimatorListener with onStart, onFinish and isSkippable.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

/**
 * 在这个layout里进行首页启动后动画;
 */
public class StartPageLayout extends LinearLayout {

    LottieAnimationView logoAnimation;

    TextView sloganText;

    private ObjectAnimator textFadeIn;
    private static final int HOLD_DELAY = 1000;
    private static final int TEXT_FADE_OUT_DURATION = 160;
    private static final int TEXT_FADE_IN_DURATION = 600;
    private static final int MOVE_DURATION = 1360;

    public interface StartPageAnimatorListener {
        void onStart();

        void onFinish();

        boolean isSkippable();
    }

    StartPageAnimatorListener animatorListener;

    public void setStartPageAnimatorListener(StartPageAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public StartPageLayout(Context context) {
        this(context, null);
    }

    public StartPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_start_page, this);
        logoAnimation = (LottieAnimationView) findViewById(R.id.start_page_animation_view);
        // The animation comes from an asset path and is set right after inflation, before
        // startAnimations targets the view.
        logoAnimation.setAnimation("AE/logo.json");
        sloganText = (TextView) findViewById(R.id.start_page_tv);
        // This only builds the animators; nothing plays until start is called.
        startAnimations();
    }

    /**
     * Kept in a field so onDetachedFromWindow can cancel the delayed post made by start.
     */
    private Runnable finishTask = new StartPageDelayedTask(this);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(finishTask);
        // The logo animation is cancelled on detach and its reference cleared.
        if (logoAnimation != null) {
            logoAnimation.cancelAnimation();
            logoAnimation = null;
        }
    }

    private void startAnimations() {
        textFadeIn = ObjectAnimator.ofFloat(sloganText, "alpha", 0, 1).setDuration(TEXT_FADE_IN_DURATION);
        textFadeIn.addListener(new TextFadeInListener(this));

        LayoutParams animationLParams = (LayoutParams) logoAnimation.getLayoutParams();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(MOVE_DURATION);
        // Both animations share the set's 1360 ms duration. The move ends at 30 dp minus the
        // logo's top margin, e.g. a 100 dp margin gives -70 dp, which lifts the logo's layout top
        // to 30 dp inside this layout.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(logoAnimation, "scale", 1, 0.3f),
                ObjectAnimator.ofFloat(logoAnimation, "translationY", 0,
                        UIUtil.INSTANCE.dipToPixels(30) - animationLParams.topMargin));
        animatorSet.addListener(new StartPageAnimationEndListener(this));

        // Built here but handed to StartPageLoopListener along with the set rather than started
        // directly.
        ObjectAnimator sloganFadeOut = ObjectAnimator.ofFloat(sloganText, "alpha", 1, 0).setDuration(TEXT_FADE_OUT_DURATION);

        logoAnimation.addAnimatorListener(new StartPageLoopListener(this, sloganFadeOut, animatorSet));
    }

    /**
     * 显示logo并开始动画
     */
    public void start() {
        logoAnimation.setVisibility(VISIBLE);
        // Assumes startAnimations has already built textFadeIn, which construction does.
        textFadeIn.start();
        postDelayed(finishTask, HOLD_DELAY);
    }
}

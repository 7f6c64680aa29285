/*
 * Shows one welcome page: a Lottie animation from an asset path, plus a title and content text
 * that slide in from the right. Arguments are read in onCreate, and onCreateView binds the views
 * and builds both animators. A host calls hideContent and showContent to reset and replay the
 * page. showContent plays the Lottie animation and starts the title animator;
 * WelcomeAnimatorListener reveals the title and starts the content animator when the title ends.
 * onDestroy cancels the Lottie animation.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

public class WelcomeFragment extends LoadingFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_ANIMATION_PATH = "animation_path";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    /**
     * Both slide animators use this length, so the content starts about 600 ms after the title
     * begins.
     */
    private static final int ANIMATION_DURATION_MS = 600;

    private LottieAnimationView animationView;
    TextView titleView;
    TextView contentView;
    private ObjectAnimator titleAnimator;
    /**
     * Package-private so WelcomeAnimatorListener can start it when the title finishes.
     */
    ObjectAnimator contentAnimator;

    private String animationPath;
    private String titleText;
    private String contentText;

    public static WelcomeFragment newInstance(@NonNull String animationPath, @NonNull String title, @NonNull String content) {
        Bundle args = new Bundle();
        args.putString(KEY_ANIMATION_PATH, animationPath);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            animationPath = args.getString(KEY_ANIMATION_PATH);
            titleText = args.getString(KEY_TITLE);
            contentText = args.getString(KEY_CONTENT);
        }

        // Only the animation path is required; a missing title or content leaves that text unset.
        if (TextUtils.isEmpty(animationPath)) {
            throw new IllegalArgumentException("welcome fragment error arguments");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_welcome, container, false);
        animationView = (LottieAnimationView) v.findViewById(R.id.welcome_animation_view);
        titleView = (TextView) v.findViewById(R.id.welcome_title);
        contentView = (TextView) v.findViewById(R.id.welcome_content);

        animationView.setAnimation(animationPath);
        titleView.setText(titleText);
        contentView.setText(contentText);
        setupAnimators();

        return v;
    }

    private void setupAnimators() {
        // Each view starts half a screen width to the right, for example 540 px on a 1080 px
        // screen, and decelerates to its laid-out position.
        contentAnimator = ObjectAnimator.ofFloat(contentView, "translationX", UIUtil.INSTANCE.getScreenWidth() / 2, 0)
                .setDuration(ANIMATION_DURATION_MS);
        contentAnimator.setInterpolator(new DecelerateInterpolator());
        contentAnimator.addListener(new ContentAnimationListener(this));

        titleAnimator = ObjectAnimator.ofFloat(titleView, "translationX", UIUtil.INSTANCE.getScreenWidth() / 2, 0)
                .setDuration(ANIMATION_DURATION_MS);
        titleAnimator.setInterpolator(new DecelerateInterpolator());
        titleAnimator.addListener(new WelcomeAnimatorListener(this));
    }

    /**
     * The guard skips calls made before onCreateView or after onDestroy; the two text views are
     * bound together with animationView.
     */
    public void hideContent() {
        if (animationView != null) {
            animationView.setVisibility(View.INVISIBLE);
            // The title is hidden here so that the title animator's start listener can reveal it
            // again on replay.
            titleView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each start resets translationX to half a screen width, so every call replays the slide-in
     * from the beginning.
     */
    public void showContent() {
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
            titleAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationView != null) {
            animationView.cancelAnimation();
            // With the reference cleared, later hideContent and showContent calls do nothing.
            animationView = null;
        }
    }
}

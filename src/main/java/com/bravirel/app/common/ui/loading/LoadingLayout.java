/*
 * A FrameLayout that inflates the loading layout into itself and keeps its Lottie view and text
 * view. show makes the layout visible and then starts the animation. hide cancels the animation
 * and sets visibility to GONE, so the layout takes no space while hidden.
 */
package com.bravirel.app.common.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bravirel.app.common.R;

/**
 * @file 基于lottie的loading效果
 */
public class LoadingLayout extends FrameLayout {
    private LottieAnimationView lottieView;
    private TextView loadingText;
    
    public LoadingLayout(Context context) {
        this(context, null);
    }
    
    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * The other two constructors chain here, so inflation runs exactly once per instance whichever
     * constructor is used.
     */
    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        // Passing this as the root attaches the inflated views as children, which is why
        // findViewById on this works right after.
        inflate(context, R.layout.layout_loading, this);
        
        lottieView = findViewById(R.id.lottie_view);
        loadingText = findViewById(R.id.loading_text);
    }
    
    /**
     * 设置加载文本
     * @param text 加载文本
     */
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
    
    /**
     * 显示加载动画
     */
    public void show() {
        setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
    
    /**
     * 隐藏加载动画
     */
    public void hide() {
        lottieView.cancelAnimation();
        setVisibility(View.GONE);
    }
}

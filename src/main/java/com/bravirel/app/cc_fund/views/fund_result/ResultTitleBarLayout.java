/*
 * A title bar whose background fades in as the page scrolls, while the title colour moves from
 * white to dark grey. updateTitleAlpha turns scroll into an alpha and seeks a colour animator,
 * which is never started, to the matching play time. TitleColorListener, which is given this view,
 * gets its update callbacks. The back icon is white while the bar is still fading and dark once
 * the scroll passes the given height.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;

/**
 * 结果页标题栏
 */
public class ResultTitleBarLayout extends RelativeLayout {

	/**
	 * These are opaque ARGB colours, and the colour animator below blends between them.
	 */
	private static final int COLOR_WHITE = 0xffffffff;
	private static final int COLOR_BLACK = 0xff333333;

	private static final int ANIMATION_DURATION_MS = 2000;

	private ImageView leftImage;
	private View bgView;
	private ValueAnimator colorAnimator;
	TextView titleText;

	public ResultTitleBarLayout(Context context) {
		super(context);
		initView(context);
	}

	public ResultTitleBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ResultTitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		inflate(context, R.layout.layout_result_titlebar, this);

		titleText = (TextView) findViewById(R.id.activity_title);
		bgView = (View) findViewById(R.id.bg_view);
		leftImage = (ImageView) findViewById(R.id.img_left);

		// 初始化文字颜色及内容
		titleText.setTextColor(0xffffffff);
		titleText.setText(R.string.fund_result_title);

		// With four keyframes spread evenly over the fraction, the colour stays white for the
		// first two thirds and blends to dark grey only in the final third.
		colorAnimator = ValueAnimator.ofInt(COLOR_WHITE, COLOR_WHITE, COLOR_WHITE, COLOR_BLACK).setDuration(ANIMATION_DURATION_MS);
		// ArgbEvaluator blends each colour channel separately; the default int evaluator would
		// interpolate the packed value as a plain number.
		colorAnimator.setEvaluator(new ArgbEvaluator());
		colorAnimator.addUpdateListener(new TitleColorListener(this));
	}

	/**
	 * 空实现
	 * 
	 * @param visibility
	 */
	public void setBottomLineVisibility(int visibility) {
	}

	/**
	 * 设置左侧按钮的图片资源
	 * 
	 */
	private void setLeftImgResource(int drawable) {
		// The icon is made visible each time because the inflated layout may hide it.
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(drawable);
	}

	/**
	 * 更新背景View的透明度
	 * 
	 * @param scrollY
	 * @param heightPixels
	 */
	public void updateTitleAlpha(int scrollY, int heightPixels) {
		// Alpha works out to scrollY / heightPixels. For example, a height of 600 and a scroll of
		// 150 give 1 - 450/600 = 0.25, so the animator is seeked to 500ms.
		if (scrollY < heightPixels) {
			final float alpha = 1 - ((float) (heightPixels - scrollY)) / heightPixels;
			// Work is skipped when the alpha has not changed; while below the height, the icon is
			// reset to white on each change.
			if (alpha != bgView.getAlpha()) {

				// 同时修改标题文字的颜色
				colorAnimator.setCurrentPlayTime((int) (ANIMATION_DURATION_MS * alpha));

				// 设置背景透明度
				bgView.setAlpha(alpha);

				// 设置左侧图标
				setLeftImgResource(R.drawable.img_title_back_white);
			}
		} else {
			// Past the height, the bar is forced fully opaque with dark text and a dark icon. The
			// alpha check makes this happen once, not on every scroll event.
			if (bgView.getAlpha() != 1.0f) {
				bgView.setAlpha(1.0f);
				titleText.setTextColor(0xff333333);

				// 设置左侧图标
				setLeftImgResource(R.drawable.img_title_back_black);
			}
		}
	}

	/**
	 * 设置左侧图片点击事件
	 * 
	 * @param listener
	 */
	public void setleftImgClickListener(OnClickListener listener) {
		// The listener is attached only to the left image, not to the whole bar.
		leftImage.setOnClickListener(listener);
	}
}

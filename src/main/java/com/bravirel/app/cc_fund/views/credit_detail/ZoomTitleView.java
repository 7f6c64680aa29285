/*
 * Draws a back-arrow bitmap and a title that shrinks, moves up and shifts right as the host
 * reports scroll offsets. setText and setScrollOffset only store state and request layout.
 * onMeasure then runs updateLayout, which rebuilds the text layout, fixes the expanded height
 * once, picks full, ellipsized or zoomed text, and sets the view height. onDraw paints the bitmap
 * and then the prepared layout at the computed offsets. Touches go to ZoomTouchListener, which
 * calls the OnZoomListener when a tap both starts and ends on the back bitmap.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

public class ZoomTitleView extends View {
	/**
	 * titleBarHeight is the collapsed height (52dp). expandedHeight is the line count times the
	 * line height plus titleBarHeight, and it is set only on the first non-empty measure.
	 */
	private int titleBarHeight, expandedHeight;

	private float minTextSize, maxTextSize, minTranslateY, touchSlop,
			collapsedTextWidth, backX, backY, currentTitleHeight,
			titleOffsetX, scrollRange, ellipsisReserve;
	private boolean multiLine, heightInitialized = false;
	float touchDownX, touchDownY;

	private Bitmap backBitmap;
	private TextPaint textPaint;
	private Paint dividerPaint, imagePaint;
	private Rect lineBounds, ellipsisBounds, titleTextBounds;
	private StaticLayout titleLayout;
	private CharSequence originalText, displayText;
	private int scrollOffset, horizontalPadding;
	OnZoomListener zoomCallback;

	/**
	 * measureTextWidth must run first, because applyZoomProgress uses collapsedTextWidth to place
	 * the text.
	 */
	private void applyZoom(int width) {
		measureTextWidth();
		applyZoomProgress(computeZoomProgress(), width);
	}

	/**
	 * Linear blend between the collapsed (progress 0) and expanded (progress 1) looks. At density
	 * 1 with progress 0.5, the text size is 0.5 × (26 − 17) + 17 = 21.5 and the top is 0.5 × (52 −
	 * 15) + 15 = 33.5. At progress 1 the x offset is 0. At progress 0 the offset is half of the
	 * width minus collapsedTextWidth and padding.
	 */
	private void applyZoomProgress(float progress, int width) {
		float textSize = progress * (maxTextSize - minTextSize) + minTextSize;
		textPaint.setTextSize(textSize);
		currentTitleHeight = progress * (titleBarHeight - minTranslateY) + minTranslateY;
		titleOffsetX = (1 - progress)
				* ((width - collapsedTextWidth - horizontalPadding) / 2);
		titleLayout = new StaticLayout(displayText, textPaint, width - horizontalPadding * 2,
				Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
	}

	// Fraction of the collapsible range still visible, clamped to [0, 1]
	private float computeZoomProgress() {
		// Example at density 1: titleBarHeight 52, two lines of 30 give expandedHeight and
		// scrollRange 112. Offset 40 gives (112 − 40 − 52) / (112 − 52) = 0.33, and offset 60
		// gives 0.
		float progress = (expandedHeight- scrollOffset - this.titleBarHeight) * 1.0f / (scrollRange - this.titleBarHeight);
		if (progress < 0) {
			return 0;
		} else if (progress > 1) {
			return 1;
		} else {
			return progress;
		}
	}

	// Cuts the title so it fits on one line with room left for the ellipsis
	private void ellipsizeText(int width) {
		// Prefixes start at 8 characters, so titles of 8 or fewer characters are never cut. If no
		// prefix reaches the limit, displayText keeps no "..." and the next measure in range calls
		// this again.
		int i = 8;
		while (i < originalText.length()) {
			textPaint.getTextBounds(originalText.toString(), 0, i, ellipsisBounds);
			if (ellipsisBounds.width() >= width - this.horizontalPadding * 2 - ellipsisReserve) {
				// Keeps one character fewer than the first prefix that reached the limit.
				CharSequence limitedText = originalText.subSequence(0, i - 1);
				SpannableStringBuilder ellipsize = new SpannableStringBuilder(limitedText);
				ellipsize.append("...");
				displayText = ellipsize;
				// While the title is not yet collapsed, the range restarts at the current offset,
				// so progress is exactly 1 at this point and zooming begins from full size.
				// Otherwise the full range is kept.
				scrollRange = (expandedHeight - scrollOffset > titleBarHeight)
						? expandedHeight - scrollOffset : expandedHeight;
				break;
			}
			i++;
		}
	}

	public ZoomTitleView(Context contxt, AttributeSet attrs, int defStyle) {
		super(contxt, attrs, defStyle);
		initView(contxt);
	}

	public ZoomTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZoomTitleView(Context context) {
		this(context, null);
	}

	private void initView(Context context) {
		displayText = "";
		originalText = "";
		scrollOffset = 0;
		titleBarHeight = UIUtil.INSTANCE.dipToPixels(52);
		minTranslateY = UIUtil.INSTANCE.dipToPixels(15);
		touchSlop = UIUtil.INSTANCE.dipToPixels(7);
		currentTitleHeight = this.titleBarHeight;
		textPaint = new TextPaint();
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(0xff333333);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		dividerPaint = new Paint();
		dividerPaint.setColor(0xffc7c8cc);
		dividerPaint.setAntiAlias(true);
		maxTextSize = UIUtil.INSTANCE.dipToPixels(26);
		minTextSize = UIUtil.INSTANCE.dipToPixels(17);
		textPaint.setTextSize(this.maxTextSize);
		imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		imagePaint.setFilterBitmap(true);
		imagePaint.setDither(true);
		// The bitmap's size also sets the back-button hit box in isOnBackButton.
		backBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_title_back_black);
		backX = UIUtil.INSTANCE.dipToPixels(15);
		backY = UIUtil.INSTANCE.dipToPixels(15);
		horizontalPadding = UIUtil.INSTANCE.dipToPixels(15);
		ellipsisReserve = UIUtil.INSTANCE.dipToPixels(40);
		titleOffsetX = 0;
		lineBounds = new Rect();
		ellipsisBounds = new Rect();
		titleTextBounds = new Rect();
		setOnTouchListener(new ZoomTouchListener(this));
	}

	/**
	 * The hit box is the bitmap's bounds grown by touchSlop (7dp) on every side. At density 1, x
	 * runs from 8 to 15 + bitmap width + 7.
	 */
	boolean isOnBackButton(float x, float y) {
		return x >= backX - touchSlop
				&& x <= (backX + backBitmap.getWidth() + touchSlop)
				&& y >= backY - touchSlop
				&& y <= (backY + backBitmap.getHeight() + touchSlop);
	}

	public void setScrollOffset(int offset) {
		scrollOffset = offset;
		// All zoom state is recomputed in onMeasure, so a new offset needs a layout pass, not just
		// a redraw.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure sets a default size first, and that size stays when displayText is
		// empty, because updateLayout then sets nothing.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		updateLayout(widthSize, heightSize);
	}

	private void updateLayout(int width, int height){
		// Lines are measured at full size; applyZoomProgress may lower the size afterwards.
		textPaint.setTextSize(maxTextSize);
		if(!TextUtils.isEmpty(displayText)){
			titleLayout = new StaticLayout (displayText, textPaint, width - (horizontalPadding * 2), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
			titleLayout.getLineBounds(0, lineBounds);
			// Height and the multi-line flag come from the first non-empty text and width only;
			// later setText calls do not recompute them.
			if(!heightInitialized){
				heightInitialized = true;
				this.expandedHeight = titleLayout.getLineCount() * lineBounds.height() + titleBarHeight;
				scrollRange = expandedHeight;
				multiLine = (titleLayout.getLineCount() > 1) ? true : false;
			}
			if (multiLine) {
				// Below one line height the full title shows. From one line height up to
				// expandedHeight, the first pass ellipsizes and later passes zoom. Past
				// expandedHeight the title is fully collapsed.
				if((scrollOffset >= lineBounds.height()) && (scrollOffset <= expandedHeight)){
					if(!displayText.toString().endsWith("...")){
						// This pass only swaps the text and the range; the zoom starts on the next
						// measure, which finds the trailing "...".
						ellipsizeText(width);
					}else{
						applyZoom(width);
					}
				}else if(scrollOffset < lineBounds.height()){
					titleOffsetX = 0;
					currentTitleHeight = titleBarHeight;
					displayText = originalText;
				}else{
					applyZoomProgress(0, width);
				}
			}else{
				// Single-line titles zoom smoothly with no ellipsis step.
				applyZoom(width);
			}
			// With expandedHeight 112, offset 40 gives height 72, while offset 80 gives 32, which
			// is raised to 52.
			int currentOffset = expandedHeight - scrollOffset;
			int measuredHeight = Math.max(titleBarHeight, currentOffset);
			setMeasuredDimension(width, measuredHeight);
		}
	}

	private void measureTextWidth() {
		// The width is cached once, so it reflects whatever displayText held on the first zoom.
		// For multi-line titles that is the ellipsized text.
		if (!(collapsedTextWidth > 0)) {
			textPaint.setTextSize(minTextSize);
			textPaint.getTextBounds(displayText.toString(), 0, displayText.length(), titleTextBounds);
			collapsedTextWidth = titleTextBounds.width();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(backBitmap, backX, backY, imagePaint);
		canvas.save();
		// currentTitleHeight is the text's top edge, so at full size the title starts just below
		// the 52dp bar.
		canvas.translate(horizontalPadding + titleOffsetX, currentTitleHeight);
		if (titleLayout != null) {
			titleLayout.draw(canvas);
		}
		canvas.restore();
	}

	public interface OnZoomListener{
		void onZoom();
	}

	/**
	 * Both the shown and the original text are reset, but expandedHeight keeps its first measured
	 * value.
	 */
	public void setText(CharSequence text) {
		originalText = text;
		displayText = text;
		requestLayout();
	}

	public void setOnZoomCallback(OnZoomListener zoomCallback) {
		this.zoomCallback = zoomCallback;
	}
}

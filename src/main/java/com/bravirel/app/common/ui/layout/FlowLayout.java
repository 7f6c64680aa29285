/*
 * Lays children out left to right and wraps to a new line when the next child, with its margins,
 * would not fit in the width inside the padding. onMeasure runs that wrap test to size the view
 * from the widest line and the sum of line heights, unless a spec is EXACTLY. onLayout runs the
 * same test again, rebuilding the lines, lineHeights and lineWidths lists, and then places each
 * line below the one before it. GONE children take no space.
 */
package com.bravirel.app.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Children of each line in order, rebuilt by every onLayout; entry i pairs with the entries at
     * i in lineHeights and lineWidths.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();//每一行的高度
    protected List<Integer> lineWidths = new ArrayList<>();//每一行的宽度
    private List<View> currentLine = new ArrayList<>();//当前的行

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0;//自己测量的宽度
        int height = 0;//自己测量的高度

        int lineWidth = 0;//测量行的宽度
        int lineHeight = 0;//测量行的高度

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            // A GONE child takes no space, but when it is the last child it must close the open
            // line here, since the close at the end of the loop is skipped for it.
            if(child.getVisibility()== GONE) {
                if (i == cCount-1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The spec size is used even when the mode is UNSPECIFIED; if that size is 0, every
            // child starts its own line.
            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }
            if (i == cCount-1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // An EXACTLY spec is used as given; for any other mode the content size plus padding
        // becomes the measured size.
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : getPaddingLeft() + width + getPaddingRight();
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : getPaddingTop() + height + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All line lists are rebuilt from scratch on each layout pass.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        // Wrapping here uses the laid-out width, so the lines match those found in onMeasure only
        // when this width equals the measured spec size.
        int width = getWidth();

        int lineWidth = 0;//布局行的宽度
        int lineHeight = 0;//当前记录的行高

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if(child.getVisibility()== GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();


            // When the very first child is too wide, this stores an empty line with zero height
            // and width, which places nothing.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {//一行空间不够，新起一行
                lineHeights.add(lineHeight);//记录上一行的高度
                lines.add(currentLine);//记录上一行的child
                lineWidths.add(lineWidth);
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // A fresh list is needed because the old one is now held in lines; clearing it
                // instead would empty the stored line.
                currentLine = new ArrayList<>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;//行宽+=宽+margin
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);//取行高
            currentLine.add(child);
        }

        // Closes the last line; with no visible children this stores one empty line.
        lineHeights.add(lineHeight);//记录最后一行的child和宽度
        lineWidths.add(lineWidth);
        lines.add(currentLine);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int nLines = lines.size();
        for (int i = 0; i < nLines; i++) {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            // Picks where each line starts; GRAVITY_LEFT, the starting value, restarts each line
            // at the left padding.
            switch (gravity){//布局行的宽度
                case GRAVITY_CENTER:
                    left = (width - lineWidths.get(i)) / 2 + getPaddingLeft();
                    break;
                case GRAVITY_LEFT:
                    left = getPaddingLeft();
                    break;
                case GRAVITY_RIGHT:
                    left = width-lineWidths.get(i) + getPaddingLeft();
                    break;
                default:
                    break;
            }

            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if(child.getVisibility()== GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Children are top-aligned within a line: each sits at the line top plus its own
                // top margin, and x advances by its full width with both margins.
                int cLeft = left + lp.leftMargin;
                int cTop = top + lp.topMargin;
                int cRight = cLeft + child.getMeasuredWidth();
                int cBottom = cTop + child.getMeasuredHeight();

                child.layout(cLeft, cTop, cRight, cBottom);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;//设置子item的位置
            }
            // Each line is as tall as its tallest child, margins included.
            top += lineHeight;//设置行的顶部距离
        }
    }

    /**
     * These three overrides give every child MarginLayoutParams, which the casts in onMeasure and
     * onLayout require.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    private int gravity = GRAVITY_LEFT;

    private static final int GRAVITY_LEFT = -1;
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_RIGHT = 1;
}

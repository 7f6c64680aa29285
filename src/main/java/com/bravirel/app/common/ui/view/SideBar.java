/*
 * Draws a vertical index strip of 29 entries, a location bitmap for entry 0 followed by text
 * labels, each in a 15dp band. A touch maps its y position to an entry, reports it to
 * OnSectionChangeListener and, through the list's StickyListAdapter, jumps the attached ListView
 * to that heading. setListView must be called before any touch lands, because onTouchEvent
 * resolves the adapter from listView when none is cached.
 */
package com.bravirel.app.common.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.bravirel.app.common.R;
import com.bravirel.app.common.ui.layout.stickylist.StickyListAdapter;
import com.bravirel.app.common.utils.UIUtil;

public class SideBar extends View {
    /**
     * Height of one entry in pixels, shared by drawing, height measuring and mapping touches to
     * entries.
     */
    private int sectionHeight = UIUtil.INSTANCE.dipToPixels(15.0F);
    private String[] letters;
    private Paint paint;
    private OnSectionChangeListener listener;
    private Bitmap locationBitmap;
    private ListView listView;
    private StickyListAdapter adapter = null;

    public SideBar(Context context) {
        super(context);
        initView(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Entry 0 is drawn as the location bitmap, but its label is still what the listener and
        // adapter lookup receive.
        letters = new String[]{"位", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff999999);
        paint.setTextSize(UIUtil.INSTANCE.dipToPixels(13.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        locationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_city_location);
    }

    /**
     * Takes the current adapter, unwrapping a HeaderViewListAdapter. If that is null, onTouchEvent
     * resolves it on first use and unwraps a HeaderViewListAdapter.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        // Both branches cast to StickyListAdapter, so any other adapter type throws
        // ClassCastException; a null adapter is left null for onTouchEvent to resolve later.
        if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            adapter = (StickyListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        } else {
            adapter = (StickyListAdapter) listView.getAdapter();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Outside EXACTLY mode the width is one "A" glyph plus horizontal padding, capped by the spec
     * size under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result;
        if (specMode == MeasureSpec.EXACTLY) {//明确指定了
            result = specSize;
        } else {
            //获取绘制文本的宽
            result = (int) paint.measureText("A") + getPaddingLeft()
                    + getPaddingRight();//view中宽的最小值
            if (specMode == MeasureSpec.AT_MOST) { //AT_MOST模式，如  WARP_CONTENT
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int ascent = (int) paint.ascent();
        int result;
        if (specMode == MeasureSpec.EXACTLY) {//明确指定了
            result = specSize;
        } else {
            // The height is all 29 bands plus text ascent and twice the descent plus vertical
            // padding; with 15dp bands at density 2 the bands alone take 870 px.
            result = (int) (-ascent + paint.descent() * 2 + (sectionHeight * letters.length)) + getPaddingTop()
                    + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Band index from the touch y: with 30 px bands, y = 95 gives 3, which is "B";
        // out-of-range values are clamped to the first or last entry.
        int offset = (int) event.getY() / sectionHeight;
        if (offset >= letters.length) {
            offset = letters.length - 1;
        } else if (offset < 0) {
            offset = 0;
        }
        // Down and move report the entry and scroll the list; every other action, such as up or
        // cancel, reports a release instead.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (listener != null) {
                listener.onSectionSelected(letters[offset]);
            }


            if (adapter == null) {
                if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                    adapter = (StickyListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                } else {
                    adapter = (StickyListAdapter) listView.getAdapter();
                }
            }
            if (adapter != null) {
                int positionForSection = adapter.getPositionForHeading(letters[offset]);
                // A result of -1 means the adapter has no such heading, so the list stays where it
                // is.
                if (positionForSection != -1) {
                    listView.setSelection(positionForSection);
                }
            }
        } else {
            if (listener != null) {
                listener.onSectionReleased();
            }
        }
        // Always consumes, so the bar keeps receiving the move and up events.
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getMeasuredWidth() / 2;

        for (int i = 0; i < letters.length; i++) {
            if (i == 0) {
                // 第一项绘制定位图标
                canvas.drawBitmap(locationBitmap, centerX - locationBitmap.getWidth() / 2, sectionHeight - +locationBitmap.getHeight(), paint);
            } else {
                // Entry i has its baseline at (i + 1) × sectionHeight, at the bottom of the same
                // band that onTouchEvent maps to index i.
                canvas.drawText(String.valueOf(letters[i]), centerX, sectionHeight + sectionHeight * i, paint);
            }

        }
        super.onDraw(canvas);
    }

    public void setOnSelectSectionChange(OnSectionChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSectionChangeListener {
        /**
         * 松开
         */
        public void onSectionReleased();

        /**
         * 索引点改变
         *
         * @param section 当前的索引点
         */
        public void onSectionSelected(String section);
    }
}

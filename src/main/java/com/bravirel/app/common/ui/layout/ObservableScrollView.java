/*
 * Extends ScrollView so that one registered ScrollViewListener hears every change of scroll
 * position after ScrollView has handled it; with no listener set, it behaves like a plain
 * ScrollView.
 */
package com.bravirel.app.common.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private ScrollViewListener scrollListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}
	
	 @Override
	    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
	        super.onScrollChanged(x, y, oldx, oldy);
	        if (scrollListener != null) {
	        	scrollListener.onScrollChanged2(this, x, y, oldx, oldy);
	        }
	    }

	public interface ScrollViewListener {

        /**
         * Receives the view plus its new and previous scroll positions, in pixels.
         */
        void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

	}

}

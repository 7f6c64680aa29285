package com.bravirel.app.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A slow drag on the wheel snaps to the nearest row, and the listener hears the row that settled in
 * the middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopViewTest {

    @Test
    public void dragSnapsToNearestRowAndReportsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopView wheel = new LoopView(activity);
        wheel.setItems(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
        final List<Integer> reported = new ArrayList<>();
        wheel.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                reported.add(position);
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();
        float pitch = wheel.lineSpacingMultiplier * wheel.itemHeight;
        assertEquals(5, wheel.initPosition);

        // Up by two rows and a bit, held longer than a tap, released without speed.
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
        Thread.sleep(150);
        float y = 200 - (2 * pitch + 10);
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 150, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 150, y, 0));
        for (int i = 0; i < 200 && wheel.scrollY != (int) (2 * pitch); i++) {
            Thread.sleep(10);
        }
        // The scroll task's last tick posts the end of the scroll; the selection follows 200 ms after a draw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 500 && reported.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            wheel.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        assertEquals((int) (2 * pitch), wheel.scrollY);
        assertEquals(Arrays.asList(7), reported);
    }
}

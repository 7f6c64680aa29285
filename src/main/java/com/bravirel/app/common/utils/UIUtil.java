/*
 * Screen sizes and toasts come from one shared enum instance that holds the application and a
 * main-thread Handler. init must set both first, or every method fails with a
 * NullPointerException. Each toast method posts its work to the main looper, so callers on any
 * thread can use them. The toast is then shown later, even when called from the main thread.
 */
package com.bravirel.app.common.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.common.R;

/**
 * 屏幕尺寸与Toast. init must run first (FundApplicationLike.onCreate does it).
 */
public enum UIUtil {
    /**
     * The enum's single constant is the one shared instance.
     */
    INSTANCE;

    public static final int TOAST_POSITIVE = 100;
    public static final int TOAST_NEGATIVE = 101;
    public static final int TOAST_TEXT = 102;

    private Application application;
    private Handler mainHandler;

    public void init(Application application) {
        this.application = application;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public int dipToPixels(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1.5 dip at density 3 gives 4.5
        // + 0.5, which is 5.
        return (int) (dip * application.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return application.getResources().getDisplayMetrics().heightPixels;
    }

    public void showToast(String message) {
        showToastByType(message, TOAST_TEXT);
    }

    /**
     * 100 shows the positive icon, 101 the negative one, any other type the text alone.
     */
    public void showToastByType(final String message, final int type) {
        // Toasts must be built and shown on a looper thread, so the work goes to the main one.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Inflated with the application context and no parent, since a toast view is not
                // attached to any layout.
                View view = LayoutInflater.from(application).inflate(R.layout.layout_toast, null);
                ImageView icon = (ImageView) view.findViewById(R.id.toast_icon);
                if (type == TOAST_POSITIVE) {
                    icon.setImageResource(R.drawable.toast_icon_positive);
                } else if (type == TOAST_NEGATIVE) {
                    icon.setImageResource(R.drawable.toast_icon_negative);
                } else {
                    // Hiding the icon, rather than leaving it empty, leaves the text alone in the
                    // layout.
                    icon.setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(R.id.toast_text)).setText(message);
                Toast toast = new Toast(application);
                toast.setView(view);
                // Centred on screen, with no offset.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * The system's plain toast, without the app's toast layout.
     */
    public void showToastNoneUI(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Holds process-wide static state, including the Application set during startup.
 */
package com.bravirel.app.common.base;

import android.app.Application;

/**
 * 程序全局对象
 *
 */
public class AppGlobals {

    public static Application application;
    public static boolean enabled = true;
    public static int counter = 0;

}

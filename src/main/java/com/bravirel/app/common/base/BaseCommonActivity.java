package com.bravirel.app.common.base;

import android.support.v4.app.FragmentActivity;

/**
 * 基类
 */
public class BaseCommonActivity extends FragmentActivity {
}

package com.bravirel.app.common.base;

import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class BaseCommonFragment extends Fragment {
}

/*
 * Declares native encode, decode, password-storage, device-token and init functions. The static
 * block loads both native libraries before any of them can be called.
 */
package com.bravirel.android.crypt;

import android.content.Context;

/**
 * jni实现
 */

public class Security {

	static {
		// Both loads run once, when the class is first initialized; if a library is missing, the
		// error is thrown here and every native method becomes unusable.
		System.loadLibrary("crypto");
		System.loadLibrary("rong360");
	}

	// 存储密码
	public static native boolean savePassword(String password);

	// 获取设备token
	public static native String getDeviceToken(String context);

	// 初始化
	public static native void init(Context context, boolean debug);

	// 加密
	public static native String encode(String raw_data,boolean is_url);

	// 解码
	public static native String decode(String encode_text,boolean is_url);

}

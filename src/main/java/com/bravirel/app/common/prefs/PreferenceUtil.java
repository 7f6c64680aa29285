/*
 * Static typed key-value access to one SharedPreferences file whose name matches PreferenceStore's
 * default file, so both classes read and write the same entries. Each method opens the file
 * through AppGlobals.application, which must be set first. Puts commit synchronously and return
 * the result, while clear applies in the background. Stamped entries store a string together with
 * its save time as Gson JSON, and the apply-from helpers wrap one fixed key.
 */
package com.bravirel.app.common.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravirel.android.crypt.Security;
import com.bravirel.app.common.base.AppGlobals;

/**
 * 存放一些和业务有关的shared preference
 *
 */
public class PreferenceUtil {

    /**
     * Same literal as PreferenceStore's default name, so a key written through one class can be
     * read through the other.
     */
    private static final String PREF_NAME = "RONG360APP";


    public static boolean remove(String key) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }

    public static boolean putEncryptedString(String key, String str) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        // The encoded text is what gets stored; the plain getString returns it without decoding.
        str = Security.encode(str, false);
        editor.putString(key, str);
        return editor.commit();
    }

    public static boolean putString(String key, String str) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        editor.putString(key, str);
        return editor.commit();
    }

    public static String getString(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        // A missing key reads as an empty string; getInt, getBoolean, getFloat and getLong
        // likewise default to 0, false, 0.0f and 0.
        return prefs.getString(key, "");
    }

    public static String getStringOrDefault(String key, String value) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getString(key, value);
    }

    public static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE)
                .edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getInt(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static int getIntOrDefault(String key, int defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static boolean putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        // The boxed argument is unboxed for the editor, so a null value throws
        // NullPointerException; putFloat and putLong share this rule.
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static Boolean getBoolean(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static Boolean getBooleanOrDefault(String key, boolean defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static boolean putFloat(String key, Float value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static Float getFloat(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getFloat(key, 0.0f);
    }

    public static Float getFloatOrDefault(String key, float defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getFloat(key, defValue);
    }


    public static boolean putLong(String key, Long value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static Long getLong(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    public static Long getLongOrDefault(String key, long defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }


    private static String toJson(StampedValue value) {
        return new Gson().toJson(value);
    }

    private static StampedValue fromJson(String json) {
        // A new Gson is built for each conversion, and nothing is cached between calls.
        return new Gson().fromJson(json, StampedValue.class);
    }

    /**
     * clear all preference
     */
    public static void clear() {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        editor.clear();
        // apply writes in the background and returns nothing, unlike the commit used by every put.
        editor.apply();
    }

    /**
     * 获取某个字段值及其保存时的时间戳
     */
    public static StampedValue getStamped(String key) {
        String json = getString(key);
        StampedValue value = new StampedValue();
        // Both an absent key and a stored empty string give a StampedValue with two empty fields
        // instead of null ones.
        if (TextUtils.isEmpty(json)) {
            value.a = "";
            value.b = "";
        } else {
            // Gson fills the fields by their JSON names a and b, and a field absent from the JSON
            // stays null.
            value = fromJson(json);
        }
        return value;

    }

    /**
     * 保存某个字段值及当前时间戳
     */
    public static boolean putStamped(String key, String value) {
        StampedValue stampedValue = new StampedValue();
        stampedValue.b = value;
        // Saves the current epoch milliseconds as text, so 1500000000000 becomes "1500000000000";
        // if value is null, Gson leaves b out by default and getStamped later returns b as null.
        stampedValue.a = (System.currentTimeMillis()) + "";
        String json = toJson(stampedValue);
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(PREF_NAME, AppGlobals.application.MODE_PRIVATE).edit();
        editor.putString(key, json);
        // commit returns false when the write to disk fails.
        return editor.commit();
    }


    /**
     * 字段名即存储的JSON键名
     */
    public static class StampedValue {
        // 时间戳
        public String a;
        // 字段值
        public String b;
    }

    public static void setApplyFrom(String from) {
        // Stored under the fixed key isol_apply_from, the same key PreferenceStore uses, so this
        // and PreferenceStore's default-store setter overwrite each other.
        PreferenceUtil.putString("isol_apply_from", from);
    }

    public static String getApplyFrom() {
        String applyFrom = PreferenceUtil.getString("isol_apply_from");
        return applyFrom;
    }


}

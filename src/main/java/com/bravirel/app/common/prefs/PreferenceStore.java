/*
 * Typed key-value access over two SharedPreferences files, a default one and a common one, each
 * served by one shared PreferenceStore instance. Every call opens the file by name through
 * AppGlobals.application, so that field must already be set. Each put commits synchronously and
 * returns whether the write succeeded, while clear applies in the background. Reads fall back to
 * an empty string, zero or false when the key is missing. Stamped values pair a string with its
 * save time as Gson JSON, and the apply-from pair wraps one fixed key.
 */
package com.bravirel.app.common.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravirel.android.crypt.Security;
import com.bravirel.app.common.base.AppGlobals;

/**
 * 基于SharedPreference, 分默认和common两个存储
 */
public class PreferenceStore {

    private String name;

    private PreferenceStore(String name) {
        // The name is the SharedPreferences file name that every method below opens.
        this.name = name;
    }

    public static PreferenceStore getDefault() {
        return forName(PREF_NAME);
    }

    public static PreferenceStore getCommon() {
        return forName(COMMON_PREF_NAME);
    }

    /**
     * Only the exact common name maps to the common store; any other name, including null or an
     * unknown one, returns the default store, so no third file is created through here.
     */
    public static PreferenceStore forName(String pname) {
        if (COMMON_PREF_NAME.equals(pname)) {
            return Holder.commonStore;
        } else {
            return Holder.defaultStore;
        }
    }

    /**
     * Both instances are created when Holder is first used, which is the first forName call.
     */
    private static class Holder {
        public static PreferenceStore defaultStore = new PreferenceStore(PREF_NAME);
        public static PreferenceStore commonStore = new PreferenceStore(COMMON_PREF_NAME);
    }

    private static final String PREF_NAME = "RONG360APP";

    public static final String COMMON_PREF_NAME = "CC_FUND_COMMON";

    public String getName() {
        return name;
    }


    public boolean remove(String key) {
        // The file is looked up again on each call, so the store keeps no state besides its name.
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Stores the output of Security.encode, not the plain text; getString on the same key returns
     * that encoded form.
     */
    public boolean putEncryptedString(String key, String str) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        str = Security.encode(str, false);
        editor.putString(key, str);
        return editor.commit();
    }

    public boolean putString(String key, String str) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        editor.putString(key, str);
        return editor.commit();
    }

    public String getString(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    public String getStringOrDefault(String key, String value) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getString(key, value);
    }

    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE)
                .edit();
        editor.putInt(key, value);
        return editor.commit();
    }


    public int getInt(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    /**
     * The boxed argument is unboxed for the editor, so it must not be null; putFloat and putLong
     * have the same rule.
     */
    public boolean putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public Boolean getBoolean(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public Boolean getBooleanOrDefault(String key, boolean defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public boolean putFloat(String key, Float value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public Float getFloat(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getFloat(key, 0.0f);
    }

    public Float getFloatOrDefault(String key, float defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getFloat(key, defValue);
    }


    public boolean putLong(String key, Long value) {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public Long getLong(String key) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    public Long getLongOrDefault(String key, long defValue) {
        SharedPreferences prefs = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }


    private String toJson(StampedValue value) {
        return new Gson().toJson(value);
    }

    private StampedValue fromJson(String json) {
        return new Gson().fromJson(json, StampedValue.class);
    }

    /**
     * clear all preference
     */
    public void clear() {
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        editor.clear();
        // Unlike the put methods this uses apply, so the clear is written in the background and no
        // success flag is returned.
        editor.apply();
    }

    /**
     * 获取某个字段值及其保存时的时间戳
     */
    public StampedValue getStamped(String key) {
        String json = getString(key);
        StampedValue value = new StampedValue();
        // A missing key reads as an empty string through getString, giving a value whose two
        // fields are empty rather than null.
        if (TextUtils.isEmpty(json)) {
            value.a = "";
            value.b = "";
        } else {
            // Any non-empty string is parsed as StampedValue JSON, so the key is expected to hold
            // what putStamped wrote.
            value = fromJson(json);
        }
        return value;

    }

    /**
     * 保存某个字段值及当前时间戳
     */
    public boolean putStamped(String key, String value) {
        StampedValue stampedValue = new StampedValue();
        stampedValue.b = value;
        // The time is stored as the decimal text of the epoch milliseconds, so 1500000000000
        // becomes "1500000000000" and the JSON looks like {"a":"1500000000000","b":"v"}.
        stampedValue.a = (System.currentTimeMillis()) + "";
        String json = toJson(stampedValue);
        SharedPreferences.Editor editor = AppGlobals.application.getSharedPreferences(getName(), AppGlobals.application.MODE_PRIVATE).edit();
        editor.putString(key, json);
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

    public void setApplyFrom(String from) {
        // The value lives under the fixed key isol_apply_from in this store's file, and
        // getApplyFrom returns an empty string until it is set.
        putString("isol_apply_from", from);
    }

    public String getApplyFrom() {
        String applyFrom = getString("isol_apply_from");
        return applyFrom;
    }


}

package com.bravirel.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 安装标识: made once per install and kept in its own preferences, so it stays the same across
 * restarts.
 */
public class UuidManager {

    private static final String PREF_NAME = "uuid_manager";
    private static final String KEY_UUID = "uuid";

    private static final UuidManager INSTANCE = new UuidManager();

    private String uuid;

    public static UuidManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param presetUuid the id to keep when none is stored yet; null makes a random one
     */
    public synchronized void init(Context context, String presetUuid) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = TextUtils.isEmpty(presetUuid) ? UUID.randomUUID().toString() : presetUuid;
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
    }

    /**
     * null before init.
     */
    public synchronized String getUuid() {
        return uuid;
    }
}

package com.bravirel.app.common.account;

import android.text.TextUtils;

import com.bravirel.app.common.prefs.PreferenceUtil;

/**
 * 当前登录用户。Kept in the app's preferences, so a restart finds the same user logged in.
 */
public class UserSession {

    private static final String KEY_USER_ID = "session_user_id";
    private static final String KEY_TICKET = "session_ticket";
    private static final String KEY_MOBILE = "session_mobile";
    private static final String KEY_USERNAME = "session_username";
    private static final String KEY_GJJ_ACCOUNT_ID = "session_gjj_account_id";
    private static final String KEY_ACCOUNT_ID = "session_account_id";

    private static UserSession instance;

    UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Logged in once both the user id and the ticket of a login are stored.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getTicket());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void saveLogin(String userid, String ticket) {
        PreferenceUtil.putString(KEY_USER_ID, userid);
        PreferenceUtil.putString(KEY_TICKET, ticket);
    }

    /**
     * "" when nobody is logged in, never null.
     */
    public String getUserId() {
        return PreferenceUtil.getString(KEY_USER_ID);
    }

    public String getUid() {
        return getUserId();
    }

    public String getTicket() {
        return PreferenceUtil.getString(KEY_TICKET);
    }

    public void setMobile(String mobile) {
        PreferenceUtil.putString(KEY_MOBILE, mobile);
    }

    public void setUsername(String username) {
        PreferenceUtil.putString(KEY_USERNAME, username);
    }

    public void setGjjAccountId(String gjjAccountId) {
        PreferenceUtil.putString(KEY_GJJ_ACCOUNT_ID, gjjAccountId);
    }

    /**
     * The fund account the user works on now (set on fund login and by the home page).
     */
    public void setAccountId(String accountId) {
        PreferenceUtil.putString(KEY_ACCOUNT_ID, accountId);
    }

    /**
     * "" when none is set, never null.
     */
    public String getAccountId() {
        return PreferenceUtil.getString(KEY_ACCOUNT_ID);
    }

    public String getCurrentAccountId() {
        return getAccountId();
    }

    /**
     * Forgets the given account if it is the current one.
     */
    public void removeAccount(String accountId) {
        if (getAccountId().equals(accountId)) {
            PreferenceUtil.remove(KEY_ACCOUNT_ID);
        }
    }

    /**
     * 本地注销: the server no longer knows the ticket, so the stored user is dropped.
     */
    public void logout() {
        clear();
    }

    public void clear() {
        PreferenceUtil.remove(KEY_USER_ID);
        PreferenceUtil.remove(KEY_TICKET);
        PreferenceUtil.remove(KEY_MOBILE);
        PreferenceUtil.remove(KEY_USERNAME);
        PreferenceUtil.remove(KEY_GJJ_ACCOUNT_ID);
        PreferenceUtil.remove(KEY_ACCOUNT_ID);
    }
}

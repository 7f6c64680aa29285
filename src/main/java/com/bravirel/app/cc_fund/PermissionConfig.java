/*
 * Keeps the three custom download-manager permission names as compile-time string constants, each
 * the application id followed by a permission suffix.
 */
package com.bravirel.app.cc_fund;

public final class PermissionConfig {
    public static final class Permissions {
        public static final String ACCESS_DOWNLOAD_MANAGER = "com.bravirel.app.cc_fund.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "com.bravirel.app.cc_fund.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "com.bravirel.app.cc_fund.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}

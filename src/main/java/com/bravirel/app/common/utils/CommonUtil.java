/*
 * Process-wide helpers built around the application context that init stores: init must run first,
 * since many methods read appContext or the package, version, meta-data and signature values it
 * caches. Beside the device, network, unit-conversion, JSON and hashing helpers, the class drives
 * the self-upgrade flow. checkAppUpgrade posts a request whose AppUpgradeCallback calls
 * showUpgradeDialog, whose confirm listener calls downloadApk, which saves into the folder chosen
 * by getDiskCacheDir and attaches a status tracker. The two selected-city helpers parse one shared
 * preference value, and the channel read from the APK is cached in a static field after the first
 * read.
 */
package com.bravirel.app.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;
import com.bravirel.downloads.manager.DownloadController;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.DownloadStatusTracker;
import com.bravirel.uuid.UuidManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class CommonUtil {
    public static final String ORG_NAME = "examplefin";
    public static final String PLUGIN_APK_NAME = "piece_income_plugin_151233.apk";

    private static final String HOST_KEY = "HOST";
    private static final String RUNTIME_MODE_KEY = "RUNTIME_MODE";
    private static final String MODE_RELEASE = "release";
    private static final String MODE_DEBUG = "debug";

    private static final String UNKNOWN_USER_ID = "UNKOWN_ANDROID_USER";

    /**
     * Expected hex MD5 of the first signing certificate; init compares it with the installed
     * package's certificate to set signatureValid.
     */
    private static final String SIGNATURE_MD5 = "5cdc08a1fcb9e989bb2726351f16e528";

    /**
     * Saved by init; the helpers that reach system services or resources through it need init to
     * have run first.
     */
    static Context appContext;

    /**
     * Filled by init from PackageManager; they stay null or 0 if init has not run or the package
     * lookup failed.
     */
    private static String packageName, versionName;
    private static int versionCode;
    private static Bundle metaData;
    /**
     * Preference key shared by setJsdDisabled and isJsdDisabled.
     */
    private static final String JSD_STATE_KEY = "jsd_state_disabled";

    private static long startTime;
    /**
     * One shared Gson instance serves all JSON helpers, which is possible because Gson instances
     * are thread-safe.
     */
    private static final Gson GSON = new Gson();
    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * False until init finds a matching certificate hash; md5String also uses it to decide whether
     * to log an encoding error.
     */
    private static boolean signatureValid = false;
    /**
     * Cache for getChannelFromApk, where an empty value means the APK has not been read yet.
     */
    private static String channel = "";

    /**
     * Must be called with the Application before the other helpers. If the package lookup throws
     * NameNotFoundException, the exception is swallowed and the cached fields keep their defaults.
     */
    public static void init(Application c) {
        appContext = c;

        // Prepares the UUID manager that getUuid later reads.
        UuidManager.getInstance().init(appContext, null);

        PackageManager manager = appContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);

            versionName = info.versionName;
            versionCode = info.versionCode;
            packageName = appContext.getPackageName();
            metaData = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;

            // Hashes the first signing certificate with md5Hex and compares it with SIGNATURE_MD5.
            // A null hash from md5Hex compares unequal, so signatureValid stays false.
            signatureValid = SIGNATURE_MD5.equals(CommonUtil.md5Hex(manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray()));

        } catch (PackageManager.NameNotFoundException e) {

        }

    }


    /**
     * 选择的城市code
     */
    public static String getSelectedCityCode() {
        String s = PreferenceUtil.getString("SELECT_CITY_INFO");
        if (!TextUtils.isEmpty(s)) {
            String[] parts = s.split("_");
            // SELECT_CITY_INFO holds name_code: "Beijing_110000" splits into the name "Beijing"
            // and the code "110000". Any other part count, such as a name that itself contains an
            // underscore or a value like "Beijing_" that split trims to one part, yields "".
            if (parts.length == 2)
                return parts[1];
        }
        return "";
    }

    /**
     * 选择的城市name
     */
    public static String getSelectedCityName() {
        String s = PreferenceUtil.getString("SELECT_CITY_INFO");
        if (!TextUtils.isEmpty(s)) {
            String[] parts = s.split("_");
            // Same parsing as getSelectedCityCode, but returns the first part, the name.
            if (parts.length == 2)
                return parts[0];
        }
        return "";
    }

    public static String getPackageName() {
        return packageName;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }


    public static boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network, getActiveNetworkInfo returns null, which counts as offline; a
        // network that is still connecting counts as available.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            // Null or empty input returns null. Malformed Base64 throws IllegalArgumentException,
            // which is caught, and bytes that do not form an image make BitmapFactory return null.
            if (!TextUtils.isEmpty(base64)) {
                byte[] data = Base64.decode(base64, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static boolean isAppInBackground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        // Finds the entry whose process name equals the package name, which is the main process.
        // Any importance other than IMPORTANCE_FOREGROUND counts as background, and the method
        // returns false if no entry matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean killProcessIfBackground() {
        // Decides by the top task rather than by process importance, so an empty task list also
        // leads to the process being killed.
        if (!isTopActivityOwnApp()) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }

        return false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Checks only the Wi-Fi network's own state, whichever network is the active default.
        return info != null && info.isConnected();
    }

    public static boolean isSignatureValid() {
        return signatureValid;
    }

    /**
     * 是否模拟器启动
     */
    public static boolean isEmulator(Context context) {

        boolean ret = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device ID can throw, for example without phone-state permission; the
            // exception is swallowed, and only the Build.MODEL comparisons then decide.
            String imei = tm.getDeviceId();
            ret = "000000000000000".equals(imei);
        } catch (Exception e) {
        }

        return ret || Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.equals("Droid4X-WIN");
    }

    /**
     * 是否开启GPS
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager alm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * SIM卡运营商
     */
    public static String getSimOperator2() {

        // Without init this returns "". A failing TelephonyManager call also keeps the "" default.
        if (appContext == null) {
            return "";
        }

        String simOperator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = telephonyManager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simOperator;

    }

    /**
     * SIM卡运营商名称
     */
    public static String getSimOperatorName2() {

        if (appContext == null) {
            return "";
        }

        String simOperatorName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            simOperatorName = telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simOperatorName;

    }


    public static String getUuid() {
        return UuidManager.getInstance().getUuid();
    }

    public static String getDeviceId2() {
        String deviceId = null;
        // Unlike the SIM helpers, this returns null rather than "" when the call throws.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {

        }
        return deviceId;
    }


    public static String getAndroidId() {
        return Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    /**
     * 获取友盟的渠道号
     */
    public static String getUmengChannel() {
        Bundle metaData = getMetaData();
        if (metaData == null) {
            return null;
        }
        String umengChannel = null;
        umengChannel = metaData.getString("UMENG_CHANNEL");
        // Android stores an all-digit manifest meta-data value as an int, so getString returns
        // null and the int is read instead. A missing key makes getInt return 0, which gives "0".
        if (umengChannel == null) {
            try {
                int channelInt = metaData.getInt("UMENG_CHANNEL");
                umengChannel = String.valueOf(channelInt);
            } catch (Exception e) {

            }
        }

        return umengChannel;
    }

    public static Bundle getMetaData() {
        return metaData;
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return appContext.getResources().getDisplayMetrics();
    }


    /**
     * @return md5 hex encoded string w/o salt
     */
    public static String md5Hex(byte[] bytes) {
        String ret = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] md = md5.digest();

            StringBuilder sb = new StringBuilder();
            // Each digest byte is masked to 0–255 and written as two lowercase hex digits, with a
            // leading 0 added when toHexString gives one digit: byte 0x0A becomes "0a". The 16
            // bytes give 32 characters, and any exception, such as null input, returns null.
            for (byte b : md) {
                if (Integer.toHexString(0xFF & b).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & b));
                else
                    sb.append(Integer.toHexString(0xFF & b));
            }
            ret = sb.toString();
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * md5 加密字符串
     */
    public static String md5String(String str) {
        String ret = "";
        // Null or empty input returns "", an unsupported encoding returns null, and any other
        // input returns md5Hex of its UTF-8 bytes.
        if (TextUtils.isEmpty(str))
            return ret;
        try {
            ret = CommonUtil.md5Hex(str.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            if (CommonUtil.isSignatureValid()) {
                Log.e("CommonUtil", "md5 加密出错，[str:" + str + "]", e);
            }
            ret = null;
        }
        return ret;
    }

    /**
     * 获取当前用网络wifi/2g/3g
     */
    public static String getNetworkType() {
        ConnectivityManager connMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "other";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
            return "wimax";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // For mobile data this returns the subtype name the system reports, such as "LTE".
            // Types not tested here, such as Ethernet, fall through to "other".
            return networkInfo.getSubtypeName();
        } else {
            return "other";
        }
    }

    /**
     * 把dp值转换成像素
     */
    public static int dpToPx(float dipValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 11dp at density 1.5 gives 16.5
        // + 0.5 = 17.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 把dp值转换成像素
     */
    public static float dpToPxFloat(float dpValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Keeps the same +0.5 offset but does not truncate, so 10dp at density 2 returns 20.5.
        return dpValue * scale + 0.5f;
    }

    /**
     * 把像素值转换成dp值
     */
    public static int pxToDp(float pxValue) {
        final float scale = appContext.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 45px at density 3 gives 15.5, which truncates
        // to 15.
        return (int) (pxValue / scale + 0.5f);
    }

    /*
    * sp值转px值
    */
    public static float spToPx(float sp) {

        // Uses scaledDensity, which includes the user's font-size setting, and applies no
        // rounding.
        return sp * appContext.getResources().getDisplayMetrics().scaledDensity;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }


    /**
     * 根据进程的id(pid)获取进程的名称
     *
     * @return if not get, return default Process_%pid
     */
    public static String getProcessNameByPid(int pid) {

        final ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

        if (null != runningAppProcesses) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        }

        // Used when no running process has this pid: pid 1234 yields "Process_1234".
        // getProcessName returns null in the same case.
        String defaultName = String.format("Process_%s", pid);
        return defaultName;
    }


    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    public static boolean isTopActivityOwnApp() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first task returned; a null or empty list counts as not this app.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        String packageName = tasks.get(0).topActivity.getPackageName();
        return TextUtils.isEmpty(packageName) ? false : packageName.equals(appContext.getPackageName());
    }

    /**
     * Synchronized on the class together with isJsdDisabled, so a write and a read through
     * PreferenceUtil do not run at the same time.
     */
    public static synchronized void setJsdDisabled(boolean isDisabled) {
        PreferenceUtil.putBoolean(JSD_STATE_KEY, isDisabled);
    }

    public static synchronized boolean isJsdDisabled() {
        return PreferenceUtil.getBoolean(JSD_STATE_KEY);
    }


    /**
     * Walks from clazz up the superclass chain and checks the interfaces each class declares
     * directly, using isAssignableFrom so that sub-interfaces also match. It returns true at once
     * when clazz is interfaceClazz itself, and false once the walk reaches Object.
     */
    public static boolean implementsInterface(Class clazz, Class interfaceClazz) {
        Class c = clazz;
        while (c != interfaceClazz) {
            for (Class i : c.getInterfaces()) {
                if (interfaceClazz.isAssignableFrom(i)) {
                    return true;
                }
            }
            c = c.getSuperclass();
            if (c == Object.class) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从apk文件中获取渠道号
     */
    public static String getChannelFromApk() {

        //如果设置里面指定渠道号的话，直接返回
        if (!TextUtils.isEmpty("test") && !"test".equals("test"))
            return "test";

        //从apk中获取
        if (!TextUtils.isEmpty(channel)) {
            // After the first call, the cached value is returned whether it came from the APK or
            // from the default.
            return channel;
        }
        // This default remains when the APK has no non-empty META-INF/channel_info entry or
        // reading fails.
        channel = "test";//默认值

        ZipFile zipfile = null;
        InputStream zipStream = null;
        ZipInputStream zStream = null;

        // sourceDir is the path of the installed base APK, which is opened directly as a zip file.
        String sourceDir = appContext.getApplicationInfo().sourceDir;

        try {
            zipfile = new ZipFile(sourceDir);
            zipStream = new BufferedInputStream(new FileInputStream(sourceDir));
            zStream = new ZipInputStream(zipStream);
            ZipEntry ze = null;
            Enumeration<?> e = zipfile.entries();

            while (e.hasMoreElements()) {
                ze = (ZipEntry) e.nextElement();
                // The entry name is compared case-insensitively, and an entry of size 0 keeps the
                // default.
                if (ze.getName().equalsIgnoreCase("META-INF/channel_info")) {
                    long size = ze.getSize();
                    if (size > 0) {
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(zipfile.getInputStream(ze)));
                        String line;
                        // Each line overwrites the previous one, so the last line wins: lines "a"
                        // and "b" give "b".
                        while ((line = br.readLine()) != null) {
                            channel = line;
                        }
                        br.close();

                    }
                }
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } finally {

            // 显式关闭zip文件
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception e) {
                }
            }

            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (Exception e) {
                }
            }

            if (zStream != null) {
                try {
                    zStream.closeEntry();
                } catch (Exception e) {
                }
            }
        }

        return channel;


    }

    /**
     * 判断是否有能处理该intent的Activity
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // Only whether the returned list is non-empty decides the result; no match flags are
        // passed.
        return activities.size() > 0;
    }

    /**
     * 从String中获取resource id
     */
    public static int getResourceIdFromString(String res_string) {
        int res_id = -1;
        if (res_string != null && (res_string.startsWith("R."))) {
            // The text between the first and last dot is the type and the rest is the name:
            // "R.drawable.icon" gives type "drawable" and name "icon". Input not starting with
            // "R." returns -1.
            int begin_pos = res_string.indexOf(".");
            int end_pos = res_string.lastIndexOf(".");
            String res = res_string.substring(begin_pos + 1, end_pos);
            String str = res_string.substring(end_pos + 1, res_string.length());
            res_id = CommonUtil.getResourceId(res, str);
            return res_id;
        } else {
            return res_id;
        }
    }

    /**
     * 从String中获取resource id
     */
    public static int getResourceId(String type, String name) {
        // getIdentifier returns 0 when nothing matches, so an unknown name yields 0, not the -1 of
        // the caller's prefix check.
        int id = appContext.getResources().getIdentifier(name, type,
                appContext.getPackageName());

        return id;
    }

    public static Bitmap loadDefaultIcon(Context context) {
        Bitmap bm = null;
        try {
            // Reads an asset bundled in the APK; a missing asset raises IOException and the method
            // returns null.
            InputStream is = context.getResources().getAssets().open("rong360_icon.png");
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    public static synchronized boolean isLegacyMode() {
        return false;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {


        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Inspects at most 30 running services and matches the full class name exactly, so a
        // service beyond the first 30 is not found.
        List<ActivityManager.RunningServiceInfo> serviceList = manager
                .getRunningServices(30);
        if (null == serviceList || serviceList.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (info.service.getClassName().equals(serviceName) == true) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否root
     */
    public static boolean isDeviceRooted() {
        try {
            // Treats the device as rooted when an su binary exists at either of two fixed paths; a
            // check that throws counts as not rooted.
            if (!new File("/system/bin/su").exists() && !new File("/system/xbin/su").exists()) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取用户安装的应用名称
     */
    public static String getUserAppNames(Context context) {

        StringBuilder stringBuilder = new StringBuilder();
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo packageInfo = packageInfoList.get(i);
            // Keeps only packages without FLAG_SYSTEM and appends each display label with a
            // trailing comma, giving "Maps,Notes,"; with no such packages the result is "".
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String tmpl = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                stringBuilder.append(tmpl + ",");
            }
        }

        return stringBuilder.toString();
    }


    /**
     * 干掉后台应用
     */
    public static void killBackgroundApps(Context context) {


        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        getAvailableMemoryMb(context);

        if (procList != null) {
            int count = 0;
            for (int i = 0; i < procList.size(); i++) {
                ActivityManager.RunningAppProcessInfo procInfo = procList.get(i);
                // Larger importance values mean a process matters less, so this picks processes
                // below visible. Each package they host, except this app, is passed to
                // killBackgroundProcesses.
                if (procInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    for (int j = 0; j < procInfo.pkgList.length; j++) {
                        if (!context.getPackageName().equals(procInfo.pkgList[j])) {//不干掉自已
                            activityManager.killBackgroundProcesses(procInfo.pkgList[j]);
                            count++;
                        }
                    }
                }
            }
        }
        getAvailableMemoryMb(context);

    }


    private static long getAvailableMemoryMb(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Integer division turns bytes into whole megabytes: 1,610,612,736 bytes gives 1536.
        return info.availMem / (1024 * 1024);
    }

    public static int findCameraId(int cameraType) {
        // Returns the index of the first camera whose facing equals cameraType, or -1 when no
        // camera matches or there are none.
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据pid获取进程name
     */
    public static String getProcessName(Context context, int pid) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        // Same search as getProcessNameByPid, but with the caller's context and null instead of a
        // placeholder name.
        if (null != runningAppProcesses) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses)
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
        }
        return null;
    }

    /**
     * 去除4字节utf-8字符串
     */
    public static String stripUtf8FourByte(String original) throws UnsupportedEncodingException{
        // Walks the UTF-8 bytes lead byte by lead byte. It copies 1-, 2- and 3-byte sequences into
        // a buffer the same size as the input and skips 4-byte ones, so characters outside the
        // Basic Multilingual Plane, such as emoji, are dropped: "a😀b" gives "ab".
        byte[] bytes = original.getBytes("utf-8");
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
        for (int i = 0; i < bytes.length;) {
            short aByte = bytes[i];
            if(aByte >= 0) {
                // 1 byte, 7 bits: 0xxxxxxx
                buffer.put(bytes[i++]);
            }else{
                aByte += 256;
                // The XOR and shift give 0 only when the top four bits are 1111, which marks a
                // 4-byte lead; the index then jumps past all four bytes without copying.
                int ii = (aByte ^ 0xF0)>>4;//4bit
                if(ii == 0){
                    // 4 bytes
                    i += 4;
                }
                // 2 bytes: 110xxxxx 10xxxxxx
                // first byte, drop the lower 5 bits
                if (((aByte ^ 0xC0)>>5) == 0) {
                    // After a skip, aByte still holds the 1111xxxx lead, which fails both tests,
                    // so nothing extra is copied.
                    buffer.put(bytes, i, 2);
                    i += 2;
                }
                // 3 bytes: 1110xxxx 10xxxxxx 10xxxxxx
                // first byte, drop lower 4 bits
                else if (((aByte ^ 0xE0)>>4) == 0) {
                    buffer.put(bytes, i, 3);
                    i += 3;
                }
            }
        }
        // flip sets the limit to the number of bytes written, so only the kept bytes are decoded
        // from the backing array.
        buffer.flip();
        return new String(buffer.array(), 0, buffer.limit(), "utf-8");
    }


    /**
     * 获取硬盘缓存文件夹
     * @param uniqueName 缓存文件夹的名称
     * @param externalCacheAlowed 是否允许使用外部存储
     */
    public static File getDiskCacheDir(Context context, String uniqueName, boolean externalCacheAlowed) {
        File cacheDir = null;
        // External storage is chosen only when it is allowed, mounted and covered by the write
        // permission; the folder is uniqueName under the storage root.
        if (externalCacheAlowed && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && CommonUtil.hasWriteStoragePermission(context)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), uniqueName);
        }

        if (cacheDir != null) {
            // If that folder is missing and cannot be created, the internal cache directory is
            // returned instead, just as when external storage is not chosen.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                cacheDir = context.getCacheDir();
            }

            return cacheDir;
        } else {
            return context.getCacheDir();
        }
    }

    private static boolean hasWriteStoragePermission(Context context) {
        if (context.checkCallingOrSelfPermission(WRITE_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    public static void checkAppUpgrade(Context context, boolean showLatestToast) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The endpoint can be overridden through the system property fund.upgrade.url. The request
        // carries an empty parameter map, and the response is handled by AppUpgradeCallback.
        HttpClientUtil.enqueueCall(new HttpRequest(System.getProperty("fund.upgrade.url", "https://service.example/gjj/mapi/androidv10/upinfo"), params, true), new AppUpgradeCallback(context, showLatestToast));
    }

    public static void showUpgradeDialog(final Context context, final String isForce, final String url, final String md5, String desc) {

        // A flag of "1" selects button mode 2 and other values mode 1. Literal backslash-n
        // sequences in the server text become real line breaks.
        ConfirmDialog cDialog = new ConfirmDialog(context).setButtonMode("1".equals(isForce) ? 2 : 1).setTitle("发现新版本").setMessage(desc.replace("\\n","\n")).setPositiveText("升级");
        if (isForce.equals("1")) {
            // For a forced update the dialog cannot be cancelled and is marked to keep showing,
            // and no cancel text is set.
            cDialog.setCancelable(false);
            cDialog.setKeepShowing(true);
        } else {
            cDialog.setNegativeText("取消");
        }

        // The negative listener is attached in both modes; it only dismisses the dialog.
        cDialog.setOnNegativeClickListener(new UpgradeCancelListener(cDialog));
        cDialog.setOnPositiveClickListener(new UpgradeConfirmListener(cDialog, isForce, url, md5));

        if (!cDialog.isShowing()) {
            cDialog.show();
        }
    }

    static void downloadApk(String murl, String mServerMd5) {

        DownloadItem dItem = new DownloadItem();
        dItem.murl = murl;
        dItem.mServerMd5 = mServerMd5;
        // The file name is the URL text after the last slash: ".../app-2.1.apk" gives
        // "app-2.1.apk", and a URL without a slash keeps the whole string.
        String filename = murl.substring(murl.lastIndexOf("/")+1, murl.length());
        // The file goes to examplefin/update on external storage when getDiskCacheDir allows it,
        // otherwise to the internal cache directory.
        dItem.mfileDir = CommonUtil.getDiskCacheDir(appContext, "/examplefin/update", true).getPath();
        dItem.mfileName = filename;

        // startDownload returns -1 when it rejects the item; the returned id is stored on the same
        // item that the tracker later watches.
        dItem.mdownloadid = DownloadController.getInstance(AppGlobals.application).startDownload(dItem);

        if (dItem.mdownloadid == -1) {
            RLog.dot("AppUpgradeDownload", "AppUpgradeDownload " + murl + " download param is wrong", new Object[0]);
        } else if (dItem.mdownloadid == -1) {
            RLog.dot("AppUpgradeDownload", "AppUpgradeDownload " + murl + " download param is wrong", new Object[0]);
        } else { // 下载进度


            // On success, a status tracker for this item gets an AppUpgradeDownloadListener and is
            // registered with the controller to follow progress.
            DownloadStatusTracker statusTracker = new DownloadStatusTracker(AppGlobals.application, dItem);
            statusTracker.setListener(new AppUpgradeDownloadListener(dItem, statusTracker, murl));
            DownloadController.getInstance(AppGlobals.application).addStatusListener(statusTracker);
        }

    }

}

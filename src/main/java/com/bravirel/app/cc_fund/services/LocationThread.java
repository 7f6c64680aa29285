/*
 * HandlerThread that owns a Baidu LocationClient and does all client work on its own looper
 * through LocationHandler. Callers start the thread, then call requestLocation. That call builds
 * the handler lazily, sends MSG_START once and sends MSG_REQUEST every time; requestStop and
 * quitThread queue MSG_STOP and MSG_QUIT. A request is answered from the cached fix if it
 * succeeded; otherwise the client is started. LocationReceiver then stores each fix, saves it to
 * preferences as JSON, marks success and hands it to the callback. The callback therefore runs on
 * this thread, not the main thread.
 */
package com.bravirel.app.cc_fund.services;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bravirel.app.cc_fund.domain.LatLong;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.prefs.PreferenceUtil;

/**
 * 负责工作的handler，仅处理定位能力
 */
public class LocationThread extends HandlerThread {
    public static final String THREAD_NAME = "LOCATION_THREAD";

    public static final int MSG_START = 1000; // 启动locationClient
    public static final int MSG_REQUEST = 1001; // 申请定位
    public static final int MSG_STOP = 1002; // 关闭locationClient
    public static final int MSG_QUIT = 1003; //关闭线程

    public interface LocationCallback {
        void onLocationReceived(LatLong location);
    }

    private LocationHandler handler;
    /**
     * Only the calling thread reads or writes it, so MSG_START is queued once per thread lifetime;
     * requestStop and quit do not reset it.
     */
    private boolean started = false;

    public LocationThread() {
        super(THREAD_NAME);
    }

    /**
     * 申请定位
     */
    public void requestLocation(LocationCallback callback) {
        if (null == handler) {
            // getLooper returns null if the thread was never started and blocks until the looper
            // exists, so start() must be called before the first request.
            handler = new LocationHandler(getLooper());
        }
        // Replaces any earlier callback, so only the latest caller is notified.
        handler.setLocationCallback(callback);
        scheduleLocation();
    }

    private void scheduleLocation() {
        if (null != handler) {
            if (!started) {
                started = true;
                // Queued ahead of MSG_REQUEST on the same looper, so the client exists before the
                // request runs.
                handler.sendEmptyMessage(MSG_START);
            }
            handler.sendEmptyMessage(MSG_REQUEST);
        }
    }

    public void requestStop() {
        if (null != handler) {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    public void quitThread() {
        if (null != handler) {
            handler.sendEmptyMessage(MSG_QUIT);
        }
    }


    public void setCallback(final LocationCallback callback) {
        if (null != handler) {
            // Does nothing until requestLocation has created the handler.
            handler.setLocationCallback(callback);
        }
    }


    /**
     * 主要业务逻辑
     */
    private static class LocationHandler extends Handler {
        private LocationCallback callback;
        //百度定位
        public LocationClient locationClient = null;
        /**
         * Inner-class listener that writes latLong and calls deliverLocation on this handler
         * instance.
         */
        public BDLocationListener locationListener = new LocationReceiver();
        /**
         * Newest fix received; it survives stopClient so later requests can be answered from it
         * without restarting the client.
         */
        private LatLong latLong;

        public LocationHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START:
                    locationClient = new LocationClient(AppGlobals.application);
                    locationClient.registerLocationListener(locationListener);
                    LocationClientOption option = new LocationClientOption();
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度
                    // Asks for an update every second; deliverLocation stops the client after the
                    // first fix it hands to a callback.
                    option.setScanSpan(1 * 1000);// 1 seconds
                    option.setOpenGps(true); // 打开gps
                    option.setEnableSimulateGps(false); // 不接收模拟的gps地址的请求
                    option.setIgnoreKillProcess(true);
                    option.setIsNeedAddress(true);
                    locationClient.setLocOption(option);
                    break;
                case MSG_REQUEST:
                    handleLocationRequest();
                    break;
                case MSG_STOP:
                    stopClient();
                    break;
                case MSG_QUIT:
                    // The looper quits only when a client exists. If MSG_START never ran, this
                    // message does nothing and the thread keeps running.
                    if (null != locationClient) {
                        locationClient.stop();
                        locationClient = null;
                        Looper looper = Looper.myLooper();
                        if (null != looper) {
                            looper.quit();
                        }
                    }
                    break;
            }
        }

        /**
         * A cached successful fix is delivered at once; otherwise the client is started and the fix
         * arrives through LocationReceiver.
         */
        public void handleLocationRequest() {
            if (null != latLong && latLong.isSuccess) {
                deliverLocation();
            } else {
                // Relies on MSG_START having already run, since locationClient is null before it.
                locationClient.start();
            }
        }

        public void stopClient() {
            if (null != locationClient) {
                locationClient.stop();
            }
        }

        private void deliverLocation() {
            if (null != callback && null != latLong) {
                callback.onLocationReceived(latLong);
                // Stopping after each delivery makes one request yield one fix. A fix arriving
                // while no callback is set leaves the client running.
                stopClient();
            }
        }

        public void setLocationCallback(final LocationCallback callback) {
            this.callback = callback;
        }

        public class LocationReceiver implements BDLocationListener {

            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                if (bdLocation != null) {
                    // A new object is built on every fix, failed or not, so the cache always
                    // reflects the newest result.
                    latLong = new LatLong(bdLocation.getLatitude(), bdLocation.getLongitude());
                    // Built by concatenation with every value quoted. Example: latitude 30.5,
                    // longitude 114.3 and address X give
                    // {"lat":"30.5","lon":"114.3","address":"X"}.
                    PreferenceUtil.putString("location_json_str",
                            "{"+"\"lat\":"+"\""+bdLocation.getLatitude() +"\""+","
                                    + "\"lon\":"+"\""+bdLocation.getLongitude() +"\""+","
                                    +"\"address\":"+"\""+ bdLocation.getAddrStr()+"\""+
                                    "}");
                    // For loc types 61, 161 and 66 the fix counts as successful; for any other
                    // type it fails only when latitude equals Double.MIN_VALUE.
                    if (bdLocation.getLocType() != 61
                            && bdLocation.getLocType() != 161
                            && bdLocation.getLocType() != 66) {
                        if (bdLocation.getLatitude() == Double.MIN_VALUE) {
                            latLong.isSuccess = false;
                        } else {
                            latLong.isSuccess = true;
                        }
                    } else {
                        latLong.isSuccess = true;
                    }
                    // Called whether or not the fix succeeded, so the callback has to check
                    // isSuccess itself.
                    deliverLocation();
                }
            }
        }
    }
}

/*
 * Runs as an Android bound service that owns a LocationService2 locator. The locator is created
 * and started in onCreate, clients start and stop locating through it, and onDestroy releases it.
 * A client binds, casts the IBinder from onBind to LocalBinder and calls getService to reach this
 * instance.
 */
package com.bravirel.app.cc_fund.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bravirel.app.cc_fund.domain.LatLong;

/**
 *
 * 定位服务
 *
 */
public class LocationService extends Service {
    /**
     * Interface expose get the last position
     */
    public interface LocationListener {
        void onLocationChanged(LatLong latlong);
    }

    /**
     * Returned by onBind. getService hands back the enclosing service, so a client in the same
     * process calls its methods directly.
     */
    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    private LocalBinder binder = new LocalBinder();
    private LocationService2 locator;

    @Override
    public void onCreate() {
        super.onCreate();
        locator = new LocationService2();
        locator.start();
    }

    public void startLocating() {
        // locator is set only in onCreate, so a call that arrives before it does nothing.
        if (locator != null) {
            locator.startLocation();
        }
    }

    public void stopLocating() {
        if (locator != null) {
            locator.stopLocation();
        }
    }

    public void addLocationListener(final LocationListener listener) {
        if (locator != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locator != null) {
            locator.release();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

package com.bravirel.app.cc_fund.domain;

/**
 * A location fix; isSuccess tells whether the fix is usable.
 */
@SuppressWarnings("all")
public class LatLong {
    public double lat;
    public double lng;
    public boolean isSuccess;

    public LatLong(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}

// Stand-in for Baidu's location SDK LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    boolean openGps;
    boolean isNeedAddress;

    /**
     * Mode, scan span, simulated GPS and kill-process settings are dropped in this stub, while
     * Baidu's option keeps them.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}

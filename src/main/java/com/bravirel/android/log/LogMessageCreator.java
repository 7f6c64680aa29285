/*
 * Rebuilds LogMessage objects from a Parcel. Each one is taken from Logger's shared pool instead
 * of being newly allocated, so parceled messages can be recycled like messages created locally.
 */
package com.bravirel.android.log;

import android.os.Parcel;
import android.os.Parcelable;

final class LogMessageCreator implements Parcelable.Creator<LogMessage> {
    @Override
    public LogMessage createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public LogMessage[] newArray(int size) {
        return newMessageArray(size);
    }

    public LogMessage fromParcel(Parcel in) {
        LogMessage p = Logger.obtainMessage();
        p.readFromParcel(in);
        return p;
    }

    public LogMessage[] newMessageArray(int size) {
        return new LogMessage[size];
    }
}

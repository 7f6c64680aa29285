package com.bravirel.android.log;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条日志: what Logger.log queues and LogWriteHandler writes. Pooled by Logger.
 */
public class LogMessage implements Parcelable {

    public static final Parcelable.Creator<LogMessage> CREATOR = new LogMessageCreator();

    /** RLog level: LEVEL_DEBUG, LEVEL_DOT or LEVEL_STAT; also picks the data file. */
    public int priority;
    /** The action, written as params.pagename. */
    public String group;
    /** The tag, written as event_name. */
    public String event;
    /** Free text (a duration or an error message). */
    public String message;
    /** key,value pairs and Maps. */
    public Object[] params;
    public Throwable throwable;

    public void clear() {
        priority = 0;
        group = null;
        event = null;
        message = null;
        params = null;
        throwable = null;
    }

    public void readFromParcel(Parcel in) {
        priority = in.readInt();
        group = in.readString();
        event = in.readString();
        message = in.readString();
        params = in.readArray(LogMessage.class.getClassLoader());
        throwable = (Throwable) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priority);
        dest.writeString(group);
        dest.writeString(event);
        dest.writeString(message);
        dest.writeArray(params);
        dest.writeSerializable(throwable);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

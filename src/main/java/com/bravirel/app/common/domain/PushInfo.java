/*
 * Carries a push message's fields between Android components as a Parcelable. Callers fill the
 * public fields directly. writeToParcel flattens them into a Parcel, and CREATOR rebuilds an
 * instance through the Parcel constructor. A Parcel stores no field names, so both methods depend
 * on one shared sequence of types: seven strings, a long for msgId, a string, an int for s, eight
 * strings, and a final int for notificationId.
 */
package com.bravirel.app.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pass-through push message. writeToParcel and the Parcel constructor handle the same fields in
 * the same order.
 */
@SuppressWarnings("all")
public class PushInfo implements Parcelable {
    public String url;
    public String type;
    public String title;
    public String id;
    public String product;
    public String source;
    public String data;
    public long msgId;
    public String account_id;
    public int s;
    public String o;
    public String times;
    public String ut;
    public String bank_id;
    public String bank_name;
    public String aid;
    public String taskId;
    public String pushId;
    public int notificationId;

    public PushInfo() {
    }

    /**
     * Reads in exactly writeToParcel's order. A field added to or moved in one method but not the
     * other shifts every later read onto the wrong value or type.
     */
    protected PushInfo(Parcel in) {
        url = in.readString();
        type = in.readString();
        title = in.readString();
        id = in.readString();
        product = in.readString();
        source = in.readString();
        data = in.readString();
        msgId = in.readLong();
        account_id = in.readString();
        s = in.readInt();
        o = in.readString();
        times = in.readString();
        ut = in.readString();
        bank_id = in.readString();
        bank_name = in.readString();
        aid = in.readString();
        taskId = in.readString();
        pushId = in.readString();
        notificationId = in.readInt();
    }

    /**
     * Android's Parcelable machinery looks this static field up to rebuild instances. newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel in) {
            return new PushInfo(in);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(id);
        dest.writeString(product);
        dest.writeString(source);
        dest.writeString(data);
        dest.writeLong(msgId);
        dest.writeString(account_id);
        dest.writeInt(s);
        dest.writeString(o);
        dest.writeString(times);
        dest.writeString(ut);
        dest.writeString(bank_id);
        dest.writeString(bank_name);
        dest.writeString(aid);
        dest.writeString(taskId);
        dest.writeString(pushId);
        dest.writeInt(notificationId);
    }
}

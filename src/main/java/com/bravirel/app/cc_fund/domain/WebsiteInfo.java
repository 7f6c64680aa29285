package com.bravirel.app.cc_fund.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The fund websites of a city; can_login "0" = not supported (not_support_msg says why).
 */
@SuppressWarnings("all")
public class WebsiteInfo {
    /**
     * The requester, set on the client.
     */
    public Object mHost;

    public String can_login;
    public String not_support_msg;
    public List<Website> websites;

    public static class Website implements Parcelable {
        public String id;
        public String title;
        public String description;

        protected Website(Parcel in) {
            id = in.readString();
            title = in.readString();
            description = in.readString();
        }

        public static final Creator<Website> CREATOR = new Creator<Website>() {
            @Override
            public Website createFromParcel(Parcel in) {
                return new Website(in);
            }

            @Override
            public Website[] newArray(int size) {
                return new Website[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(description);
        }
    }
}

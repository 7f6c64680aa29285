/*
 * Holds the parsed city list: a list of hot cities and a map from initial letter to its cities.
 * City is Parcelable so that one city can travel in an Intent or a Bundle.
 */
package com.bravirel.app.cc_fund.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reply of appv10/cities: the hot cities, and all cities under their initial letter.
 */
@SuppressWarnings("all")
public class Cities {
    public List<City> hot;
    /**
     * A LinkedHashMap keeps its keys in insertion order, so walking it yields the letters in the
     * order they were parsed.
     */
    public LinkedHashMap<String, List<City>> citys;

    public static class City implements Parcelable {
        public String id;
        public String name;

        public City() {
        }

        public City(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Reads id and then name, the same order writeToParcel uses; changing one order without
         * the other would swap the two fields.
         */
        protected City(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        public static final Creator<City> CREATOR = new Creator<City>() {
            @Override
            public City createFromParcel(Parcel in) {
                return new City(in);
            }

            @Override
            public City[] newArray(int size) {
                return new City[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }
    }
}

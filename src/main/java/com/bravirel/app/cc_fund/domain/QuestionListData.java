/*
 * A page of questions with a type list, paging fields and contact tips, made Parcelable together
 * with its Question items so it can pass through a Parcel. Each writeToParcel writes the fields in
 * exactly the order the matching Parcel constructor reads them. Adding a field means adding it at
 * the same position in both methods, or the values that follow are read into the wrong fields.
 */
package com.bravirel.app.cc_fund.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionListData implements Parcelable {
    public List<String> typeList;
    public String currentType;
    public String page;
    public String rn;
    public String is_last_page;
    public List<Question> list;
    public String tips;
    public List<String> tips_tel;

    public static class Question implements Parcelable {
        public String id;
        public String title;
        public String reply_num;
        public String page_view_count;
        public String tags;
        public String content;
        /**
         * Defaults to true, but the Parcel constructor overwrites it with the stored byte, so an
         * item passed through a Parcel keeps its state.
         */
        public boolean isHiding = true;

        /**
         * The only constructor reads from a Parcel and is protected, which leaves CREATOR as the
         * public way to build one from a Parcel.
         */
        protected Question(Parcel in) {
            id = in.readString();
            title = in.readString();
            reply_num = in.readString();
            page_view_count = in.readString();
            tags = in.readString();
            content = in.readString();
            isHiding = in.readByte() != 0;
        }

        public static final Creator<Question> CREATOR = new Creator<Question>() {
            @Override
            public Question createFromParcel(Parcel in) {
                return new Question(in);
            }

            @Override
            public Question[] newArray(int size) {
                return new Question[size];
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
            dest.writeString(reply_num);
            dest.writeString(page_view_count);
            dest.writeString(tags);
            dest.writeString(content);
            // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
            // byte.
            dest.writeByte((byte) (isHiding ? 1 : 0));
        }
    }

    protected QuestionListData(Parcel in) {
        typeList = in.createStringArrayList();
        currentType = in.readString();
        page = in.readString();
        rn = in.readString();
        is_last_page = in.readString();
        // Items are rebuilt through Question.CREATOR to match writeTypedList in writeToParcel; a
        // list written as null reads back as null.
        list = in.createTypedArrayList(Question.CREATOR);
        tips = in.readString();
        tips_tel = in.createStringArrayList();
    }

    public static final Creator<QuestionListData> CREATOR = new Creator<QuestionListData>() {
        @Override
        public QuestionListData createFromParcel(Parcel in) {
            return new QuestionListData(in);
        }

        @Override
        public QuestionListData[] newArray(int size) {
            return new QuestionListData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(typeList);
        dest.writeString(currentType);
        dest.writeString(page);
        dest.writeString(rn);
        dest.writeString(is_last_page);
        dest.writeTypedList(list);
        dest.writeString(tips);
        dest.writeStringList(tips_tel);
    }
}

/*
 * A date and change pair that can travel in a Parcel, written and read back as two strings in the
 * same order.
 */
package com.ralvemex.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One change of the balance: its date and the change, both as the server sent them.
 */
public class HistoryItem implements Parcelable {

    private String mDate;
    private String mChange;

    public HistoryItem() {
    }

    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel in) {
            return new HistoryItem(in);
        }

        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };

    /**
     * Reads the date, then the change, as writeToParcel writes them; swapping the order on one
     * side would swap the two values.
     */
    protected HistoryItem(Parcel in) {
        mDate = in.readString();
        mChange = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDate);
        dest.writeString(mChange);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getmChange() {
        return mChange;
    }

    public void setmChange(String mChange) {
        this.mChange = mChange;
    }
}

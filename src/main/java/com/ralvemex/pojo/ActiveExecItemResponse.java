/*
 * Wraps a single JSON string so it can be passed between Android components as a Parcelable; that
 * string is its only state.
 */
package com.ralvemex.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveExecItemResponse implements Parcelable {

    private String json;

    public ActiveExecItemResponse() {

    }


    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public static final Creator<ActiveExecItemResponse> CREATOR = new Creator<ActiveExecItemResponse>() {
        @Override
        public ActiveExecItemResponse createFromParcel(Parcel in) {
            return new ActiveExecItemResponse(in);
        }

        @Override
        public ActiveExecItemResponse[] newArray(int size) {
            return new ActiveExecItemResponse[size];
        }
    };

    /**
     * Reads back the one string written by writeToParcel, so both sides must keep the same
     * single-field layout; a null string round-trips as null.
     */
    protected ActiveExecItemResponse(Parcel in) {
        json = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }
}

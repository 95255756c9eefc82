package com.ralvemex.pojo;

import android.os.Parcel;

/**
 * Parsed answer to an activity run: the raw json, the new balance label, the result and the
 * message. It travels back from the quiz as the "quiz" extra.
 */
public class ActiveExecResponse extends ActiveExecItemResponse {

    private String balanceLabel;
    private String result;
    private String message;

    public ActiveExecResponse() {
    }

    /**
     * Rebuilds the "quiz" extra as an ActiveExecResponse, with the fields this class adds.
     */
    public static final Creator<ActiveExecResponse> CREATOR = new Creator<ActiveExecResponse>() {
        @Override
        public ActiveExecResponse createFromParcel(Parcel in) {
            return new ActiveExecResponse(in);
        }

        @Override
        public ActiveExecResponse[] newArray(int size) {
            return new ActiveExecResponse[size];
        }
    };

    /**
     * The json is read by the parent first, as its writeToParcel wrote it first.
     */
    protected ActiveExecResponse(Parcel in) {
        // The parent's fields come first, as writeToParcel also writes the parent first.
        super(in);
        balanceLabel = in.readString();
        result = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, since the constructor reads the parent's fields before this class's.
        super.writeToParcel(dest, flags);
        dest.writeString(balanceLabel);
        dest.writeString(result);
        dest.writeString(message);
    }

    public String getBalanceLabel() {
        return balanceLabel;
    }

    public void setBalanceLabel(String balanceLabel) {
        this.balanceLabel = balanceLabel;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

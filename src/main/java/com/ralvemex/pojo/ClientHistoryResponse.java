package com.ralvemex.pojo;

import java.util.ArrayList;

/**
 * Balance history of the client: either a server message or the list of changes, plus the balance
 * label and the raw json.
 */
public class ClientHistoryResponse {

    /**
     * Set instead of the history list when the server answers with a message.
     */
    private String message;
    private ArrayList<HistoryItem> mHistoryItems;
    private String balance;
    /**
     * The raw answer; nothing shown here reads it back.
     */
    private String json;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<HistoryItem> getmHistoryItems() {
        return mHistoryItems;
    }

    public void setmHistoryItems(ArrayList<HistoryItem> mHistoryItems) {
        this.mHistoryItems = mHistoryItems;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setJson(String json) {
        this.json = json;
    }
}

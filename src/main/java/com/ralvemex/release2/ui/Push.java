/*
 * Keeps the latest push notification in settings so it can be read later. setPush parses the
 * notification JSON and saves its title as the message. When a userdata object is present, it also
 * saves the update-session flag, URL, query and activity id from it. A null string clears
 * everything. getPush rebuilds a Push from those settings and returns null when no message is
 * stored.
 */
package com.ralvemex.release2.ui;

import android.content.Context;

import com.ralvemex.utils.SettingsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Push {

    /**
     * Settings keys. getPush takes a stored PUSH_MESSAGE value as the sign that a push is stored.
     */
    private static final String PUSH_MESSAGE = "push message";
    private static final String PUSH_UPDATE_SESSION = "push update session";
    private static final String PUSH_URL = "push url";
    private static final String PUSH_QUERY = "push query";
    private static final String PUSH_ACTIVITY_ID = "push activity id";

    private String mMessage;
    private String mUpdateSession;
    private String mUrl;
    private String mQuery;
    private String mActivityId;

    public void setmQuery(String mQuery) {
        this.mQuery = mQuery;
    }

    public void setmActivityId(String mActivityId) {
        this.mActivityId = mActivityId;
    }

    public static void setPush(Context context, String json) {
        if (json != null) {
            try {
                JSONObject objAll = new JSONObject(json);
                // Without a title nothing is written, so the values of an earlier push stay. With
                // a title but no userdata, the new message is paired with the old userdata values.
                if (objAll!=null && objAll.has("title")) {
                    String message = objAll.getString("title");
                    SettingsHelper.setString(context, PUSH_MESSAGE, message);
                    if (objAll.has("userdata")) {
                        JSONObject obj = objAll.getJSONObject("userdata");
                        if (obj != null) {
                            // optString gives an empty string for a missing key, so absent
                            // userdata fields are stored as empty strings, not as null.
                            String updateSession = obj.optString("UpdateSession");
                            String url = obj.optString("URL");
                            String query = obj.optString("QUERY");
                            String actId = obj.optString("Activity_id");

                            SettingsHelper.setString(context, PUSH_UPDATE_SESSION, updateSession);
                            SettingsHelper.setString(context, PUSH_URL, url);
                            SettingsHelper.setString(context, PUSH_QUERY, query);
                            SettingsHelper.setString(context, PUSH_ACTIVITY_ID, actId);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only a null string resets; a parse error is just logged and never clears values.
            resetPush(context);
        }
    }

    public static void resetPush(Context context) {
        SettingsHelper.setString(context, PUSH_MESSAGE, null );
        SettingsHelper.setString(context, PUSH_UPDATE_SESSION, null );
        SettingsHelper.setString(context, PUSH_URL, null );
        SettingsHelper.setString(context, PUSH_QUERY, null );
        SettingsHelper.setString(context, PUSH_ACTIVITY_ID, null );
    }

    /**
     * A null return means no message is stored. The other fields can still be null when they were
     * never saved.
     */
    public static Push getPush(Context context) {
        Push push = null;
        String message = SettingsHelper.getString(context, PUSH_MESSAGE, null);
        if (message != null) {
            push =  new Push();
            push.mMessage = message;
            push.mUpdateSession = SettingsHelper.getString(context, PUSH_UPDATE_SESSION, null);
            push.mUrl = SettingsHelper.getString(context, PUSH_URL, null);
            push.mQuery = SettingsHelper.getString(context, PUSH_QUERY, null);
            push.mActivityId = SettingsHelper.getString(context, PUSH_ACTIVITY_ID, null);
        }
        return push;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getUpdateSession() {
        return mUpdateSession;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public String getQuery() {
        return mQuery;
    }

    /**
     * Overwrites only the update-session flag with "0" and keeps the rest of the stored push.
     */
    public static void setNoUpdate(Context context) {
        SettingsHelper.setString(context, PUSH_UPDATE_SESSION, "0");
    }
}

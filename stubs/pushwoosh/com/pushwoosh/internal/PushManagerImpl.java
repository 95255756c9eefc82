/*
 * Stand-in for the Pushwoosh helpers that unpack a received push (the service is not served here).
 */
package com.pushwoosh.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PushManagerImpl {

    /**
     * The push's extras, or null when it has none.
     */
    public static Bundle preHandlePush(Context context, Intent intent) {
        return intent.getExtras();
    }

    /**
     * Each extra becomes a field; a value that is itself a JSON object stays an object.
     */
    public static JSONObject bundleToJSON(Bundle extras) {
        JSONObject json = new JSONObject();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            try {
                if (value instanceof String && ((String) value).trim().startsWith("{")) {
                    try {
                        value = new JSONObject((String) value);
                    } catch (JSONException e) {
                        // not an object after all: kept as text
                    }
                }
                json.put(key, JSONObject.wrap(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static void postHandlePush(Context context, Intent intent) {
    }
}

/*
 * Stand-in for the Pushwoosh push service's client (the service is not served here): it names the
 * device, and starting and registering for pushes reach no push server.
 */
package com.pushwoosh;

import android.content.Context;
import android.provider.Settings;

public class PushManager {

    private static PushManager sInstance;

    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * The device's id, which the push service knows the device by.
     */
    public static String getPushwooshHWID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void onStartup(Context context) {
    }

    public void registerForPushNotifications() {
    }
}

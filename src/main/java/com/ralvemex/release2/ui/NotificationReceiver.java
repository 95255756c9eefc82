/*
 * Handles an incoming push broadcast. The push library pre-processes the intent; when it returns
 * extras, they are stored as JSON through Push.setPush and the no-update flag is set. Then the
 * sign-in screen is started, and MainActivity later asks Push.getPush for a pending push on
 * resume.
 */
package com.ralvemex.release2.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvemex.AuthActivity;
import com.pushwoosh.internal.PushManagerImpl;

import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle extras = PushManagerImpl.preHandlePush(context, intent);
            if (extras != null) {
                JSONObject jsonExtras = PushManagerImpl.bundleToJSON(extras);
                Push.setPush(context, jsonExtras.toString());
                Push.setNoUpdate(context);
                Intent startIntent = new Intent(context, AuthActivity.class);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A receiver's context is not an activity, so a new task flag is needed to start
                // an activity from it.
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
                PushManagerImpl.postHandlePush(context, intent);
            }
        }
    }
}

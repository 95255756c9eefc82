/*
 * Stand-in for the VK SDK's login: VK's sign-in runs on VK's servers, which can't be had here.
 * login starts VK's login screen for a result under the SDK's own request code, and
 * onActivityResult turns that result into a VKAccessToken or a VKError.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

public class VKSdk {

    public static final int VK_SDK_REQUEST_CODE = 0xAC10;
    public static final String ACTION_LOGIN = "com.vk.sdk.action.LOGIN";

    public static void initialize(Context context) {
    }

    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, VK_SDK_REQUEST_CODE);
    }

    /**
     * Returns false for a result that is not the login's, so the caller handles it itself.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VK_SDK_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // Gives an empty token; the VK SDK reads the token from data.
            callback.onResult(new VKAccessToken());
        } else {
            callback.onError(new VKError());
        }
        return true;
    }
}

/*
 * Stand-in for the VK SDK's API request: VK's servers can't be reached here, so executing it logs
 * the method and its parameters and completes.
 */
package com.vk.sdk.api;

import android.util.Log;

public class VKRequest {

    public static final String TAG = "VKRequest";

    private final String mMethod;
    private final VKParameters mParameters;

    public VKRequest(String method, VKParameters parameters) {
        mMethod = method;
        mParameters = parameters;
    }

    /**
     * Always completes at once; the VK SDK calls VK's API.
     */
    public void executeWithListener(VKRequestListener listener) {
        Log.i(TAG, mMethod + " " + mParameters);
        listener.onComplete(new VKResponse());
    }

    public abstract static class VKRequestListener {

        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}

/*
 * Stand-in for the VK SDK's callback of a login (VK's sign-in can't be had here).
 */
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {

    void onResult(T res);

    void onError(VKError error);
}

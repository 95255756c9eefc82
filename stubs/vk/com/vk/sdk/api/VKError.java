/*
 * Stand-in for the VK SDK's error of a login or request (VK's servers can't be had here).
 */
package com.vk.sdk.api;

public class VKError {
}

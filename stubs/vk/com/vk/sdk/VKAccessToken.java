/*
 * Stand-in for the VK SDK's access token, which VK's sign-in would give (it can't be had here).
 */
package com.vk.sdk;

/**
 * Holds no token data, unlike the VK SDK's token.
 */
public class VKAccessToken {
}

/*
 * Stand-in for the VK SDK's answer to a request (VK's servers can't be had here).
 */
package com.vk.sdk.api;

/**
 * Holds no answer data, unlike the VK SDK's parsed response.
 */
public class VKResponse {
}

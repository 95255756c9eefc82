/*
 * Stand-in for the VK SDK's request parameters: a map of names to values.
 */
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {
}

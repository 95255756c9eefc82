/*
 * Fills URL template placeholders with values from the app configuration and the API client id.
 */
package com.ralvemex;

import com.ralvemex.api.Api;

public class WebHelper {

    public static String addParamsToUrl(String url) {
        Configuration conf = ApplicationController.getInstance().getmConfiguration();
        String os = conf.getOs();
        String geo = conf.getGeo();
        String pushId = conf.getmDeviceUID();
        String appVersion = conf.getAppVersion();
        String clientId = Api.getClientId();
        // String.replace swaps every occurrence, so "a={OS}&b={OS}" with os "android" becomes
        // "a=android&b=android"; any null value throws NullPointerException.
        String urlWithParams = url.replace("{OS}", os)
                .replace("{GEO}", geo)
                .replace("{PushID}", pushId)
                .replace("{MA_ver}", appVersion)
                .replace("{UserID}", clientId);
        return urlWithParams;
    }

}

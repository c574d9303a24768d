package com.braranex.creditapp.http;

/**
 * Holds what the app's requests carry: the device's id and the user's token.
 */
public class HttpUtil {

    private static String deviceId;
    private static String token;

    public static void initialize(String deviceId, String token) {
        HttpUtil.deviceId = deviceId;
        HttpUtil.token = token;
    }
}

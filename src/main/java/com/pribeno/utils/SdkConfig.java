package com.pribeno.utils;

/**
 * Values the app hands to the library at start.
 */
public class SdkConfig {
    private static String userId;
    private static int minLevel;

    public static void setUserId(String userId) {
        SdkConfig.userId = userId;
    }

    public static void setMinLevel(int minLevel) {
        SdkConfig.minLevel = minLevel;
    }
}

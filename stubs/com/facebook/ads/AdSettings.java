package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Audience Network's AdSettings: keeps the test devices. */
public class AdSettings {
    /** Test-only switch: while true, loads started answer error 1001 (no fill). Nothing in the app sets it. */
    public static boolean noFill = false;

    static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}

package com.miui.zeus.mimo.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi ad SDK's entry (not the real SDK): it keeps the app id and the flags.
 * Every ad load fails until init has been called.
 */
public class MimoSdk {
    static String appId;
    static boolean debugOn;
    static boolean stagingOn;

    public static void init(Context context, String appId) {
        MimoSdk.appId = appId;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setStagingOn(boolean on) {
        stagingOn = on;
    }
}

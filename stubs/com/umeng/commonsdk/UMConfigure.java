package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's set-up (not the real SDK): it keeps the app key and
 * channel, which MobclickAgent reports with.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** Null until init; read by MobclickAgent. */
    public static String appKey;
    public static String channel;

    /**
     * context, deviceType and pushSecret are ignored here, unlike Umeng.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}

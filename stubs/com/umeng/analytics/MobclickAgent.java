package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

/**
 * Stand-in for the Umeng analytics SDK's reporting (not the real SDK): each session start, end and
 * event is logged with the app key and channel from UMConfigure.init, or logged as dropped before
 * init.
 */
public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    /**
     * Only writes to the log, unlike Umeng, which sends sessions and events to its servers.
     */
    private static void report(String what) {
        if (UMConfigure.appKey == null) {
            Log.d(TAG, "dropped before UMConfigure.init: " + what);
        } else {
            Log.d(TAG, "appkey=" + UMConfigure.appKey + " channel=" + UMConfigure.channel + " " + what);
        }
    }

    public static void onResume(Context context) {
        report("session start");
    }

    public static void onPause(Context context) {
        report("session end");
    }

    public static void onEvent(Context context, String eventId) {
        report("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        report("event " + eventId + "=" + label);
    }
}

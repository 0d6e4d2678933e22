/*
 * A static bridge to the analytics SDK: tjInitSDK starts it with an app key and a channel,
 * onResume and onPause bracket each activity session, and tjEvent reports an event name alone.
 */
package com.prilevio.umengtj;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The Umeng statistics module that GMTjManager calls by reflection: starts the analytics SDK and
 * reports sessions and events to it.
 */
public class GamaUmengTj {

    public static void tjInitSDK(Application application, String umengId, String channel) {
        // The device type is fixed to phone; the last argument, the push secret, is passed as
        // null.
        UMConfigure.init(application, umengId, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void tjEvent(Activity activity, String eventValue) {
        MobclickAgent.onEvent(activity, eventValue);
    }
}

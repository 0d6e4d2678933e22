package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prilevio.core.GMAdManager;

/**
 * Stand-in for the Xiaomi channel SDK (a sign-in/channel service; not the real SDK). It keeps the
 * ids from the Application step; the Activity step then reports the channel ready by posting
 * GMAdManager.GamaXiaomiChannelLoadSuccess() to the main looper, or logs that it did not start.
 */
public class xiaomChannel {
    private static String appId;
    private static String appKey;

    public static void initApplication(Application application, String appId, String appKey) {
        xiaomChannel.appId = appId;
        xiaomChannel.appKey = appKey;
    }

    public static void initActivity(Activity activity) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Log.d("xiaomChannel", "channel did not start: AppID or AppKey is empty");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GMAdManager.GamaXiaomiChannelLoadSuccess();
            }
        });
    }
}

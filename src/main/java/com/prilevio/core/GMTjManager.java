/*
 * Forwards analytics calls by reflection to optional modules, passing the Activity saved by
 * tjInitAtActivity; until that call, mActivity is null. The Application-time setup passes the
 * config's umeng_id and the channel name.
 */
package com.prilevio.core;

import android.app.Activity;
import android.app.Application;

public class GMTjManager {

    private static Activity mActivity;

    // 初始化统计
    public static void tjInitAtApplication(Application context) {
        try {
            String umeng_id = GMConfigParser.getChannelId(context,"umeng_id");
            // GMChannel.mChannel + "" gives the enum constant's name, for example "GMXiaoMi".
            Class.forName("com.prilevio.umengtj.GamaUmengTj").getMethod("tjInitSDK",Application.class,String.class,String.class).invoke(null,context,umeng_id, GMChannel.mChannel + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void tjInitAtActivity(Activity activity) {
        mActivity = activity;
    }

    public static void tjOnResume() {
        try {
            Class.forName("com.prilevio.umengtj.GamaUmengTj").getMethod("onResume",Activity.class).invoke(null,mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void tjOnPause() {
        try {
            Class.forName("com.prilevio.umengtj.GamaUmengTj").getMethod("onPause",Activity.class).invoke(null,mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 统计
    public static void tjEvent(String eventValue) {
        try {
            Class.forName("com.prilevio.umengtj.GamaUmengTj").getMethod("tjEvent",Activity.class,String.class).invoke(null,mActivity,eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 统计
    public static void tjEvent(String eventKey, String eventValue) {
        // Unlike the one-argument overload, this sends the event to com.prilevio.gmtj.GMTj rather
        // than to the Umeng module.
        try {
            Class.forName("com.prilevio.gmtj.GMTj").getMethod("tjEvent",Activity.class,String.class,String.class).invoke(null,mActivity,eventKey,eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Forwards a statistics event and its single value to MobclickAgent, using the given activity as
 * context.
 */
package com.prilevio.gmtj;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * The key/value statistics module that GMTjManager calls by reflection: the key is reported as an
 * event with its value.
 */
public class GMTj {

    public static void tjEvent(Activity activity, String eventKey, String eventValue) {
        MobclickAgent.onEvent(activity, eventKey, eventValue);
    }
}

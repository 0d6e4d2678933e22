/*
 * Checks GMCoreManager's jobs other than ads after GameStart: opening the privacy page from the
 * game activity, showing a toast, and the session and event lines that reach the analytics log.
 */
package com.prilevio.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GMCoreManagerTest {

    @Test
    public void openPrivacyShowsTheShippedPolicy() throws Exception {
        Activity game = GameStart.start();
        GMCoreManager.openPrivacy();

        // Robolectric records the started intent instead of launching it, so the test builds the
        // activity itself from that intent.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(GMPrivacyActivity.class.getName(), started.getComponent().getClassName());
        GMPrivacyActivity privacy = Robolectric.buildActivity(GMPrivacyActivity.class, started).setup().get();
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/gm_privacy.html", shadowOf(page).getLastLoadedUrl());
        // Proves the file is packaged: AssetManager.open throws IOException for a missing asset,
        // which fails the test.
        privacy.getAssets().open("gm_privacy.html").close();
    }

    @Test
    public void showMessageShowsAToast() throws Exception {
        GameStart.start();
        GMCoreManager.getInstance().showMessage("关卡完成");
        GameStart.idle();
        // Non-ASCII text must come back unchanged.
        assertEquals("关卡完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statisticsReachTheAnalyticsSdkWithIdAndChannel() throws Exception {
        GameStart.start();
        GMCoreManager.getInstance().onResume();
        GMTjManager.tjEvent("level_start");
        GMTjManager.tjEvent("level", "3");

        // The prefix the log puts on every line, made from the key and channel given to init.
        String reported = "appkey=000000000000000000000000 channel=GMXiaoMi ";
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            lines.add(item.msg);
        }
        // The lines must appear in call order: the session start from onResume, then the two
        // events, the second written as key=value.
        assertEquals(Arrays.asList(reported + "session start", reported + "event level_start",
                reported + "event level=3"), lines);
    }
}

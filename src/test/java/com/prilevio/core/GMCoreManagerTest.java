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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GMCoreManagerTest {

    @Test
    public void openPrivacyShowsTheShippedPolicy() throws Exception {
        Activity game = GameStart.start();
        GMCoreManager.openPrivacy();

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(GMPrivacyActivity.class.getName(), started.getComponent().getClassName());
        GMPrivacyActivity privacy = Robolectric.buildActivity(GMPrivacyActivity.class, started).setup().get();
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/gm_privacy.html", shadowOf(page).getLastLoadedUrl());
        privacy.getAssets().open("gm_privacy.html").close();
    }

    @Test
    public void showMessageShowsAToast() throws Exception {
        GameStart.start();
        GMCoreManager.getInstance().showMessage("关卡完成");
        GameStart.idle();
        assertEquals("关卡完成", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the ad jobs through GMAdManager and GMCoreManager, as the game calls them. Each case
 * starts from GameStart and moves time with the main looper. The clock set before each test keeps
 * the library's timestamps nonzero, and idleFor crosses the 60 s spacing between full-screen ads.
 * Outcomes are read from the ad objects' adStatus strings and the views on the activity's content.
 * Reward results are collected in order by one shared callback.
 */
package com.prilevio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.prilevio.xiaomiads.XiaomiAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.prilevio.core")
public class AdJobsTest {

    /**
     * Holds every reward outcome in call order, so a test can check both the value and that it
     * arrived exactly once.
     */
    private final List<Boolean> rewards = new ArrayList<>();
    private final RewardCallback callback = new RewardCallback() {
        @Override
        public void isGiveReward(boolean isGive) {
            rewards.add(isGive);
        }
    };

    /**
     * Unlike GameStart.idle, this moves the clock forward, which the 60 s spacing needs.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The library's clock is Robolectric's here: set to a real date, as its first seconds would be
     * stored as "0", the same as no time at all. An interstitial waits 60 s after the start.
     */
    @Before
    public void setClock() {
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
    }

    @Test
    public void bannerShowsReloadsOnClickAndCloses() throws Exception {
        // Shows the banner, then a tap on it reloads it, then a close empties the container.
        GameStart.start();
        GMAdManager ads = GMAdManager.getInstance();
        ViewGroup container = ads.bannerContainer;
        ads.openBannerAd();
        GameStart.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());

        View first = container.getChildAt(0);
        first.performClick();
        // Runs only the posted click callback, so the Clicked status is read before the reload
        // that follows replaces it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("Clicked", GameStart.ad("Banner").adStatus);
        GameStart.idle();
        assertEquals(1, container.getChildCount());
        // A different view object proves the banner was loaded and shown again after the click.
        assertNotSame(first, container.getChildAt(0));

        ads.closeBannerAd();
        // The close empties and hides the container at once, with no looper turn.
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void interstitialShowsAndItsCloseLoadsTheNext() throws Exception {
        Activity game = GameStart.start();
        XiaomiAds interstitial = GameStart.ad("Interstitial_normal");
        GMAdManager.getInstance().openInterstitialAd();
        GameStart.idle();
        assertEquals("LoadSuccess", interstitial.adStatus);
        idleFor(60);
        GMAdManager.getInstance().openInterstitialAd();
        GameStart.idle();
        assertEquals("Opened", interstitial.adStatus);

        GameStart.closeAdOnTop(game);
        assertNull(GameStart.adOnTop(game));
        // The close starts a new load, and closeAdOnTop idles until the load succeeds, so the
        // status is LoadSuccess again.
        assertEquals("LoadSuccess", interstitial.adStatus);
        GMAdManager.getInstance().openInterstitialAd();
        GameStart.idle();
        assertEquals("LoadSuccess", interstitial.adStatus);
        idleFor(60);
        GMAdManager.getInstance().openInterstitialAd();
        GameStart.idle();
        assertEquals("Opened", interstitial.adStatus);
    }

    @Test
    public void videoWatchedToTheEndGivesTheRewardOnClose() throws Exception {
        Activity game = GameStart.start();
        GMAdManager ads = GMAdManager.getInstance();
        assertTrue(ads.videoAdIsReady());
        ads.openVideoAd(callback);
        idleFor(10);
        assertEquals("Opened", GameStart.ad("RewardVideo").adStatus);
        assertTrue(rewards.isEmpty());

        GameStart.closeAdOnTop(game);
        assertEquals(Arrays.asList(true), rewards);
    }

    @Test
    public void failedVideoShowGivesNoReward() throws Exception {
        GameStart.start();
        XiaomiAds video = GameStart.ad("RewardVideo");
        video.gamaLoadVideoAd();
        GMAdManager.getInstance().openVideoAd(callback);
        video.openVideoAd();
        GameStart.idle();
        assertEquals(Arrays.asList(false), rewards);
    }

    @Test
    public void priorityOneWinsAmongLoadedAds() throws Exception {
        GameStart.start(GameStart.config(GameStart.entry("Interstitial_normal", "code-1", "0", "Xiaomi"),
                GameStart.entry("Interstitial_normal", "code-2", "1", "Xiaomi")));
        GMAdManager ads = GMAdManager.getInstance();
        Object first = ads.getTargetAd("Interstitial");
        assertEquals("code-2", ((XiaomiAds) first).placecode);
        // Repeated calls check that the choice stays the same, not just on the first call.
        for (int i = 0; i < 20; i++) {
            assertSame(first, ads.getTargetAd("Interstitial"));
        }

        idleFor(60);
        ads.openInterstitialAd();
        GameStart.idle();
        assertEquals("code-1", ((XiaomiAds) ads.getTargetAd("Interstitial")).placecode);
    }

    @Test
    public void nothingOpensWithoutALoadedAd() throws Exception {
        Activity game = GameStart.start(GameStart.config(GameStart.entry("Interstitial_normal", "", "1", "Xiaomi")));
        GMAdManager ads = GMAdManager.getInstance();
        assertNull(ads.getTargetAd("Interstitial"));
        idleFor(60);
        ads.openInterstitialAd();
        GameStart.idle();
        assertNull(GameStart.adOnTop(game));
    }

    @Test
    public void noSecondFullScreenAdWhileOneIsOpen() throws Exception {
        Activity game = GameStart.start();
        GMAdManager ads = GMAdManager.getInstance();
        idleFor(60);
        ads.openInterstitialAd();
        GameStart.idle();
        ViewGroup interstitial = GameStart.adOnTop(game);

        ads.openVideoAd(callback);
        idleFor(10);
        assertSame(interstitial, GameStart.adOnTop(game));
        assertEquals("LoadSuccess", GameStart.ad("RewardVideo").adStatus);
    }

    @Test
    public void interstitialWaitsSixtySecondsAfterAVideoOpens() throws Exception {
        Activity game = GameStart.start();
        GMAdManager ads = GMAdManager.getInstance();
        idleFor(60);
        ads.openVideoAd(callback);
        GameStart.idle();
        GameStart.closeAdOnTop(game);
        XiaomiAds interstitial = GameStart.ad("Interstitial_normal");

        idleFor(50);
        ads.openInterstitialAd();
        GameStart.idle();
        assertEquals("LoadSuccess", interstitial.adStatus);

        idleFor(11);
        ads.openInterstitialAd();
        GameStart.idle();
        assertEquals("Opened", interstitial.adStatus);
    }

    @Test
    public void grantedPermissionsReloadFailedAdsAndDeniedDoNot() throws Exception {
        GameStart.start(GameStart.config(GameStart.entry("RewardVideo", "", "1", "Xiaomi")));
        XiaomiAds video = GameStart.ad("RewardVideo");
        assertEquals("LoadFailed", video.adStatus);
        String[] permissions = {"android.permission.READ_PHONE_STATE"};

        GMCoreManager.getInstance().onRequestPermissionsResult(3201, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("LoadFailed", video.adStatus);
        GMCoreManager.getInstance().onRequestPermissionsResult(3201, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Loading", video.adStatus);
    }
}

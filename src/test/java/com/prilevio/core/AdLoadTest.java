/*
 * Checks what GameStart leaves behind: which configured ads have loaded, where the banner
 * container is placed, and how bad config entries are handled, whether one entry is skipped or the
 * whole list is dropped.
 */
package com.prilevio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prilevio.xiaomiads.XiaomiAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    @Test
    public void configuredAdsLoadOnceTheChannelIsReady() throws Exception {
        Activity game = GameStart.start();
        GMAdManager ads = GMAdManager.getInstance();

        assertEquals("LoadSuccess", ((XiaomiAds) ads.getTargetAd("Interstitial")).adStatus);
        assertTrue(ads.videoAdIsReady());
        ViewGroup banner = ads.bannerContainer;
        // The container's grandparent is the content view: it sits inside a host, full width and
        // aligned to the bottom, and stays invisible until a banner is opened.
        assertSame(game.findViewById(android.R.id.content), banner.getParent().getParent());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, place.width);
        assertEquals(RelativeLayout.TRUE, place.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void missingKeyGivesEmptyString() throws Exception {
        Activity game = GameStart.start();
        // A missing key gives an empty string rather than null.
        assertEquals("", GMConfigParser.getChannelId(game, "no_such_key"));
    }

    @Test
    public void entryWithUnknownAgentIsSkippedAndTheRestLoad() throws Exception {
        // Only the entry with the unknown agent is skipped; the video entry still loads.
        GameStart.start(GameStart.config(GameStart.entry("Interstitial_normal", "code-1", "1", "Nobody"),
                GameStart.entry("RewardVideo", "code-2", "1", "Xiaomi")));
        GMAdManager ads = GMAdManager.getInstance();
        assertNull(ads.getTargetAd("Interstitial"));
        assertTrue(ads.videoAdIsReady());
    }

    @Test
    public void entryWithoutPriorityDropsTheWholeList() throws Exception {
        // The second entry has no priority field, and that one gap leaves no ads at all: no video
        // and no banner container.
        GameStart.start(GameStart.config(GameStart.entry("RewardVideo", "code-1", "1", "Xiaomi"),
                "{\"type\":\"Banner\",\"placeCode\":\"code-2\",\"agent\":\"Xiaomi\"}"));
        GMAdManager ads = GMAdManager.getInstance();
        assertFalse(ads.videoAdIsReady());
        assertNull(ads.bannerContainer);
    }
}

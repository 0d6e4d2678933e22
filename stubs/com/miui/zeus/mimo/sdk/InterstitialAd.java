package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;

/** Stand-in for the Xiaomi ad SDK's interstitial (not the real SDK); see PlainAd. */
public class InterstitialAd extends PlainAd {

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMessage);
    }

    public InterstitialAd(Activity activity) {
        super(activity);
    }

    public void loadAd(String placeCode, final InterstitialAdLoadListener listener) {
        final String error = loadError(placeCode);
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    loaded = true;
                    listener.onAdLoadSuccess();
                } else {
                    listener.onAdLoadFailed(LOAD_FAILED, error);
                }
            }
        });
    }

    /** Covers the activity's content; before a successful load it reports a failed show. */
    public void show(final InterstitialAdInteractionListener listener) {
        if (!loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRenderFail(RENDER_FAILED, "no interstitial loaded");
                }
            });
            return;
        }
        cover(Color.rgb(0x2E, 0x7D, 0x32), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}

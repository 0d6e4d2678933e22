package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Stand-in for the Xiaomi ad SDK's splash (not the real SDK); see PlainAd. A shown splash fills
 * its container and reports onAdDismissed after SPLASH_MILLIS unless it was destroyed before.
 */
public class SplashAd extends PlainAd {
    static final long SPLASH_MILLIS = 3000;

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String message);

        void onAdRenderFailed();

        void onAdShow();

        void onAdDismissed();

        void onAdClick();
    }

    public SplashAd(Activity activity) {
        super(activity);
    }

    /**
     * No request is made: success or failure comes only from loadError, unlike the real MiMo SDK,
     * which fetches a splash ad over the network.
     */
    public void loadAndShow(final ViewGroup container, String placeCode, final SplashAdListener listener) {
        final String error = loadError(placeCode);
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdLoadFailed(LOAD_FAILED, error);
                    return;
                }
                show(container, Color.rgb(0xE6, 0x51, 0x00), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                }, null);
                listener.onAdLoaded();
                listener.onAdShow();
                final Object shown = view;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == shown) {
                            listener.onAdDismissed();
                        }
                    }
                }, SPLASH_MILLIS);
            }
        });
    }
}

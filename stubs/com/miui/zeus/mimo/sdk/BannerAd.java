package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

/** Stand-in for the Xiaomi ad SDK's banner (not the real SDK); see PlainAd. */
public class BannerAd extends PlainAd {

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface BannerInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMessage);

        void onAdShow();

        void onAdDismiss();

        void onAdClick();
    }

    public BannerAd(Activity activity) {
        super(activity);
    }

    public void loadAd(String placeCode, final BannerLoadListener listener) {
        final String error = loadError(placeCode);
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    loaded = true;
                    listener.onBannerAdLoadSuccess();
                } else {
                    listener.onAdLoadFailed(LOAD_FAILED, error);
                }
            }
        });
    }

    /** Fills the container with the banner. */
    public void showAd(ViewGroup container, final BannerInteractionListener listener) {
        if (!loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onRenderFail(RENDER_FAILED, "no banner loaded");
                }
            });
            return;
        }
        show(container, Color.rgb(0x15, 0x65, 0xC0), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess();
                listener.onAdShow();
            }
        });
    }
}

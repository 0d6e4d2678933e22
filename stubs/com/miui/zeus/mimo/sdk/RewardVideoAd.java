package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;

/**
 * Stand-in for the Xiaomi ad SDK's reward video (not the real SDK); see PlainAd. A shown video
 * plays for VIDEO_MILLIS, then reports onVideoComplete unless it was closed before.
 */
public class RewardVideoAd extends PlainAd {
    static final long VIDEO_MILLIS = 5000;

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();
    }

    public RewardVideoAd(Activity activity) {
        super(activity);
    }

    /**
     * Only checks placeCode through loadError and never makes a request, unlike the real MiMo SDK,
     * which fetches the reward ad over the network.
     */
    public void loadAd(String placeCode, final RewardVideoLoadListener listener) {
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
    public void showAd(final RewardVideoInteractionListener listener) {
        if (!loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed("no video loaded");
                }
            });
            return;
        }
        // A plain coloured cover is all that is shown here, where the real SDK plays an actual ad
        // video.
        cover(Color.rgb(0x6A, 0x1B, 0x9A), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        final Object shown = view;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdPresent();
                listener.onVideoStart();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (view == shown) {
                    listener.onVideoComplete();
                }
            }
        }, VIDEO_MILLIS);
    }
}

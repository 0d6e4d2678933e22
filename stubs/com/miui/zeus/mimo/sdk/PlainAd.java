package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Xiaomi ad SDK (not the real SDK): what its ads share. An ad shows one solid
 * view with the word "AD" on it; a tap on it is a click, a tap on its close mark "X" closes it.
 * Every callback is posted to the main looper, never made inside the call.
 */
class PlainAd {
    static final int LOAD_FAILED = -1;
    static final int RENDER_FAILED = -2;

    final Activity activity;
    boolean loaded;
    View view;

    PlainAd(Activity activity) {
        this.activity = activity;
    }

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    static void post(Runnable runnable) {
        post(runnable, 0);
    }

    /** Why a load of this placement fails, or null when it succeeds. */
    static String loadError(String placeCode) {
        if (MimoSdk.appId == null) {
            return "MimoSdk is not initialised";
        }
        if (placeCode == null || placeCode.isEmpty()) {
            return "no placement code";
        }
        return null;
    }

    /**
     * Adds the ad filling parent. A tap posts onClick; when onClose is given, the ad carries a
     * close mark whose tap removes it and posts onClose.
     */
    void show(ViewGroup parent, int color, final Runnable onClick, final Runnable onClose) {
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(color);
        ad.addView(word("AD", color), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(onClick);
            }
        });
        if (onClose != null) {
            TextView close = word("X", Color.BLACK);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                    post(onClose);
                }
            });
            ad.addView(close, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view = ad;
    }

    /** Shows the ad over the activity's whole content. */
    void cover(int color, Runnable onClick, Runnable onClose) {
        show((ViewGroup) activity.findViewById(android.R.id.content), color, onClick, onClose);
    }

    private TextView word(String text, int background) {
        TextView word = new TextView(activity);
        word.setText(text);
        word.setTextColor(Color.WHITE);
        word.setBackgroundColor(background);
        word.setTextSize(24);
        word.setPadding(24, 12, 24, 12);
        return word;
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}

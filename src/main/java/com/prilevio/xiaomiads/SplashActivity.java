/*
 * Shows a full-screen Xiaomi splash ad in the gama_splash layout and closes itself once the ad
 * ends. The placement code comes from the launching intent's placeCode extra. onCreate builds the
 * SplashAd and gives it the container and a listener. That listener sends load failure, render
 * failure, dismissal and click through backAction, which releases the ad and finishes the
 * activity.
 */
package com.prilevio.xiaomiads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;

public class SplashActivity extends Activity {

    SplashAd mSplashAd;
    private SplashAd.SplashAdListener listener;
    private FrameLayout mSplashContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gama_splash);

        mSplashContainer = findViewById(R.id.splash_container);

        Log.d("11111", "开始加载小米开屏广告");

        // If the extra is missing, getStringExtra returns null, and that null is passed to the SDK
        // as it is.
        String placeCode = getIntent().getStringExtra("placeCode");
        mSplashAd = new SplashAd(this);

        listener = new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                Log.d("11111", "小米开屏广告加载失败code =" + code + " error = " + message);
                backAction();
            }

            @Override
            public void onAdRenderFailed() {
                backAction();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdDismissed() {
                backAction();
            }

            @Override
            public void onAdClick() {
                backAction();
            }
        };
        // Loading and showing happen in one call, and the listener's callbacks decide when the
        // activity leaves.
        mSplashAd.loadAndShow(mSplashContainer, placeCode, listener);
    }

    /**
     * This is the shared exit path for the listener. finish leads to onDestroy, so destroy is
     * reached a second time there.
     */
    private void backAction() {
        mSplashAd.destroy();
        finish();
    }

    // Back finishes the activity without backAction, so the ad is also released here.
    @Override
    protected void onDestroy() {
        mSplashAd.destroy();
        super.onDestroy();
    }

}

/*
 * Wraps the Xiaomi MiMo SDK for one ad placement, whose ad type, placement code and priority are
 * set through the setters. An instance loads and opens interstitial or rewarded video ads, and
 * shows banners in a container it is given. initAdSDK must run first, because it stores the static
 * Activity that each ad object is built with. Every SDK callback goes through
 * statusChangeCallback, which records the latest state in adStatus and forwards reward outcomes by
 * reflection. Closing an interstitial or a video starts the next load of the same kind, so the
 * shown ad is replaced without a further call.
 */
package com.prilevio.xiaomiads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.lang.reflect.Method;

public class XiaomiAds {
    public String type;
    public String placecode;
    public int priority;
    /**
     * Holds the last status passed to statusChangeCallback, such as Loading, LoadSuccess, Opened
     * or Closed. Banners, interstitials and videos on one instance all write to this same field.
     */
    public String adStatus;
    public String agent = "Xiaomi";

    /**
     * These fields are static, so every instance uses the activity and app id from the most recent
     * initAdSDK call.
     */
    private static Activity mActivity;
    private static String mAppid;
    public void setType(String _type){
        this.type = _type;
    }
    public void setPlacecode(String _placecode){
        this.placecode = _placecode;
    }
    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole number; for
     * example, "3" gives 3.
     */
    public void setPriority(String _priority){
        this.priority = Integer.parseInt(_priority);
    }

    /**
     * onVideoComplete sets this to true, and onAdDismissed clears it when it pays the reward.
     */
    public Boolean isGiveReward;

    public static void initAdSDK(Activity activity,String appId){
        mActivity = activity;
        mAppid = appId;
        MimoSdk.init(activity, appId);
        MimoSdk.setDebugOn(false);
        MimoSdk.setStagingOn(false);
        Log.d("111111","————————————————————————  小米广告SDK初始化成功 广告ID = "+ appId + "  ————————————————————————");

    }
    /**
     * Interstitial_normal and Interstitial_video both use the interstitial loader, and any other
     * type except RewardVideo loads nothing. type must be set first, because equals is called on
     * it.
     */
    public void loadAds(){
        if(type.equals("Interstitial_normal") || type.equals("Interstitial_video")) {
            gamaLoadInterstital();
        }
        if(type.equals("RewardVideo")){
            gamaLoadVideoAd();
        }
    }
    /**
     * Reloads only when the last status is not LoadSuccess, for example after LoadFailed or
     * OpenFailed; Interstitial_video is not handled here. adStatus must already hold a value, so a
     * load has to have started earlier.
     */
    public void reloadAd(){
        Log.d("111111","type = "+type);
        if(type.equals("Interstitial_normal")){
            if(!adStatus.equals("LoadSuccess")){
                Log.d("111111","重新加载不能播放的插屏广告");
                gamaLoadInterstital();
            }
        }
        if(type.equals("RewardVideo")){
            if(!adStatus.equals("LoadSuccess")){
                Log.d("111111","重新加载不能播放的视频广告");
                gamaLoadVideoAd();
            }
        }
    }

    /**
     * For reward outcomes, each call looks up the static videoGiveReward(String) on
     * com.prilevio.core.GMAdManager and calls it with "1" for GiveReward or "0" for GiveReward-NO.
     * If the class or method is missing, this only prints a stack trace.
     */
    private void statusChangeCallback(String status){
        adStatus = status;
        if(status.equals("GiveReward")){
            try {
                Method videoGiveReward = Class.forName("com.prilevio.core.GMAdManager").getMethod("videoGiveReward",String.class);
                videoGiveReward.invoke(null,"1");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(status.equals("GiveReward-NO")){
            try {
                Method videoGiveReward = Class.forName("com.prilevio.core.GMAdManager").getMethod("videoGiveReward",String.class);
                videoGiveReward.invoke(null,"0");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    BannerAd mBannerAd;
    public void openBannerAd(final ViewGroup bannerAdContainer){
        Log.d("111111","打开小米Banner code = "+placecode);
        // The container is cleared and any earlier banner is destroyed first, so repeated calls
        // leave a single banner in it.
        bannerAdContainer.removeAllViews();
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mBannerAd = new BannerAd(mActivity);
        mBannerAd.loadAd(placecode,new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                // Visibility changes are posted with runOnUiThread so that they happen on the main
                // thread, whichever thread the SDK calls back on.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdContainer.setVisibility(View.VISIBLE);
                    }
                });

                // Showing starts only after a successful load. A render failure or a dismissal
                // hides the container and destroys the banner.
                mBannerAd.showAd(bannerAdContainer, new BannerAd.BannerInteractionListener() {

                    @Override
                    public void onRenderSuccess() {

                    }

                    @Override
                    public void onRenderFail(int errorCode, String errorMessage) {
                        statusChangeCallback("OpenFailed");
                        mBannerAd.destroy();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerAdContainer.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onAdShow() {
                        statusChangeCallback("Opened");
                    }

                    @Override
                    public void onAdDismiss() {
                        mBannerAd.destroy();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerAdContainer.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onAdClick() {
                        // A click loads a new banner into the same container, destroying and
                        // replacing mBannerAd, and then reports Clicked.
                        openBannerAd(bannerAdContainer);
                        statusChangeCallback("Clicked");
                    }

                });

            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                Log.d("11111","小米 banner 加载失败ErrorCode = "+errorCode + "  ErrorMsg ="+errorMessage);
                // A failed load hides the container and leaves adStatus at LoadFailed, and no
                // retry is made here.
                statusChangeCallback("LoadFailed");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerAdContainer.setVisibility(View.INVISIBLE);
                    }
                });
                mBannerAd.destroy();
            }
        });
    }

    InterstitialAd mInterstitialAd;
    public void gamaLoadInterstital(){
        statusChangeCallback("Loading");
        Log.d("111111","小米插屏 - 开始加载");
        // Each load builds a fresh InterstitialAd, which replaces the reference that
        // openInterstitialAd shows from.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.loadAd(placecode, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.d("111111","小米插屏 - 加载成功");
                statusChangeCallback("LoadSuccess");
            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                Log.d("111111","小米插屏 - 加载失败 Error = "+s);
                statusChangeCallback("LoadFailed");

            }
        });
    }
    RewardVideoAd mRewardVideoAd;
    /**
     * Follows the same pattern as gamaLoadInterstital for rewarded video: adStatus moves to
     * Loading, then to LoadSuccess or LoadFailed.
     */
    public void gamaLoadVideoAd(){
        Log.d("111111","小米视频 -- 开始加载");
        statusChangeCallback("Loading");
        mRewardVideoAd = new RewardVideoAd(mActivity);
        mRewardVideoAd.loadAd(placecode, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.d("111111","小米视频 - 加载成功");
                statusChangeCallback("LoadSuccess");
            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                Log.d("111111","小米视频 - 加载失败 Error = "+s);
                statusChangeCallback("LoadFailed");
            }
        });
    }

    public void openInterstitialAd(){
        // Checks only that a load was started. Whether it succeeded is recorded in adStatus, which
        // this method does not read.
        if(mInterstitialAd == null){
            return;
        }
        mInterstitialAd.show(new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                statusChangeCallback("Opened");
            }

            @Override
            public void onAdClick() {
                statusChangeCallback("Clicked");
            }

            @Override
            public void onAdClosed() {
                statusChangeCallback("Closed");
                // Reloading on close keeps an interstitial ready for the next open.
                gamaLoadInterstital();
            }

            @Override
            public void onRenderFail(int i, String s) {
                statusChangeCallback("OpenFailed");
            }
        });
    }
    public void openVideoAd(){


        Log.d("111111","openVideoAdopenVideoAdopenVideoAdopenVideoAd");
        if(mRewardVideoAd == null){
            return;
        }
        mRewardVideoAd.showAd(new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                statusChangeCallback("Opened");
            }

            @Override
            public void onAdClick() {
                statusChangeCallback("Clicked");
            }

            @Override
            public void onAdDismissed() {
                // isGiveReward stays null until a video has completed once
                if(Boolean.TRUE.equals(isGiveReward)){
                    // The flag is cleared before the reward is reported, so the next video must
                    // also play to the end to earn one.
                    isGiveReward = false;
                    statusChangeCallback("GiveReward");
                }else {
                    statusChangeCallback("GiveReward-NO");
                }
                // For example, a video that completes and is then dismissed reports GiveReward,
                // then Closed, then Loading from the reload, which leaves adStatus at Loading.
                // Dismissing it early reports GiveReward-NO in place of GiveReward.
                statusChangeCallback("Closed");
                gamaLoadVideoAd();
                Log.d("111111","onAdDismissed");
            }

            @Override
            public void onAdFailed(String s) {
                // A failed show reports no reward before OpenFailed, so the reward hook still
                // receives "0".
                statusChangeCallback("GiveReward-NO");
                statusChangeCallback("OpenFailed");
            }

            @Override
            public void onVideoStart() {
                Log.d("111111","onPicAdEnd");
                // Video start reports Opened, as onAdPresent does, so one show can report Opened
                // twice.
                statusChangeCallback("Opened");

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {
                // Only this callback sets the flag, so a reward depends on the video playing to
                // its end.
                isGiveReward = true;
            }

            @Override
            public void onPicAdEnd() {
                Log.d("111111","onPicAdEnd");
            }
        });

    }
}

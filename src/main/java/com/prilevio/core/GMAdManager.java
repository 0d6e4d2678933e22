/*
 * Runs the game's ads from one shared instance. init stores the Activity, then either loads at
 * once or, for the GMJYou, GM4399 and GMXiaoMi channel values, waits for the matching static
 * callback to set the ready flag and call startLoadAds. The configured ad objects are driven only
 * by reflection: methods such as loadAds, reloadAd and the open methods are called by name, and
 * their public type, adStatus and priority fields are read. Each open request checks that the
 * config loaded and the SDK is ready, picks an ad through getTargetAd and invokes it on the UI
 * thread. A last-open time in seconds, kept in SharedPreferences, spaces out interstitials, and a
 * static callback carries a video's reward result back to the caller.
 */
package com.prilevio.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GMAdManager {
    /**
     * Created lazily by getInstance; the static channel callbacks reach the same instance through
     * it.
     */
    private static GMAdManager mSingleton;
    /**
     * Set by init and read by nearly every method, the static timeLimit and videoOpenTimeCard
     * included, so init must run before any of them.
     */
    public static Activity mActivity;
    /**
     * Stays null until startLoadAds reads the config; every public entry point checks it first and
     * returns early while it is null.
     */
    private List<Object> adObjList = null;
    /**
     * Built in startLoadAds and handed to the chosen banner ad to fill; closeBannerAd empties and
     * hides it.
     */
    public ViewGroup bannerContainer;
    /**
     * Static so that videoGiveReward, itself static, can reach the last callback passed to
     * openVideoAd; each openVideoAd call replaces it.
     */
    private static RewardCallback callback;

    private boolean isJiuYouAds = false;
    /**
     * 标识变量，用于判断初始化广告SDK是否成功
     */
    private boolean isAdSDKInitSuccess = false;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private GMAdManager() {

    }

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner test
     * keeps two threads that both saw null from each building one.
     */
    public static GMAdManager getInstance() {
        if (mSingleton == null) {
            synchronized (GMAdManager.class){
                if (mSingleton == null) {
                    mSingleton = new GMAdManager();
                }
            }

        }
        return mSingleton;
    }

    public void init(Activity mActivity) {
        GMAdManager.mActivity = mActivity;
        // For GMJYou, GM4399 and GMXiaoMi nothing loads here; the ready flag stays false until
        // that channel's static callback runs, so every open method returns early until then.
        switch (GMChannel.mChannel){
            case GMJYou:
                break;
            case GM4399:

                break;
            case GMXiaoMi:
                //渠道SDK中会有回调 GamaXiaomiChannelLoadSuccess
                break;
            default:
                isAdSDKInitSuccess = true;
                startLoadAds();

        }

        // Called for its side effect and its result is dropped: with no stored time, or one at
        // least the limit old, it stores now, so the wait before the first interstitial counts
        // from init.
        timeLimit();
    }

    //广告SDK初始化成功后 执行该方法
    public void startLoadAds() {
        try {
            // If getConfigAds throws, adObjList keeps its earlier value, which is null on a first
            // call, and the check below then ends the method.
            adObjList = GMConfigParser.getConfigAds(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adObjList == null) {
            Log.d("111111","--------    获取广告配置失败,请检查广告配置信息   ---------");
            return;
        }
        if (adObjList.size() == 0) {
            Log.d("111111"," 广告配置为0,请先配置广告");
            return;
        } else {
            Log.d("111111"," 获取广告配置成功 一共有 " +adObjList.size() + " 个广告");
        }

        // Each loadAds call has its own try, so an ad object that lacks the method or fails to
        // load does not stop the others.
        for (int i = 0; i < adObjList.size(); i++) {
            Object obj = adObjList.get(i);
            Class objClass = obj.getClass();
            try {
                Method loadAds = objClass.getMethod("loadAds");
                loadAds.invoke(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        //创建banner广告的AdContainer
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Height scales a 320 by 50 slot to the screen width: a display 1080 pixels wide gives
        // 1080 / 320 = 3.375, times 50 = 168.75, cut to 168 pixels.
        double density = outMetrics.widthPixels / 320.0;
        int adHeight = (int) (density * 50.0);
        bannerContainer = new FrameLayout(mActivity);
        bannerContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Views are attached on the UI thread. The container spans the full width at the bottom of
        // a full-screen RelativeLayout laid over the Activity content, and it starts invisible.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout relativeLayout = new RelativeLayout(mActivity);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adHeight);
                rlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                relativeLayout.addView(bannerContainer, rlp2);
                mActivity.addContentView(relativeLayout,rlp);
                bannerContainer.setVisibility(View.INVISIBLE);
            }
        });

    }

    public void openBannerAd() {
        if (adObjList == null){
            Log.d("111111","--------    获取广告配置失败,请检查广告配置信息   ---------");
            return;
        }

        if (!isAdSDKInitSuccess) return;

        // closeBannerAd posts its own runnable first, so the container is emptied before the new
        // banner goes in: from a background thread both runnables queue in order, and on the UI
        // thread each runs at once.
        closeBannerAd();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Banner candidates need only the Banner type, not LoadSuccess. When nothing
                    // matches, getTargetAd returns null, getClass then throws, and the catch
                    // swallows it, so no banner opens.
                    Object obj = getTargetAd("Banner");
                    Class mClass = obj.getClass();
                    Method openBanner = mClass.getMethod("openBannerAd", ViewGroup.class);
                    openBanner.invoke(obj, bannerContainer);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    public void closeBannerAd() {
        if (adObjList == null){
            Log.d("111111","--------    获取广告配置失败,请检查广告配置信息   ---------");
            return;
        }
        if (!isAdSDKInitSuccess) return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards the case where startLoadAds ended before the container was built, such as
                // an empty config list.
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void openInterstitialAd() {
        if (adObjList == null){
            Log.d("111111","--------    获取广告配置失败,请检查广告配置信息   ---------");
            return;
        }
        if (!isAdSDKInitSuccess) return;

        // Checked before the retry below, which reloads every ad not in LoadSuccess, the one on
        // screen too.
        if (!isMeetOpenConditions()){
            return;
        }

        //重试加载失败广告
        reloadFaileAd();

        //广告播放间隔限制
        if (timeLimit()){
            Log.d("111111","60秒内 广告限制多次播放");
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only Interstitial_normal or Interstitial_video objects whose status is
                    // LoadSuccess qualify; with none, the null result fails inside the try and
                    // nothing opens.
                    Object obj = getTargetAd("Interstitial");
                    Class mClass = obj.getClass();
                    Method openInterstitialAd = mClass.getMethod("openInterstitialAd");
                    openInterstitialAd.invoke(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Uses the same guards as the open methods, then returns true as soon as any RewardVideo
     * object reports LoadSuccess; it does not reload, stamp the time or pick an ad.
     */
    public boolean videoAdIsReady(){
        //判断是否存在视频广告
        if (adObjList == null){
            Log.d("111111","--------    获取广告配置失败,请检查广告配置信息   ---------");
            return false;
        }
        if (!isAdSDKInitSuccess) return false;
        //判断，是否能准备该广告
        if (!isMeetOpenConditions()) return false;
        //判断用户的视频广告缓存池中是否有准备好的广告
        for (int i = 0; i < adObjList.size(); i++) {
            Object obj = adObjList.get(i);
            Class objClass = obj.getClass();
            String type = null;
            String adStatus = null;
            try {
                Field adClassField = objClass.getField("type");
                type = adClassField.get(obj).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Field adStatusField = objClass.getField("adStatus");
                adStatus = adStatusField.get(obj).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (type.equals("RewardVideo") && adStatus.equals("LoadSuccess")) {
                return true;
            }
        }

        return false;

    }
    public void openVideoAd(final RewardCallback callback){
        if (adObjList == null){
            Log.d("111111","--------    获取广告配置失败,请检查广告配置信息   ---------");
            return;
        }
        if (!isAdSDKInitSuccess) return;
        // Stored before the checks, so a call that returns early because another full-screen ad is
        // open still replaces the earlier callback.
        GMAdManager.callback = callback;
        // As in openInterstitialAd, the open check comes before the retry.
        if (!isMeetOpenConditions()){
            return;
        }

        //重试加载失败广告
        reloadFaileAd();

        // On Xiaomi a video also stamps the open time, so the next interstitial waits the full 60
        // seconds after it; on other channels a video leaves the stored time unchanged.
        if (GMChannel.mChannel == GMChannelEnum.GMXiaoMi){
            videoOpenTimeCard();
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only RewardVideo objects in LoadSuccess qualify, so videoAdIsReady returning
                    // true means this lookup finds at least one.
                    Object obj = getTargetAd("Video");
                    Class mClass = obj.getClass();
                    Method openVideoAd = mClass.getMethod("openVideoAd");
                    openVideoAd.invoke(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Gathers candidates from each object's type and adStatus fields, returns null when none
     * match, prefers a candidate whose priority reads "1" and otherwise picks one at random. An
     * infoType other than Banner, Interstitial or Video matches nothing and yields null.
     */
    public Object getTargetAd(String infoType) {
        //取出配置的广告
        if (adObjList == null){
            Log.d("111111","--------    获取广告配置失败,请检查广告配置信息   ---------");
            return null;
        }
        List<Object> candidateAds = new ArrayList<>();
        for (int i = 0; i < adObjList.size(); i++) {
            Object obj = adObjList.get(i);
            Class objClass = obj.getClass();
            String type = null;
            String adStatus = null;
            try {
                Field adClassField = objClass.getField("type");
                type = adClassField.get(obj).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Field adStatusField = objClass.getField("adStatus");
                adStatus = adStatusField.get(obj).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (infoType.equals("Banner") && type.equals("Banner")){
                candidateAds.add(obj);
            }
            if (infoType.equals("Interstitial") && (type.equals("Interstitial_normal") || type.equals("Interstitial_video"))  && adStatus.equals("LoadSuccess")){
                candidateAds.add(obj);
            }
            if (infoType.equals("Video") && type.equals("RewardVideo") && adStatus.equals("LoadSuccess")){
                candidateAds.add(obj);
            }
        }

        try {
            for (int i = 0; i < adObjList.size(); i++) {
                Object obj = adObjList.get(i);
                Class objClass = obj.getClass();
                String type = objClass.getField("type").get(obj).toString();
                String adStatus = objClass.getField("adStatus").get(obj).toString();

                if (infoType.equals("Banner") && type.equals("Banner")){
                    candidateAds.add(obj);
                }
                if (infoType.equals("Interstitial") && (type.equals("Interstitial_normal") || type.equals("Interstitial_video"))  && adStatus.equals("LoadSuccess")){
                    candidateAds.add(obj);
                }
                if (infoType.equals("Video") && type.equals("RewardVideo") && adStatus.equals("LoadSuccess")){
                    candidateAds.add(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (candidateAds.size() == 0){
            return null;
        }

        Object targetAd = null;
        // The loop runs to the end without breaking, so when several candidates have priority "1",
        // the last one in the list wins.
        for (int i = 0; i < candidateAds.size(); i++) {
            Object obj = candidateAds.get(i);
            Class objClass = obj.getClass();
            try {
                Field priorityField = objClass.getField("priority");
                String priorityType = priorityField.get(obj).toString();
                if (priorityType.equals("1")){
                    targetAd = obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (targetAd != null){
            return targetAd;
        }

        // Random pick: with 4 candidates and Math.random() returning 0.5, ri is 4486.5, targetId
        // is 4486, and 4486 % 4 = 2, so the third candidate is returned.
        double ri = Math.random() * 8973.0;
        int targetId = (int) ri;
        int finalId = targetId % candidateAds.size();
        return candidateAds.get(finalId);

    }

    /**
     * Calls reloadAd on every ad object, each in its own try, so a missing method or a failure
     * skips only that object. It does not check the ready flag; its callers do that first.
     */
    public void reloadFaileAd() {
        if (adObjList == null){
            Log.d("111111", "--------    获取广告配置失败,请检查广告配置信息   ---------");
            return;
        }
        for (int i = 0; i < adObjList.size(); i++) {
            try {
                Object obj = adObjList.get(i);
                Class objClass = obj.getClass();
                Method reloadMethod = objClass.getMethod("reloadAd");
                reloadMethod.invoke(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns false while any interstitial or reward video reports "Opened", so two full-screen
     * ads never overlap. A missing field ends the scan early, and the result then holds whatever
     * was set so far; an unset status (a banner never opened) is read as "null".
     */
    private boolean isMeetOpenConditions(){
        if (adObjList == null){
            Log.d("111111", "--------    获取广告配置失败,请检查广告配置信息   ---------");
            return false;
        }
        boolean result = true;
        try {
            for (int i = 0; i < adObjList.size(); i++) {
                Object obj = adObjList.get(i);
                Class objClass = obj.getClass();
                Field adStatusField = objClass.getField("adStatus");
                String adStatus = String.valueOf(adStatusField.get(obj));
                Field adClassField = objClass.getField("type");
                String adType = adClassField.get(obj).toString();
                if ((adType.equals("Interstitial_normal") || adType.equals("Interstitial_video") || adType.equals("RewardVideo"))
                        && adStatus.equals("Opened")) {
                    result = false;
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("111111","当前屏幕上没有视频广告或者插屏广告-- 可以打开一个新的广告");
        return  result;
    }
    //视频广告关闭 是否给与奖励
    public static void videoGiveReward(final String result){
        Log.d("111111111","result = " + result);
        if (callback != null){
            if (result.equals("1")){
                callback.isGiveReward(true);
            }else {
                callback.isGiveReward(false);
            }
        }
    }

    //九游广告SDK初始化回调
    public static void jiuyouAdSDKLoadSuccess(){
        // Sets the flag before startLoadAds because the open methods return early while it is
        // false; startLoadAds reads mActivity, so init must already have run.
        GMAdManager instance = GMAdManager.getInstance();
        instance.isAdSDKInitSuccess = true;
        Log.d("111111","——————————————————   九游初始化成功 开始加载广告   —————————————————————");
        instance.startLoadAds();
    }

    //4399广告SDK初始化回调
    public static void Gama4399AdSDKLoadSuccess(){
        // Takes the same steps as the GMJYou callback, for the GM4399 channel.
        GMAdManager instance = GMAdManager.getInstance();
        instance.isAdSDKInitSuccess = true;
        Log.d("111111","——————————————————    4399初始化成功 开始加载广告   —————————————————————");
        instance.startLoadAds();
    }

    //小米广告SDK初始化回调
    public static void GamaXiaomiChannelLoadSuccess(){
        // Takes the same steps for GMXiaoMi; init leaves the flag false for this channel so that
        // this call is what enables ads.
        GMAdManager instance = GMAdManager.getInstance();
        instance.isAdSDKInitSuccess = true;
        Log.d("111111","——————————————————    小米渠道初始化成功 开始加载广告   —————————————————————");
        instance.startLoadAds();
    }

    //广告间隔时间内 防止多次打开 防止广告多次给予奖励
    public static boolean timeLimit(){
        SharedPreferences userInfo = mActivity.getSharedPreferences("last_ad_open_time", Context.MODE_PRIVATE);
        String time = userInfo.getString("jdi2dpfjgl", "0");
        // With no time stored yet this stores the time now and returns false, as a passing check
        // does below.
        if (time.equals("0")){
            videoOpenTimeCard();
            return false;
        }

        boolean timeLimitFlag = false;
        long timestamp = Long.parseLong(time);
        long now = System.currentTimeMillis() / 1000;
        // 设定的时间间隔，小米渠道60秒，其他30秒
        long limit = 30;
        if (GMChannel.mChannel == GMChannelEnum.GMXiaoMi){
            limit = 60;
        }
        if (now - timestamp < limit) {
            timeLimitFlag = true;
        }else {
            userInfo.edit().putString("jdi2dpfjgl", now + "").apply();
        }
        return timeLimitFlag;
    }

    /**
     * Overwrites the stored open time with the current epoch seconds, with no interval check;
     * timeLimit reads it back under the same preferences name and key.
     */
    public static void videoOpenTimeCard(){
        SharedPreferences userInfo = mActivity.getSharedPreferences("last_ad_open_time", Context.MODE_PRIVATE);
        // 记录时间
        long now = System.currentTimeMillis() / 1000;
        userInfo.edit().putString("jdi2dpfjgl", now + "").apply();
    }

}

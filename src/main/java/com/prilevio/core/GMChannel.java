/*
 * Starts and stops the store-specific SDKs for the single store picked by the constant mChannel.
 * Each store module is reached by reflection on a class name, so a build can leave out the modules
 * of other stores: a missing class throws, the exception is caught and printed, and the method
 * returns. Ids and keys come from GMConfigParser.getChannelId, which reads the store's JSON config
 * from assets. initApplicationChannel works with an Application, initChannel with an Activity, and
 * exitGame runs the store's exit routine; a store with no case in a switch does nothing there.
 */
package com.prilevio.core;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * All members are static. mChannel is fixed at compile time and is read by every switch here and
 * by GMConfigParser to pick the config file, so changing it moves the whole build to another
 * store.
 */
public class GMChannel {

    // 切换一次渠道，在此处即可
    public static final GMChannelEnum mChannel = GMChannelEnum.GMXiaoMi;

    public static void startLoadAds() {
    }

    /**
     * Activity-level start-up for the chosen store. All calls share one try, so if the first
     * reflective call of a case fails, the later calls of that case are skipped; for vivo,
     * VivoAds.initActivityAds never runs if VivoChannel is absent. GM2333 and GMYYBao fall to
     * default and do nothing.
     */
    public static void initChannel(Activity activity) {
        try {
            switch (mChannel) {
                case GMOPPO: // OPPO
                    Class.forName("com.prilevio.oppochannel.GMOppoChannel").getMethod("initActivityChannel", Activity.class).invoke(null, activity);
                    break;
                case GMVIVO: // vivo
                    Class.forName("com.prilevio.vivochannel.VivoChannel").getMethod("initActivityChannel", Activity.class).invoke(null, activity);
                    Class.forName("com.prilevio.vivoads.VivoAds").getMethod("initActivityAds", Activity.class).invoke(null, activity);
                    break;
                case GMTTap: // taptap
                    GMConfigParser.getChannelId(activity, "csj_id");
                    Class.forName("com.prilevio.csjads.CSJAds").getMethod("initChannel", Activity.class).invoke(null, activity);
                    break;
                case GMXiaoMi: // 小米
                    // The Xiaomi channel is started before the ad SDK receives the AppID from the
                    // config; a failure in the channel call skips the ad SDK.
                    Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel").getMethod("initActivity", Activity.class).invoke(null, activity);

                    String xiaomi_appid = GMConfigParser.getChannelId(activity, "AppID");
                    Class.forName("com.prilevio.xiaomiads.XiaomiAds").getMethod("initAdSDK", Activity.class, String.class).invoke(null, activity, xiaomi_appid);

                    break;
                case GMJYou:
                    String jyouid = GMConfigParser.getChannelId(activity, "AppID");
                    Class.forName("com.gamaAds.JiuyouAds").getMethod("initActive", Activity.class, String.class).invoke(null, activity, jyouid);
                    break;
                case GMHYKBao: //好游快爆
                    // Each SDK here has its own try, so a failure in CSJAds still lets GDTAds
                    // start.
                    try {
                        Class.forName("com.prilevio.csjads.CSJAds").getMethod("initChannel", Activity.class).invoke(null, activity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Class.forName("com.prilevio.gdt.GDTAds").getMethod("initActionChannel", Activity.class).invoke(null, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case GM4399:
                    String gm4399_appid = GMConfigParser.getChannelId(activity, "AppID");
                    Class.forName("com.prilevio.gm4399ads.GM4399Ads").getMethod("initAction", Activity.class,String.class).invoke(null,activity,gm4399_appid);
                    break;
                case GMMZU:
                    Class.forName("com.prilevio.mzads.MZAds").getMethod("initActive", Activity.class).invoke(null, activity);
                    break;
                case GMMLiang:
                    String gdt_id = GMConfigParser.getChannelId(activity, "gdt_id");
                    // This GDTAds lives in com.prilevio.gdtads, a different package from the
                    // GDTAds started for GMHYKBao, and is given the config's gdt_id.
                    Class.forName("com.prilevio.gdtads.GDTAds").getMethod("initChannel", Activity.class,String.class).invoke(null,activity,gdt_id);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Application-level start-up. Each case reads the store's secret, ids or keys from the config
     * before the reflective call that needs them. getChannelId catches its own lookup errors and
     * returns "", so a missing key reaches the SDK as that value rather than throwing here.
     */
    public static void initApplicationChannel(Application application) {
        try {
            switch (mChannel) {
                case GMOPPO: // OPPO
                    String appSecret = GMConfigParser.getChannelId(application, "oppo_secret");
                    Class.forName("com.prilevio.oppochannel.GMOppoChannel").getMethod("initChannel", Application.class, String.class).invoke(null, application, appSecret);
                    break;
                case GMVIVO: // vivo
                    // vivo needs two values: App_id for the channel SDK and MediaID for the ad
                    // SDK. The channel starts first, so its failure also skips the ad SDK and the
                    // log line.
                    String vivoAppid = GMConfigParser.getChannelId(application, "App_id");
                    Class.forName("com.prilevio.vivochannel.VivoChannel").getMethod("initChannel", Application.class, String.class).invoke(null, application, vivoAppid);
                    String vivoMediaId = GMConfigParser.getChannelId(application, "MediaID");
                    Class.forName("com.prilevio.vivoads.VivoAds").getMethod("initAdSDK", Application.class, String.class).invoke(null, application, vivoMediaId);
                    Log.d("111111", "-------  VIVO包 将使用VIVO广告 APPID =" + vivoAppid + "  MidiaId = " + vivoMediaId + " ----------");
                    break;
                case GMTTap: // taptap
                    String taptapId = GMConfigParser.getChannelId(application, "csj_id");
                    Class.forName("com.prilevio.csjads.CSJAds").getMethod("initCSJAdSDK", Application.class, String.class).invoke(null, application, taptapId);
                    break;
                case GMXiaoMi: // 小米
                    String xiaomi_appid = GMConfigParser.getChannelId(application, "AppID");
                    String xiaomi_appkey = GMConfigParser.getChannelId(application, "AppKey");
                    Class.forName("com.xiaomi.gamecenter.sdk.xiaomChannel").getMethod("initApplication", Application.class, String.class, String.class).invoke(null, application, xiaomi_appid, xiaomi_appkey);
                    break;
                case GMJYou: // 九游
                    // Jiuyou and 4399 take no arguments at this stage; their AppID is passed
                    // later, in initChannel, together with the Activity.
                    Class.forName("com.gamaAds.JiuyouAds").getMethod("initApplication").invoke(null);
                    break;
                case GM4399: // 4399
                    // 4399 只开启广告 无channel
                    Class.forName("com.prilevio.gm4399ads.GM4399Ads").getMethod("initApplication").invoke(null);
                    break;
                case GMMLiang:
                    // GMMLiang reads ToutiaoChannelId here, while its Activity path reads gdt_id.
                    String tt_id = GMConfigParser.getChannelId(application, "ToutiaoChannelId");
                    Class.forName("com.prilevio.toutiaochannel.ToutiaoChannel").getMethod("initChannel",Application.class,String.class).invoke(null,application,tt_id);
                    break;
                case GMHYKBao: //好游快爆
                    Log.d("111111", "————————————————   好游快爆   ————————————————");
                    try {
                        String csj_id = GMConfigParser.getChannelId(application, "csj_id");
                        Class.forName("com.prilevio.csjads.CSJAds").getMethod("initCSJAdSDK", Application.class, String.class).invoke(null, application, csj_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The GDT SDK for this store receives the config's AppID key, not a gdt_id
                        // key.
                        String gdt_id = GMConfigParser.getChannelId(application, "AppID");
                        Class.forName("com.prilevio.gdt.GDTAds").getMethod("initApplicationChannel", Application.class,String.class).invoke(null, application,gdt_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case GMMZU: // 魅族
                    String app_key = GMConfigParser.getChannelId(application, "AppKey");
                    Class.forName("com.prilevio.mzads.MZAds").getMethod("initApplication", Application.class, String.class).invoke(null, application, app_key);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Unlike the other methods, failures here are also written to the log with the
            // exception text.
            Log.d("1111111", "application中初始化错误 = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Only OPPO and vivo have an exit routine; every other store returns without doing anything.
     */
    public static void exitGame() {
        try {
            switch (mChannel) {
                case GMOPPO: // OPPO
                    Class.forName("com.prilevio.oppochannel.GMOppoChannel").getMethod("oppoExit").invoke(null);
                    break;
                case GMVIVO: // vivo
                    Class.forName("com.prilevio.vivochannel.VivoChannel").getMethod("vivoExit").invoke(null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

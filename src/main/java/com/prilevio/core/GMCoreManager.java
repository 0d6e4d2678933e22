/*
 * The host Activity forwards its calls here. init stores the Activity in the static mActivity and
 * records the orientation. It then starts the store's Activity-level SDKs, the ad manager and
 * analytics, and schedules a permission request. Lifecycle callbacks go to analytics and, by
 * reflection, to a YYBChannel class if the build contains one; if it does not, the lookup fails
 * and the error is printed. openPrivacy, showMessage and the forwarded calls all read mActivity,
 * so init must run before them.
 */
package com.prilevio.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class GMCoreManager {

    /**
     * True unless init sees a landscape configuration; any other orientation value keeps the
     * previous setting.
     */
    public static boolean isPortrait = true;
    public static Activity mActivity;
    private static GMCoreManager mSingleton = null;

    private GMCoreManager() {
    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static GMCoreManager getInstance() {
        if (mSingleton == null) {
            synchronized (GMCoreManager.class) {
                if (mSingleton == null) {
                    mSingleton = new GMCoreManager();
                }
            }
        }
        return mSingleton;
    }

    public void init(Activity activity) {
        // mActivity is set before the start-up calls below and before any later method that reads
        // it.
        mActivity = activity;

        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }

        GMChannel.initChannel(activity);

        GMAdManager.getInstance().init(activity);

        // 统计
        GMTjManager.tjInitAtActivity(activity);

        requestUserPermission();
    }

    public void onAttachedToWindow() {// 魅族
        try {
            // Forwards to the Meizu channel class with the stored Activity. In builds without that
            // class, the error is printed and nothing else happens.
            Class.forName("com.prilevio.mzchannel.MZChannel").getMethod("onAttachedToWindow", Activity.class).invoke(null, mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 申请权限
    private void requestUserPermission() {
        // The check waits 15 seconds (1000 * 15 ms). It runs on the Timer's background thread, not
        // the UI thread.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The one task: its thread ends after it.
                timer.cancel();
                // Runtime permissions exist only from Android 6.0 (API 23); on older versions
                // nothing is requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPhoneState = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                    boolean hasStorage = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    // Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are checked, but if either
                    // one is missing, the whole list below is requested.
                    if (!hasPhoneState || !hasStorage) {
                        String[] permissions = {Manifest.permission.INTERNET,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CHANGE_WIFI_STATE,
                                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                                Manifest.permission.WRITE_SETTINGS,
                                Manifest.permission.GET_TASKS,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.CHANGE_NETWORK_STATE,
                                Manifest.permission.GET_ACCOUNTS,
                                Manifest.permission.ACCESS_NETWORK_STATE
                        };

                        // The request code 3201 must match the case in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(mActivity, permissions, 3201);
                    }
                }
            }
        };

        timer.schedule(task, 1000 * 15);
    }

    // 授权到创建失败广告
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other request codes are ignored. Failed ads are reloaded only if every result is
        // granted. With an empty grantResults the loop does not run, isGrant stays true, and the
        // reload still happens.
        switch (requestCode) {
            case 3201: {
                boolean isGrant = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isGrant = false;
                        break;
                    }
                }
                if (isGrant)
                    GMAdManager.getInstance().reloadFaileAd();
            }
            break;
        }
    }

    public static void openPrivacy(){
        // This method is static but needs the mActivity set by init. The Activity is started on
        // the UI thread, so callers may be on any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity,GMPrivacyActivity.class);
                mActivity.startActivity(intent);
            }
        });
    }

    // 显示一条消息
    public void showMessage(final String msg) {
        // Posting to the UI thread lets showMessage be called from background threads; msg is
        // final so the Runnable can capture it.
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onResume() {
        // Analytics is notified first, then the optional YYBChannel class.
        GMTjManager.tjOnResume();
        try {
            Class.forName("com.prilevio.yybchannel.YYBChannel").getMethod("onResume").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        GMTjManager.tjOnPause();
        try {
            Class.forName("com.prilevio.yybchannel.YYBChannel").getMethod("onPause").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 退出游戏提示框
    public void onKeyDown() {
        // Delegates to GMChannel.exitGame, which acts only for OPPO and vivo builds.
        GMChannel.exitGame();
    }

    public void onStop() {
        try {
            Class.forName("com.prilevio.yybchannel.YYBChannel").getMethod("onStop").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 退出游戏
    public void onDestroy() {
        try {
            Class.forName("com.prilevio.yybchannel.YYBChannel").getMethod("onDestroy").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRestart() {
        try {
            Class.forName("com.prilevio.yybchannel.YYBChannel").getMethod("onRestart").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNewIntent(Intent intent) {
        try {
            Class.forName("com.prilevio.yybchannel.YYBChannel").getMethod("onNewIntent", Intent.class).invoke(null, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The int parameters are looked up with int.class, and Method.invoke unboxes the
            // Integer arguments to match.
            Class.forName("com.prilevio.yybchannel.YYBChannel").getMethod("onActivityResult", int.class, int.class, Intent.class).invoke(null, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

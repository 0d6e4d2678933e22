/*
 * Starts the game the same way for every test. It sets the config, clears the GMAdManager
 * singleton so the ads are built again, runs the application and activity setup, and idles so that
 * loads finish. Helpers build config JSON, find the first ad object of a given type in
 * GMAdManager's private list, and find or close the full-screen view on top of the content.
 */
package com.prilevio.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilevio.xiaomiads.XiaomiAds;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The game's start, as the README's example runs it, after resetting the statics it relies on. */
final class GameStart {

    static Activity start() throws Exception {
        return start(null);
    }

    /** Starts on the given config text, or on the shipped xiaomiConfigs.json when it is null. */
    static Activity start(String config) throws Exception {
        // jsonValue is static, so it is set on every start; otherwise one test's config would
        // carry over into the next.
        GMConfigParser.jsonValue = config == null ? null : new JSONObject(config);
        Field singleton = GMAdManager.class.getDeclaredField("mSingleton");
        singleton.setAccessible(true);
        // Clears the private static instance, so getInstance builds a new manager that reads this
        // config instead of keeping an earlier test's ads.
        singleton.set(null, null);

        Application app = RuntimeEnvironment.getApplication();
        GMChannel.initApplicationChannel(app);
        GMTjManager.tjInitAtApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GMCoreManager.getInstance().init(activity);
        // Runs the posted load results so that the ads are ready when start returns.
        idle();
        return activity;
    }

    /** A config with the channel's ids and these "ads" entries. */
    static String config(String... entries) {
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < entries.length; i++) {
            // Keys only need to be distinct; for example, config(a, b) gives
            // "ads":{"ad0":a,"ad1":b}.
            ads.append(i == 0 ? "" : ",").append("\"ad").append(i).append("\":").append(entries[i]);
        }
        return "{\"AppID\":\"app-1\",\"AppKey\":\"key-1\",\"ads\":{" + ads + "}}";
    }

    static String entry(String type, String placeCode, String priority, String agent) {
        // Every field becomes a JSON string, priority included; arguments are inserted unescaped,
        // so they must not contain quotes or backslashes.
        return "{\"type\":\"" + type + "\",\"placeCode\":\"" + placeCode + "\",\"priority\":\"" + priority
                + "\",\"agent\":\"" + agent + "\"}";
    }

    /** The first loaded ad object of this type. */
    static XiaomiAds ad(String type) throws Exception {
        Field list = GMAdManager.class.getDeclaredField("adObjList");
        list.setAccessible(true);
        // Each element is cast to XiaomiAds, so an ad of any other class in the list throws
        // ClassCastException; the first match in list order wins.
        for (Object ad : (List<?>) list.get(GMAdManager.getInstance())) {
            if (((XiaomiAds) ad).type.equals(type)) {
                return (XiaomiAds) ad;
            }
        }
        return null;
    }

    /** The full-screen ad over the game's content (the stand-in's plain view), or null. */
    static ViewGroup adOnTop(Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Only the last child is checked, so an ad below a later-added view is not found; with no
        // children, getChildAt(-1) gives null and the method returns null.
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof FrameLayout ? (ViewGroup) top : null;
    }

    /** Taps the close mark of the ad on top and lets its callbacks run. */
    static void closeAdOnTop(Activity game) {
        // Throws NullPointerException when no ad is on top; child 1 is the close mark, whose tap
        // removes the ad and posts the close callback that idle() then runs.
        adOnTop(game).getChildAt(1).performClick();
        idle();
    }

    static void idle() {
        // Runs only the tasks that are already due, without moving the clock, so delayed posts
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

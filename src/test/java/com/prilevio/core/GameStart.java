package com.prilevio.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The game's start, as the README's example runs it, after resetting the statics it relies on. */
final class GameStart {

    static Activity start() throws Exception {
        return start(null);
    }

    /** Starts on the given config text, or on the shipped xiaomiConfigs.json when it is null. */
    static Activity start(String config) throws Exception {
        GMConfigParser.jsonValue = config == null ? null : new JSONObject(config);
        Field singleton = GMAdManager.class.getDeclaredField("mSingleton");
        singleton.setAccessible(true);
        singleton.set(null, null);

        Application app = RuntimeEnvironment.getApplication();
        GMChannel.initApplicationChannel(app);
        GMTjManager.tjInitAtApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GMCoreManager.getInstance().init(activity);
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

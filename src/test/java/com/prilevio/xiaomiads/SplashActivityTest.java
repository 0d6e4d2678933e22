/*
 * Checks the splash activity with the ad SDK initialised: given a place code, it shows one ad in
 * its container and finishes once that ad goes away; without a place code, it finishes at once.
 */
package com.prilevio.xiaomiads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsOneSplashThenFinishesWhenDismissed() {
        // The SDK is initialised first, because ad loads fail until it has an app id.
        MimoSdk.init(RuntimeEnvironment.getApplication(), "test-app-id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("placeCode", "splash-1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertFalse(splash.isFinishing());

        // Moving the clock lets the delayed dismissal run; after it, the activity is finishing and
        // its container is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(splash.isFinishing());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void finishesAtOnceWithoutPlaceCode() {
        MimoSdk.init(RuntimeEnvironment.getApplication(), "test-app-id");
        // Built with no intent extras, so there is no placeCode.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}

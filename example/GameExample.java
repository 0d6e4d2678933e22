/*
 * Drives the library end to end as a game would, inside Robolectric, and prints each job's result
 * to standard output. Every job goes through getInstance() or static calls on GMChannel,
 * GMTjManager, GMCoreManager and GMAdManager, so the steps share state and their order matters.
 * The channel and statistics are set up on the Application before init runs on the activity. Load
 * results arrive through the main looper, so the looper must run after init before any ad is read.
 * Time moves only through run(), except in the last step, which sleeps in wall-clock time.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilevio.core.GMAdManager;
import com.prilevio.core.GMChannel;
import com.prilevio.core.GMConfigParser;
import com.prilevio.core.GMCoreManager;
import com.prilevio.core.GMPrivacyActivity;
import com.prilevio.core.GMTjManager;
import com.prilevio.core.RewardCallback;
import com.prilevio.xiaomiads.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start: plays the game's part on Robolectric, the Android host here, calls each job
 * once and prints what it did (android.util.Log goes to standard output). Not in the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.prilevio.core")
public class GameExample {

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to standard output, so the library's log lines appear
        // between the printed steps.
        ShadowLog.stream = System.out;
        // The library reads Robolectric's clock, which run() moves on; it starts at this real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();

        step("1. Application start");
        // Application-level setup happens before any activity exists, in the same order that
        // GameStart.start uses.
        GMChannel.initApplicationChannel(app);
        GMTjManager.tjInitAtApplication(app);

        step("2. Activity start, 3. ads load once the channel is ready");
        // setup() takes the activity through create, start and resume, so its content view exists
        // for the banner host and the full-screen ads.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GMCoreManager.getInstance().init(game);
        // Runs the posted load callbacks; before this, the ads and the banner container read below
        // may not exist yet.
        run(1);
        GMAdManager ads = GMAdManager.getInstance();
        // This can be null, for example when the whole ad list is dropped (see AdLoadTest), which
        // is why every check below tests for null first.
        ViewGroup banner = ads.bannerContainer;
        say("banner container attached: " + (banner != null && banner.getParent() != null));

        step("4. Banner");
        ads.openBannerAd();
        run(1);
        // isShown() is true only if the container and all its ancestors are visible, so a child
        // that is added but hidden does not count.
        say("banner shown: " + (banner != null && banner.getChildCount() > 0 && banner.isShown()));
        ads.closeBannerAd();
        run(1);
        // AdJobsTest pins the expected result: no children and INVISIBLE, straight after
        // closeBannerAd.
        say("banner after close: " + (banner == null ? "none" : banner.getChildCount() + " views, shown " + banner.isShown()));

        step("5. Interstitial");
        ads.openInterstitialAd();
        // This first open falls within 60 s of the start, so no ad should be shown and the printed
        // count is expected to be 0.
        run(1);
        say("ads over the game within 60 s of the start: " + adsOnScreen(game));
        // Moves Robolectric's clock past the 60 s spacing, so the next open shows the
        // interstitial.
        run(60);
        ads.openInterstitialAd();
        run(1);
        say("ads over the game: " + adsOnScreen(game));
        closeTopAd(game);
        // Lets the close callback run; according to AdJobsTest, it starts loading the next
        // interstitial.
        run(1);
        say("ads over the game after close: " + adsOnScreen(game));

        step("6. Reward video");
        say("videoAdIsReady: " + ads.videoAdIsReady());
        ads.openVideoAd(new RewardCallback() {
            @Override
            public void isGiveReward(boolean isGive) {
                say("RewardCallback.isGiveReward(" + isGive + ")");
            }
        });
        // The video opens during this time, but the callback is not called until the close below.
        run(10);
        closeTopAd(game);
        run(1);

        step("7. Splash");
        Intent splashIntent = new Intent(app, SplashActivity.class).putExtra("placeCode", "splash-1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        run(1);
        // The splash finishes once its ad goes away; SplashActivityTest only proves this has
        // happened after 10 s, so these two lines show where it falls in that window.
        say("splash finishing after 1 s: " + splash.isFinishing());
        run(5);
        say("splash finishing after 6 s: " + splash.isFinishing());

        step("8. Privacy");
        GMCoreManager.openPrivacy();
        // openPrivacy starts the activity from the game activity; Robolectric records the intent
        // instead of launching it, so the activity is built by hand next.
        Intent privacy = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(GMPrivacyActivity.class, privacy).setup();
        say("started " + privacy.getComponent().getClassName() + ", showing " + GMPrivacyActivity.PRIVACY_URL);

        step("9. Permissions result");
        // Delivers a grant the way the system would; according to AdJobsTest, a grant reloads ads
        // whose load failed, and a denial does not.
        GMCoreManager.getInstance().onRequestPermissionsResult(3201,
                new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        run(1);

        step("10. Message");
        GMCoreManager.getInstance().showMessage("Level complete");
        run(1);
        say("toast: " + ShadowToast.getTextOfLatestToast());

        step("11. Statistics");
        // onResume and onPause wrap the two events as one session; GMCoreManagerTest sees the
        // session start logged before the events.
        GMCoreManager.getInstance().onResume();
        GMTjManager.tjEvent("level_start");
        GMTjManager.tjEvent("level", "3");
        GMCoreManager.getInstance().onPause();

        step("12. Config lookup");
        // A missing key gives an empty string, not null, so the quotes print with nothing between
        // them.
        say("AppID = '" + GMConfigParser.getChannelId(game, "AppID") + "', missing key = '"
                + GMConfigParser.getChannelId(game, "no_such_key") + "'");

        step("2. (continued) the permission request 15 s after init: waiting 16 s of real time");
        // Sleeps in wall-clock time instead of calling run(), as the step title states; 16 s
        // leaves one second of margin over the 15 s delay.
        Thread.sleep(16000);
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        say(request == null ? "no permission request"
                : "permission request " + request.requestCode + " for " + request.requestedPermissions.length + " permissions");
    }

    /** The full-screen ads over the game: the plain FrameLayouts the ad SDK stand-in adds. */
    private static int adsOnScreen(Activity game) {
        // Counts only the content view's direct children that are FrameLayouts; the banner sits in
        // a RelativeLayout host (see AdLoadTest), so it is not counted.
        ViewGroup content = game.findViewById(android.R.id.content);
        int ads = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FrameLayout) {
                ads++;
            }
        }
        return ads;
    }

    /** Taps the close mark of the ad on top of the game, if there is one. */
    private static void closeTopAd(Activity game) {
        if (adsOnScreen(game) > 0) {
            ViewGroup content = game.findViewById(android.R.id.content);
            // The last child was added most recently, so it is the ad on top; child 0 is its "AD"
            // label and child 1 its close mark, in the order the ad view adds them.
            ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            ad.getChildAt(1).performClick();
        }
    }

    private static void run(int seconds) {
        // Advances the main looper's clock by this many seconds and runs every task that falls due
        // on the way; the library reads this clock, as set at the start of play().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void step(String title) {
        System.out.println();
        System.out.println("==== " + title + " ====");
    }

    private static void say(String line) {
        System.out.println(">> " + line);
    }
}

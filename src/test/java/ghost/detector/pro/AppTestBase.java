/*
 * Shared Robolectric base for the app's tests. Each test starts GhostRadarActivity through launch,
 * reaches other screens with follow, and drives them with the touch, click, draw and sound
 * helpers. Static state on GhostRadarActivity, SkinActivity and RewardedAd survives from one test
 * to the next in the same process. resetApp therefore puts that state back before every test, and
 * stopRadarThreads ends the radar loop of every activity that launch created.
 */
package ghost.detector.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app from its launcher intent and resets the statics that outlive an activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final List<GhostRadarActivity> radars = new ArrayList<>();

    @Before
    public void resetApp() throws Exception {
        // Gives every media source a 200 ms duration and no preparation delay, so any MediaPlayer
        // the screens create can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        GhostRadarActivity.heading = 0;
        GhostRadarActivity.soundEnabled = true;
        SkinActivity.rewardEarned = false;
        RewardedAd.watchedToEnd = false;
        // Reflection clears skin1Unlocked through skin9Unlocked; if a public static field of that
        // name is missing, getField throws and the setup fails.
        for (int skin = 1; skin <= 9; skin++) {
            SkinActivity.class.getField("skin" + skin + "Unlocked").setBoolean(null, false);
        }
    }

    @After
    public void stopRadarThreads() {
        for (GhostRadarActivity activity : radars) {
            // Clearing the flag lets each radar loop end after its current pass; the threads are
            // not joined here.
            radar(activity).running = false;
        }
    }

    ActivityController<GhostRadarActivity> launch() {
        // Uses the package's launcher intent, so the activity starts as the manifest declares it;
        // setup then runs it through create, start, resume and visible.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ghost.detector.pro");
        ActivityController<GhostRadarActivity> controller =
                Robolectric.buildActivity(GhostRadarActivity.class, launch).setup();
        radars.add(controller.get());
        return controller;
    }

    /** Builds the activity that the given one started last, with the intent it used. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Takes and removes the latest started intent, so two calls in a row see different
        // intents; if none was started, started is null and the next line throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    static GhostRadarActivity.RadarView radar(GhostRadarActivity activity) {
        // The radar view is the container's first child.
        return (GhostRadarActivity.RadarView) activity.container.getChildAt(0);
    }

    /** Stops the radar thread and lets its last pass end. */
    static void stopRadar(GhostRadarActivity activity) throws InterruptedException {
        radar(activity).running = false;
        // Waits 100 ms instead of joining, which gives the loop time to see the cleared flag.
        Thread.sleep(100);
    }

    static void draw(GhostRadarActivity activity, int frames) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(activity.screenWidth, activity.screenHeight, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            // Saving and restoring around each frame keeps one frame's canvas transforms from
            // carrying into the next.
            canvas.save();
            radar(activity).drawFrame(canvas);
            canvas.restore();
        }
    }

    static boolean played(int raw) {
        return shadowOf(GhostRadarActivity.soundPlayer.soundPool).wasResourcePlayed(raw);
    }

    static void clearPlayed() {
        shadowOf(GhostRadarActivity.soundPlayer.soundPool).clearPlayed();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper, such as the dismiss, before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at (1, 1) with no meta state, with down time and event time both set
        // to now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    static int image(View view) {
        // The resource id the view's drawable was created from, which the tests compare against
        // R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}

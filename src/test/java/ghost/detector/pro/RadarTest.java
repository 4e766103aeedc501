/*
 * Drives the radar screen end to end: launching, the help dialog and its stored choice, the power
 * button's fade, the sweep that lights ghosts, the thread that moves and respawns them, the
 * compass, the menus, skins and the banner. Most tests reach into GhostRadarActivity's
 * package-visible fields and statics, set a state directly, draw a number of frames with draw and
 * then check the result. Tests that place ghosts by hand first stop the radar thread so it cannot
 * change the list meanwhile.
 */
package ghost.detector.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import ads.view.BannerAdView;
import skin.ads.PointState;

public class RadarTest extends AppTestBase {

    @Test
    public void startShowsRadarInSkinZeroWithButtonsBannerAndHelp() {
        GhostRadarActivity activity = launch().get();
        assertTrue(activity.container.getChildAt(0) instanceof GhostRadarActivity.RadarView);
        // A first launch shows skin 0 in screen state 0, with the power button showing its on
        // image.
        assertEquals(0, GhostRadarActivity.skinIndex);
        assertEquals(0, GhostRadarActivity.screenState);
        assertEquals(activity.screenWidth, activity.radarBitmap.getWidth());
        assertNotNull(activity.sweepBitmap);
        assertNotNull(activity.ringBitmap);
        assertTrue(activity.powerButton.isShown() && activity.configButton.isShown());
        assertEquals(R.drawable.boton_prender_on, image(activity.powerButton));
        AdView banner = activity.findViewById(R.id.adView);
        // The banner sits at the very bottom of the container and holds exactly the one child that
        // the ad load put in.
        assertEquals(activity.container.getBottom(), banner.getBottom());
        assertEquals(1, banner.getChildCount());
        // On a first launch the help dialog opens with the info message.
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.alert_mensage), shadowOf(help).getMessage().toString());
    }

    @Test
    public void helpDialogOkClosesAndDoNotShowAgainIsStored() {
        launch();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK only closes the dialog, so the next launch shows help again.
        click(help, DialogInterface.BUTTON_POSITIVE);
        assertFalse(help.isShowing());

        GhostRadarActivity second = launch().get();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second.showHelp && again != help && again.isShowing());
        // The negative button stores "0" under ayuda_ghost; the third launch then skips the
        // dialog, so the latest dialog stays the same.
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", second.getSharedPreferences("PERFIL_GHOST", 0).getString("ayuda_ghost", null));

        GhostRadarActivity third = launch().get();
        assertFalse(third.showHelp);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void powerTogglesImageSoundsAndFades() {
        GhostRadarActivity activity = launch().get();
        // Pressing shows the pressed image and plays the button sound; releasing toggles the power
        // and plays the power-on sound.
        touch(activity.powerButton, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.boton_prender_pulsado, image(activity.powerButton));
        assertTrue(played(R.raw.button));
        touch(activity.powerButton, MotionEvent.ACTION_UP);
        assertTrue(activity.powerOn);
        assertEquals(R.drawable.boton_prender_off, image(activity.powerButton));
        assertTrue(played(R.raw.encendido));
        // Power-on starts the fade in state 1; 85 frames are enough for alpha to reach 255 and for
        // the state to become 2.
        assertEquals(1, GhostRadarActivity.screenState);
        draw(activity, 85);
        assertEquals(2, GhostRadarActivity.screenState);
        assertEquals(255, activity.sweepPaint.getAlpha());

        touch(activity.powerButton, MotionEvent.ACTION_DOWN);
        touch(activity.powerButton, MotionEvent.ACTION_UP);
        assertFalse(activity.powerOn);
        assertEquals(R.drawable.boton_prender_on, image(activity.powerButton));
        // Turning the power off fades the other way: after 85 frames alpha is 0 and the state is
        // back to 0.
        assertTrue(played(R.raw.apagar));
        assertFalse(activity.fadingIn);
        draw(activity, 85);
        assertEquals(0, GhostRadarActivity.screenState);
        assertEquals(0, activity.sweepPaint.getAlpha());
    }

    @Test
    public void fadingClampsAtEitherEnd() {
        GhostRadarActivity activity = launch().get();
        GhostRadarActivity.screenState = 1;
        activity.fadingIn = true;
        // One frame from 254 overshoots and is clamped to 255, which ends the fade-in in state 2.
        activity.fadeAlpha = 254;
        draw(activity, 1);
        assertEquals(255, activity.fadeAlpha);
        assertEquals(2, GhostRadarActivity.screenState);
        GhostRadarActivity.screenState = 1;
        activity.fadingIn = false;
        // From 2, the fade-out step passes zero, is clamped to 0 and ends in state 0.
        activity.fadeAlpha = 2;
        draw(activity, 1);
        assertEquals(0, activity.fadeAlpha);
        assertEquals(0, GhostRadarActivity.screenState);
    }

    /** One ghost at bearing 135 degrees, the radar on and its thread stopped. */
    private static GhostRadarActivity scanning(GhostRadarActivity activity) throws InterruptedException {
        // The thread is stopped first so it cannot move or replace the ghost the test sets up.
        stopRadar(activity);
        activity.powerOn = true;
        GhostRadarActivity.screenState = 2;
        activity.ghosts.clear();
        activity.ghosts.add(new PointState(10, 10, 0));
        // Clears the sounds recorded so far, so that played only sees what the test's own frames
        // play.
        clearPlayed();
        return activity;
    }

    @Test
    public void sweepLightsEachGhostOnceARevolutionWithABeep() throws Exception {
        GhostRadarActivity activity = scanning(launch().get());
        PointState ghost = activity.ghosts.get(0);
        // The sweep advances 3 degrees a frame. The frames drawn at 132 and 135 do not light the
        // ghost; the frame drawn at 138 lights it, beeps, sets frames to 250 and leaves sweepAngle
        // at 141.
        activity.sweepAngle = 132;
        draw(activity, 2);
        assertFalse(ghost.visible || played(R.raw.beep));
        draw(activity, 1);
        assertTrue(ghost.visible && ghost.active && played(R.raw.beep));
        assertEquals(250, ghost.frames);
        assertEquals(141, activity.sweepAngle);
        clearPlayed();
        // 51 more frames leave the ghost dark and silent.
        draw(activity, 51);
        assertFalse(ghost.visible || played(R.raw.beep));
        // 357 + 3 wraps to 0, and completing the revolution clears active so the ghost can beep on
        // the next one.
        activity.sweepAngle = 357;
        draw(activity, 1);
        assertEquals(0, activity.sweepAngle);
        assertFalse(ghost.active);

        // With the power off, the sweep at 138 still lights the ghost but plays no beep.
        activity.powerOn = false;
        activity.sweepAngle = 138;
        draw(activity, 1);
        assertTrue(ghost.visible);
        assertFalse(played(R.raw.beep));
    }

    @Test
    public void playSoundIsSilentWhileSoundIsOff() {
        launch();
        clearPlayed();
        GhostRadarActivity.soundEnabled = false;
        // With soundEnabled false, this playSound call must not play the beep.
        GhostRadarActivity.playSound(3);
        assertFalse(played(R.raw.beep));
    }

    @Test
    public void radarThreadMovesDropsAndRespawnsGhosts() throws Exception {
        GhostRadarActivity activity = launch().get();
        GhostRadarActivity.RadarView radar = radar(activity);
        stopRadar(activity);
        PointState inside = new PointState(1, 1, 0);
        activity.ghosts.clear();
        activity.ghosts.add(inside);
        // One ghost well inside the range and one 50 past maxRadius, which the thread is expected
        // to drop.
        activity.ghosts.add(new PointState(activity.maxRadius + 50, 0, 0));
        radar.running = true;
        new Thread(radar).start();
        // Holding the view's monitor for five seconds must freeze both the list and the inside
        // ghost's position, so the thread's updates wait on this lock.
        synchronized (radar) {
            Thread.sleep(5000);
            assertEquals(2, activity.ghosts.size());
            assertTrue(inside.posX == 1 && inside.posY == 1);
        }
        // Within 15 s of releasing the lock, the far ghost is gone and the inside one has moved
        // but stays in the list.
        long end = System.currentTimeMillis() + 15000;
        while (activity.ghosts.size() > 1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertSame(inside, activity.ghosts.get(0));
        assertTrue(inside.posX != 1 || inside.posY != 1);
        assertEquals(1, activity.ghosts.size());

        stopRadar(activity);
        activity.ghosts.clear();
        radar.running = true;
        long start = System.currentTimeMillis();
        new Thread(radar).start();
        // After the list is emptied, new ghosts appear, but no sooner than 10 s after the thread
        // starts; the wait is capped at 60 s.
        while (activity.ghosts.isEmpty() && System.currentTimeMillis() < start + 60000) {
            Thread.sleep(50);
        }
        assertFalse(activity.ghosts.isEmpty());
        assertTrue(System.currentTimeMillis() - start >= 10000);
    }

    @Test
    public void resetGhostsCountFollowsTheClock() throws Exception {
        GhostRadarActivity activity = launch().get();
        stopRadar(activity);
        Date before;
        Date after;
        // Repeats until the reset started and ended within the same clock second, so the hour,
        // minute and second read from before are the ones resetGhosts saw.
        do {
            before = new Date();
            GhostRadarActivity.resetGhosts(activity);
            after = new Date();
        } while (before.getSeconds() != after.getSeconds());
        // The expected count is 0 in the first half of any minute m with m % 3 == 1. Otherwise it
        // is 1 from 9 to 21 o'clock, 2 from 3 to 8 and from 22 to 23, and 3 from 0 to 2. For
        // example, 14:04:10 gives 0 because 4 % 3 == 1 and 10 < 30, and 23:05:00 gives 2.
        int expected = before.getMinutes() % 3 == 1 && before.getSeconds() < 30 ? 0
                : before.getHours() >= 9 && before.getHours() <= 21 ? 1
                : before.getHours() >= 3 ? 2 : 3;
        assertEquals(expected, activity.ghosts.size());
    }

    @Test
    public void createdGhostsArePushedPastMinRadiusAndTypedByFactor() {
        GhostRadarActivity activity = launch().get();
        float max = activity.maxRadius, min = activity.minRadius;
        PointState pushed = activity.createGhostX(1);
        // Index 1 of ghostXFactors places the ghost at maxRadius times the factor plus minRadius,
        // with kind 0; index 2 gets no minRadius offset and kind 1.
        assertEquals(max * GhostRadarActivity.ghostXFactors[1] + min, pushed.posX, 0.001f);
        assertEquals(0, pushed.kind);
        PointState far = activity.createGhostX(2);
        assertEquals(max * GhostRadarActivity.ghostXFactors[2], far.posX, 0.001f);
        assertEquals(1, far.kind);
        PointState alt = activity.createAltGhost(4);
        // createAltGhost scales altYFactors the same way on y; index 4 is pushed out with kind 0,
        // and index 7 has kind 1.
        assertEquals(max * GhostRadarActivity.altYFactors[4] + min, alt.posY, 0.001f);
        assertEquals(0, alt.kind);
        assertEquals(1, activity.createAltGhost(7).kind);
    }

    @Test
    public void compassTurnsBearingsWhileResumed() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        // Robolectric has no sensors unless one is added, so the orientation sensor must exist
        // before launch for the activity to register its listener.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(orientation);
        ActivityController<GhostRadarActivity> controller = launch();
        assertFalse(sensors.getListeners().isEmpty());
        // Twenty readings of 90 degrees, 20 ms apart, must bring heading within 0.5 of 90.
        for (long time = 1; time <= 20; time++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] {90, 0, 0})
                    .setTimestamp(time * 20_000_000L).build());
        }
        assertEquals(90, GhostRadarActivity.heading, 0.5);

        GhostRadarActivity activity = scanning(controller.get());
        // With heading 90 the ghost's bearing of 135 turns to 45, so the frame drawn at 48 lights
        // it, the same 3-degree offset as at 138 with heading 0.
        activity.sweepAngle = 48;
        draw(activity, 1);
        assertTrue(activity.ghosts.get(0).visible);

        // Pausing and stopping unregisters the listener.
        controller.pause().stop();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void configButtonOpensSettingsAndHidesButtonsUntilResume() {
        ActivityController<GhostRadarActivity> controller = launch();
        GhostRadarActivity activity = controller.get();
        touch(activity.configButton, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.boton_config_pulsado, image(activity.configButton));
        touch(activity.configButton, MotionEvent.ACTION_UP);
        // Releasing the config button hides the button row and starts ConfigActivity; a pause and
        // resume shows the row again.
        assertEquals(View.GONE, activity.buttonsContainer.getVisibility());
        follow(activity, ConfigActivity.class);
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.buttonsContainer.getVisibility());
    }

    @Test
    public void optionsMenuShowsInfoAndRates() {
        GhostRadarActivity activity = launch().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.alert_info), menu.findItem(1).getTitle());
        assertEquals(activity.getString(R.string.rate_menu), menu.findItem(2).getTitle());
        // Item 1 shows the info dialog; item 2 opens the app's store page and finishes the
        // activity.
        assertTrue(shadowOf(activity).clickMenuItem(1));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals(activity.getString(R.string.alert_mensage), shadowOf(info).getMessage().toString());
        assertTrue(shadowOf(activity).clickMenuItem(2));
        assertEquals("https://play.google.com/store/apps/details?id=ghost.detector.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() {
        GhostRadarActivity activity = launch().get();
        activity.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", shadowOf(quit).getTitle().toString());
        // The negative button keeps the activity; the positive one, after a second back press,
        // finishes it.
        click(quit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(quit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** The art's colour at its centre column, a fraction of its height down, is what is shown. */
    private static void assertShows(GhostRadarActivity activity, int drawable, Bitmap shown, float down) {
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), drawable);
        // Sampling at the same fractions lets the art and a shown bitmap of a different size be
        // compared point for point.
        assertEquals(art.getPixel(art.getWidth() / 2, (int) (art.getHeight() * down)),
                shown.getPixel(shown.getWidth() / 2, (int) (shown.getHeight() * down)));
    }

    @Test
    public void resumeAppliesTheChosenSkin() {
        ActivityController<GhostRadarActivity> controller = launch();
        GhostRadarActivity activity = controller.get();
        controller.pause();
        // Set while paused, because resume is where the chosen skin is applied.
        GhostRadarActivity.skinIndex = 7;
        controller.resume();
        // Skin 7 brings its own background and radar art, together with the red sweep and ring.
        assertShows(activity, R.drawable.fondo_7, ((BitmapDrawable) activity.container.getBackground()).getBitmap(), 0.5f);
        assertShows(activity, R.drawable.radar_7, activity.radarBitmap, 0.25f);
        assertShows(activity, R.drawable.barrido_rojo, activity.sweepBitmap, 0.25f);
        assertShows(activity, R.drawable.aro_rojo, activity.ringBitmap, 4 / 128f);
    }

    @Test
    public void bannerLoadsItsAdIntoABannerAdView() {
        GhostRadarActivity activity = launch().get();
        BannerAdView banner = activity.adView;
        View ad = banner.getChildAt(0);
        assertNotNull(ad);
        // The ad child is centred horizontally, and the banner is exactly its height.
        assertEquals((banner.getWidth() - ad.getWidth()) / 2, ad.getLeft());
        assertEquals(ad.getHeight(), banner.getHeight());
    }
}

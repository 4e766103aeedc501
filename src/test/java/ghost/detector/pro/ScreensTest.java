/*
 * Tests the settings screen and the skin screen, both reached from the radar through its config
 * button. It covers sound toggling, info, rating, leaving, choosing skins, unlocking a skin
 * through a watched rewarded ad, and showing the preloaded interstitial. Each screen is opened the
 * way a user reaches it, and the static unlock, reward and sound flags that AppTestBase resets
 * carry results between screens.
 */
package ghost.detector.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import skin.ads.RewardedLoadCallback;

public class ScreensTest extends AppTestBase {

    private ActivityController<ConfigActivity> openSettings() {
        GhostRadarActivity radar = launch().get();
        touch(radar.configButton, MotionEvent.ACTION_DOWN);
        touch(radar.configButton, MotionEvent.ACTION_UP);
        // Releasing the config button starts ConfigActivity, which follow builds from the started
        // intent.
        return follow(radar, ConfigActivity.class);
    }

    private SkinActivity openSkins() {
        ConfigActivity settings = openSettings().get();
        settings.skinsButton.performClick();
        return follow(settings, SkinActivity.class).get();
    }

    /** Clicks the view and tells whether the click sound started. */
    private static boolean clickPlays(View view, MediaPlayer sound) {
        // Pausing first makes isPlaying report only a start caused by this click.
        sound.pause();
        view.performClick();
        return sound.isPlaying();
    }

    @Test
    public void settingsButtonsWorkAndClick() {
        ActivityController<ConfigActivity> opened = openSettings();
        ConfigActivity settings = opened.get();
        MediaPlayer click = settings.clickSound;
        // A click on the sound button plays the click, turns sound off and shows the off image; a
        // second click turns sound back on.
        assertTrue(clickPlays(settings.soundButton, click));
        assertFalse(GhostRadarActivity.soundEnabled);
        assertEquals(R.drawable.menu_sound_off, image(settings.soundButton));
        settings.soundButton.performClick();
        assertTrue(GhostRadarActivity.soundEnabled);
        assertEquals(R.drawable.menu_sound_on, image(settings.soundButton));

        assertTrue(clickPlays(settings.skinsButton, click));
        // The skins button starts SkinActivity.
        follow(settings, SkinActivity.class);
        assertTrue(clickPlays(settings.infoButton, click));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.alert_mensage), shadowOf(info).getMessage().toString());
        click(info, DialogInterface.BUTTON_POSITIVE);
        assertFalse(info.isShowing());
        // The rate button opens the app's store page, and back finishes the screen.
        assertTrue(clickPlays(settings.rateButton, click));
        assertEquals("https://play.google.com/store/apps/details?id=ghost.detector.pro",
                shadowOf(settings).getNextStartedActivity().getDataString());
        assertTrue(clickPlays(settings.backButton, click));
        assertTrue(settings.isFinishing());
        // Destroying the screen releases the click player, which reaches the END state.
        opened.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
    }

    @Test
    public void soundToggleClicksUnderTheOldSetting() {
        ConfigActivity settings = openSettings().get();
        MediaPlayer click = settings.clickSound;
        // The click sound follows the setting held before each click. With sound off, the info
        // click is silent and so is the click that turns sound on, while the click that turns it
        // off still plays.
        GhostRadarActivity.soundEnabled = false;
        assertFalse(clickPlays(settings.infoButton, click));
        assertFalse(clickPlays(settings.soundButton, click));
        assertTrue(GhostRadarActivity.soundEnabled);
        assertTrue(clickPlays(settings.soundButton, click));
        assertFalse(GhostRadarActivity.soundEnabled);
    }

    @Test
    public void choosingSkinZeroOrAnUnlockedSkinChangesTheRadarSkin() {
        SkinActivity skins = openSkins();
        // Skin 0 and an unlocked skin are both applied at once, each with a toast and the static
        // click sound.
        SkinActivity.skin4Unlocked = true;
        skins.findViewById(R.id.sk4).performClick();
        assertEquals(4, GhostRadarActivity.skinIndex);
        assertEquals("Skin changed!", ShadowToast.getTextOfLatestToast());
        assertTrue(SkinActivity.clickSound.isPlaying());
        ShadowToast.reset();
        skins.findViewById(R.id.sk0).performClick();
        assertEquals(0, GhostRadarActivity.skinIndex);
        assertEquals("Skin changed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchedRewardedAdUnlocksTheLockedSkinAtOnce() {
        SkinActivity skins = openSkins();
        assertNotNull(skins.rewardedAd);
        // With the ad watched to the end, pressing locked skin 3 unlocks it, earns the reward and
        // shows its button art, yet leaves the radar on skin 0; the rewarded ad is used up.
        RewardedAd.watchedToEnd = true;
        skins.skin3Button.performClick();
        assertTrue(SkinActivity.skin3Unlocked && SkinActivity.rewardEarned);
        assertEquals(R.drawable.bt_skin_3, image(skins.skin3Button));
        assertEquals(0, GhostRadarActivity.skinIndex);
        assertNull(skins.rewardedAd);

        // With no rewarded ad left, another locked skin stays locked and a toast asks the user to
        // come back later.
        skins.skin5Button.performClick();
        assertFalse(SkinActivity.skin5Unlocked);
        assertEquals("Come back in a few minutes...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unwatchedRewardedAdLeavesTheSkinLocked() {
        SkinActivity skins = openSkins();
        // An ad not watched to the end is still used up; the skin stays locked but is recorded as
        // selected, and no toast appears.
        skins.skin2Button.performClick();
        assertFalse(SkinActivity.skin2Unlocked || SkinActivity.rewardEarned);
        assertEquals(2, SkinActivity.selectedSkin);
        assertEquals(R.drawable.skin_lock, image(skins.skin2Button));
        assertNull(skins.rewardedAd);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithoutARewardShowsTheInterstitial() {
        SkinActivity skins = openSkins();
        assertNotNull(skins.preloadedAd);
        // Without a reward, the back button shows the preloaded interstitial, which clears it, and
        // the screen finishes.
        skins.findViewById(R.id.bt_back).performClick();
        assertNull(skins.preloadedAd);
        assertTrue(skins.isFinishing());
    }

    @Test
    public void backKeyShowsTheInterstitialOnlyWithoutAReward() {
        SkinActivity skins = openSkins();
        RewardedAd.watchedToEnd = true;
        skins.skin1Button.performClick();
        InterstitialAd interstitial = skins.preloadedAd;
        // After a reward, the back key leaves the interstitial unshown; without a reward, the
        // interstitial is shown and cleared.
        skins.onBackPressed();
        assertSame(interstitial, skins.preloadedAd);
        assertTrue(skins.isFinishing());

        SkinActivity again = openSkins();
        again.onBackPressed();
        assertNull(again.preloadedAd);
    }

    @Test
    public void loadCallbackClearsTheSpentInterstitial() {
        SkinActivity skins = openSkins();
        RewardedLoadCallback callback = new RewardedLoadCallback(skins);
        InterstitialAd ad = new InterstitialAd();
        // Clicks and impressions keep the loaded ad; showing it, dismissing it, a failed show and
        // a failed load each clear preloadedAd.
        callback.onAdLoaded(ad);
        assertSame(ad, skins.preloadedAd);
        ad.callback.onAdClicked();
        ad.callback.onAdImpression();
        assertSame(ad, skins.preloadedAd);
        ad.callback.onAdShowedFullScreenContent();
        assertNull(skins.preloadedAd);
        callback.onAdLoaded(ad);
        ad.callback.onAdDismissedFullScreenContent();
        assertNull(skins.preloadedAd);
        callback.onAdLoaded(ad);
        ad.callback.onAdFailedToShowFullScreenContent(null);
        assertNull(skins.preloadedAd);
        callback.onAdLoaded(ad);
        callback.onAdFailedToLoad(new LoadAdError("no fill"));
        assertNull(skins.preloadedAd);
    }
}

/*
 * A reward callback that SkinActivity.selectSkin hands to a rewarded ad. When the user earns the
 * reward, it marks the reward as earned and unlocks the skin number that selectSkin stored. It
 * then redraws the activity's skin buttons so that skin's lock icon is replaced by its image.
 */
package skin.ads;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ghost.detector.pro.SkinActivity;

public final class RewardListener implements OnUserEarnedRewardListener {
    /**
     * Kept so the buttons can be redrawn after an unlock.
     */
    public final SkinActivity activity;

    @Override
    public final void onUserEarnedReward(final RewardItem rewardItem) {
        Log.d("SkinActivity", "The user earned the reward.");
        // Set first, so the activity's exit paths skip the interstitial for the rest of this
        // visit.
        SkinActivity.rewardEarned = true;
        // Skin 0 and out-of-range values match no case, so only the reward flag and the redraw
        // take effect.
        switch (SkinActivity.selectedSkin) {
            case 1: {
                SkinActivity.skin1Unlocked = true;
                break;
            }
            case 2: {
                SkinActivity.skin2Unlocked = true;
                break;
            }
            case 3: {
                SkinActivity.skin3Unlocked = true;
                break;
            }
            case 4: {
                SkinActivity.skin4Unlocked = true;
                break;
            }
            case 5: {
                SkinActivity.skin5Unlocked = true;
                break;
            }
            case 6: {
                SkinActivity.skin6Unlocked = true;
                break;
            }
            case 7: {
                SkinActivity.skin7Unlocked = true;
                break;
            }
            case 8: {
                SkinActivity.skin8Unlocked = true;
                break;
            }
            case 9: {
                SkinActivity.skin9Unlocked = true;
                break;
            }
        }
        // Redrawing reads the static flags just changed, so the unlocked skin shows its own image
        // at once.
        this.activity.updateSkinButtons();
    }

    public RewardListener(final SkinActivity activity) {
        this.activity = activity;
    }
}

/*
 * A skin picker in which skin 0 is always free and each of skins 1 to 9 is applied if its static
 * unlock flag is set, or else offered for watching a rewarded ad. State lives in static fields
 * (selected skin, reward flag, unlock flags). RewardListener uses them to unlock the chosen skin
 * and redraw the buttons, and RewardedLoadCallback stores the interstitial loaded on each resume.
 * onCreate wires the buttons, draws the lock icons and starts loading the rewarded ad. Leaving by
 * the back button or back key shows the interstitial first unless a reward was earned during this
 * visit.
 */
package ghost.detector.pro;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import skin.ads.RewardedLoadCallback;
import skin.ads.RewardListener;

public class SkinActivity extends Activity
{
    public ImageView skin1Button, skin2Button, skin3Button, skin4Button, skin5Button;
    public ImageView skin6Button, skin7Button, skin8Button, skin9Button;
    /**
     * Static so the static selectSkin can play it; each onCreate makes a new one and onDestroy
     * releases it.
     */
    public static MediaPlayer clickSound;
    /**
     * Set when the rewarded ad loads and nulled on load failure, dismissal or a failed show, so a
     * non-null value is one loaded ad not yet used.
     */
    public RewardedAd rewardedAd;
    /**
     * Written by RewardedLoadCallback after each load started in onResume, and cleared as soon as
     * the ad shows, is dismissed or fails.
     */
    public InterstitialAd preloadedAd;
    /**
     * Holds the skin a pending rewarded ad is for; RewardListener reads it to choose which flag to
     * unlock.
     */
    public static int selectedSkin;
    /**
     * Set by RewardListener; it is reset in onCreate and before each rewarded ad, and while true
     * the exits skip the interstitial.
     */
    public static boolean rewardEarned;
    /**
     * The unlock flags are static, so they outlast this screen being recreated while the class
     * stays loaded; all start false.
     */
    public static boolean skin1Unlocked;
    public static boolean skin2Unlocked;
    public static boolean skin3Unlocked;
    public static boolean skin4Unlocked;
    public static boolean skin5Unlocked;
    public static boolean skin6Unlocked;
    public static boolean skin7Unlocked;
    public static boolean skin8Unlocked;
    public static boolean skin9Unlocked;
    
    // Applies an unlocked skin; a locked one is offered in exchange for watching a rewarded ad.
    public static void selectSkin(final SkinActivity activity, final int skin) {
        // The click plays even when the skin proves locked and an ad follows.
        if (GhostRadarActivity.soundEnabled) {
            SkinActivity.clickSound.start();
        }
        // Each unlocked case sets skinIndex, shows a toast and returns; a locked skin breaks out
        // to the ad path below, and any value outside 0 to 9 returns doing nothing.
        switch (skin) {
            // Skin 0 has no unlock flag, so it is applied without a check.
            case 0:
                GhostRadarActivity.skinIndex = skin;
                Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                return;
            case 1:
                if (SkinActivity.skin1Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 2:
                if (SkinActivity.skin2Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 3:
                if (SkinActivity.skin3Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 4:
                if (SkinActivity.skin4Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 5:
                if (SkinActivity.skin5Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 6:
                if (SkinActivity.skin6Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 7:
                if (SkinActivity.skin7Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 8:
                if (SkinActivity.skin8Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case 9:
                if (SkinActivity.skin9Unlocked) {
                    GhostRadarActivity.skinIndex = skin;
                    Toast.makeText(activity, "Skin changed!", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            default:
                return;
        }
        // For example, tapping locked skin 4 stores 4 here, so the reward sets skin4Unlocked; the
        // skin is only unlocked, not applied, and the user must tap it again.
        SkinActivity.selectedSkin = skin;
        // Cleared before the ad is shown, so only a reward from this ad counts toward skipping the
        // interstitial.
        SkinActivity.rewardEarned = false;
        // The one loaded ad is shown here; its callback then nulls the field, and this class loads
        // no other until onCreate runs again, so later locked taps reach the toast.
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, new RewardListener(activity));
            return;
        }
        Log.d("SkinActivity", "The rewarded ad wasn't ready yet.");
        Toast.makeText(activity, "Come back in a few minutes...", Toast.LENGTH_LONG).show();
    }
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so a reward from an earlier visit cannot skip this visit's
        // interstitial.
        SkinActivity.rewardEarned = false;
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_skin);
        // Each creation replaces the static player, and onDestroy releases whatever player the
        // field holds at that point.
        SkinActivity.clickSound = MediaPlayer.create(this, R.raw.button);
        this.findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (GhostRadarActivity.soundEnabled) {
                    SkinActivity.clickSound.start();
                }
                // The interstitial is skipped if a reward was earned this visit or no ad has
                // loaded; finish runs in every case.
                if (!SkinActivity.rewardEarned && SkinActivity.this.preloadedAd != null) {
                    SkinActivity.this.preloadedAd.show(SkinActivity.this);
                }
                SkinActivity.this.finish();
            }
        });
        // Skin 0's button is kept in no field, because updateSkinButtons never changes its icon.
        this.findViewById(R.id.sk0).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 0);
            }
        });
        this.skin1Button = (ImageView)this.findViewById(R.id.sk1);
        this.skin1Button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 1);
            }
        });
        (this.skin2Button = (ImageView)this.findViewById(R.id.sk2)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 2);
            }
        });
        (this.skin3Button = (ImageView)this.findViewById(R.id.sk3)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 3);
            }
        });
        (this.skin4Button = (ImageView)this.findViewById(R.id.sk4)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 4);
            }
        });
        (this.skin5Button = (ImageView)this.findViewById(R.id.sk5)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 5);
            }
        });
        (this.skin6Button = (ImageView)this.findViewById(R.id.sk6)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 6);
            }
        });
        (this.skin7Button = (ImageView)this.findViewById(R.id.sk7)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 7);
            }
        });
        (this.skin8Button = (ImageView)this.findViewById(R.id.sk8)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 8);
            }
        });
        (this.skin9Button = (ImageView)this.findViewById(R.id.sk9)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                SkinActivity.selectSkin(SkinActivity.this, 9);
            }
        });
        // Must come after the lookups above, since it dereferences skin1Button through
        // skin9Button.
        this.updateSkinButtons();
        // The result arrives later through the callback, so until then selectSkin finds the field
        // null and shows the wait toast.
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public final void onAdFailedToLoad(final LoadAdError error) {
                Log.d("ADS ERROR", error.toString());
                // Nulling on failure sends selectSkin to the toast path.
                SkinActivity.this.rewardedAd = null;
            }
            
            @Override
            public final void onAdLoaded(final RewardedAd loadedAd) {
                SkinActivity.this.rewardedAd = loadedAd;
                Log.d("SkinActivity", "Ad was loaded.");
                // The callback nulls the field after dismissal or a failed show, so the same ad
                // object is not shown twice.
                SkinActivity.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public final void onAdDismissedFullScreenContent() {
                        Log.d("SkinActivity", "Ad dismissed fullscreen content.");
                        SkinActivity.this.rewardedAd = null;
                    }
                    
                    @Override
                    public final void onAdFailedToShowFullScreenContent(final AdError adError) {
                        Log.e("SkinActivity", "Ad failed to show fullscreen content.");
                        SkinActivity.this.rewardedAd = null;
                    }
                    
                    @Override
                    public final void onAdClicked() {
                        Log.d("SkinActivity", "Ad was clicked.");
                    }
                    
                    @Override
                    public final void onAdImpression() {
                        Log.d("SkinActivity", "Ad recorded an impression.");
                    }
                    
                    @Override
                    public final void onAdShowedFullScreenContent() {
                        Log.d("SkinActivity", "Ad showed fullscreen content.");
                    }
                });
            }
        });
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // A fresh interstitial is requested on every resume, including the return from the
        // rewarded ad; each result overwrites preloadedAd through RewardedLoadCallback.
        InterstitialAd.load(this, "YOUR_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedLoadCallback(this));
    }
    
    /**
     * Switches each of the nine buttons between its skin image and the lock image according to the
     * static flags. It runs at creation and from RewardListener after an unlock.
     */
    public final void updateSkinButtons() {
        if (SkinActivity.skin1Unlocked) {
            this.skin1Button.setImageResource(R.drawable.bt_skin_1);
        }
        else {
            this.skin1Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin2Unlocked) {
            this.skin2Button.setImageResource(R.drawable.bt_skin_2);
        }
        else {
            this.skin2Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin3Unlocked) {
            this.skin3Button.setImageResource(R.drawable.bt_skin_3);
        }
        else {
            this.skin3Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin4Unlocked) {
            this.skin4Button.setImageResource(R.drawable.bt_skin_4);
        }
        else {
            this.skin4Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin5Unlocked) {
            this.skin5Button.setImageResource(R.drawable.bt_skin_5);
        }
        else {
            this.skin5Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin6Unlocked) {
            this.skin6Button.setImageResource(R.drawable.bt_skin_6);
        }
        else {
            this.skin6Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin7Unlocked) {
            this.skin7Button.setImageResource(R.drawable.bt_skin_7);
        }
        else {
            this.skin7Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin8Unlocked) {
            this.skin8Button.setImageResource(R.drawable.bt_skin_8);
        }
        else {
            this.skin8Button.setImageResource(R.drawable.skin_lock);
        }
        if (SkinActivity.skin9Unlocked) {
            this.skin9Button.setImageResource(R.drawable.bt_skin_9);
        }
        else {
            this.skin9Button.setImageResource(R.drawable.skin_lock);
        }
    }
    
    @Override
    public final void onBackPressed() {
        // Matches the on-screen back button so that both exits behave the same way.
        if (!SkinActivity.rewardEarned && this.preloadedAd != null) {
            this.preloadedAd.show(this);
        }
        this.finish();
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After this release, selectSkin must not run until onCreate creates a new player.
        SkinActivity.clickSound.release();
    }
}

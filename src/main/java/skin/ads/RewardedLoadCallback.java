/*
 * A load callback for the interstitial that SkinActivity requests on each resume. It puts the
 * loaded ad into the activity's preloadedAd field. It clears that field on load failure and
 * whenever the ad shows, is dismissed or fails to show.
 */
package skin.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ghost.detector.pro.SkinActivity;

public final class RewardedLoadCallback extends InterstitialAdLoadCallback
{
    public final SkinActivity activity;

    @Override
    public final void onAdLoaded(final InterstitialAd preloadedAd) {
        this.activity.preloadedAd = preloadedAd;
        preloadedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public final void onAdDismissedFullScreenContent() {
                activity.preloadedAd = null;
            }

            @Override
            public final void onAdFailedToShowFullScreenContent(final AdError adError) {
                activity.preloadedAd = null;
            }

            @Override
            public final void onAdShowedFullScreenContent() {
                // The field is cleared as soon as the ad shows, so the same ad is not shown again.
                activity.preloadedAd = null;
            }
        });
    }

    public RewardedLoadCallback(final SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        // With the field null, both exit paths finish without showing an ad.
        this.activity.preloadedAd = null;
    }
}

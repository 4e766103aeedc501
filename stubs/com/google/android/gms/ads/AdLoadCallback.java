// Stand-in for the mobile ads SDK's AdLoadCallback: onAdLoaded is called with the loaded ad,
// onAdFailedToLoad with the load error.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}

// Stand-in for the mobile ads SDK's AdRequest: a plain request that the banner loads.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the mobile ads SDK's internal logger bc0: e logs an error.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class bc0 {

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}

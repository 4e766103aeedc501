// Stand-in for the mobile ads SDK's interstitial a_2: b loads one and hands it to the callback, c
// keeps the full-screen callback, e shows it, reporting shown, then dismissed.
package x0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class a_2 {
    public b.d callback;

    public static void b(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        loadCallback.h(new a_2());
    }

    public void c(b.d callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        if (callback != null) {
            callback.i();
            callback.d();
        }
    }
}

// Stand-in for the mobile ads SDK's rewarded ad a_2: b loads one and hands it to the callback, c
// keeps the full-screen callback, d shows it, reporting shown, then dismissed. Like an ad service
// that no one watches, it reports the reward only once a test's own call has set watchedToEnd.
package e1;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import n0.l_2;

public class a_2 {
    public static boolean watchedToEnd;
    public b.d callback;

    public static void b(Context context, String adUnitId, AdRequest request, x0.b_2 loadCallback) {
        loadCallback.h(new a_2());
    }

    public void c(b.d callback) {
        this.callback = callback;
    }

    public void d(Activity activity, l_2 rewardListener) {
        if (callback != null) {
            callback.i();
        }
        if (watchedToEnd) {
            rewardListener.c();
        }
        if (callback != null) {
            callback.d();
        }
    }
}

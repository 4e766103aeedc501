package skin.ads;

import ghost.detector.pro.SkinActivity;

import n0.i_2;

/**
 * Keeps the activity's preloadedAd in step with the ad's lifecycle: set on load, cleared on
 * failure or on any of the three lifecycle events below.
 */
public final class RewardedLoadCallback extends x0.b_2
{
    public final SkinActivity activity;

    @Override
    public final void h(final Object o) {
        final x0.a_2 preloadedAd = (x0.a_2)o;
        // The field is set before the callback is attached, so the ad is visible to the activity
        // even if attaching fails.
        this.activity.preloadedAd = preloadedAd;
        // Each of these events clears the field so a spent ad is never shown twice.
        preloadedAd.c(new b.d() {
            @Override
            public final void d() {
                activity.preloadedAd = null;
            }

            @Override
            public final void f() {
                activity.preloadedAd = null;
            }

            @Override
            public final void i() {
                activity.preloadedAd = null;
            }
        });
    }

    public RewardedLoadCallback(final SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void e(final i_2 error) {
        this.activity.preloadedAd = null;
    }
}

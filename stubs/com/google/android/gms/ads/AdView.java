// Stand-in for the mobile ads SDK's AdView: the banner, built on ads.view.BannerAdView. Loading an
// ad puts one plain placeholder child into it, once, which BannerAdView centres.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.view.BannerAdView;

public final class AdView extends BannerAdView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request is ignored and nothing is fetched, unlike the SDK, which loads an ad over the
     * network.
     */
    public void loadAd(AdRequest adRequest) {
        if (getChildCount() > 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new ViewGroup.LayoutParams((int) (320 * density), (int) (50 * density)));
    }
}

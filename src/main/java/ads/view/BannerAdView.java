/*
 * A view group that sizes and centers a single child, and stores an ad listener, ad size and ad
 * unit id through plain setters. Measuring uses the first child's size when that child is not
 * gone, or else the stored ad size in pixels. Layout then centers that same child within the
 * bounds it was given.
 */
package ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.bc0;

public class BannerAdView
  extends ViewGroup
{
  /**
   * Stored for callers to read back; nothing else in this class reads it.
   */
  private AdListener adListener;
  private AdSize adSize;
  private String adUnitId;

  public AdListener getAdListener()
  {
    return adListener;
  }
  
  public AdSize getAdSize()
  {
    return adSize;
  }
  
  public String getAdUnitId()
  {
    return adUnitId;
  }
  
  // Centers the first child inside this view's bounds.
  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    View child = getChildAt(0);
    // A gone child takes no space and is not positioned.
    if (child != null && child.getVisibility() != View.GONE) {
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      // Integer division rounds odd slack down, so bounds 0..101 with a 50-pixel child give
      // childLeft 25 and leave 26 pixels on the right.
      int childLeft = (right - left - childWidth) / 2;
      int childTop = (bottom - top - childHeight) / 2;
      child.layout(childLeft, childTop, childWidth + childLeft, childHeight + childTop);
    }
  }
  
  // Measures the visible child, or falls back to the configured ad size.
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Width starts at zero, so with no child and no size the result is zero by zero before the
    // minimums are applied.
    int width = 0;
    View child = getChildAt(0);
    int height;
    if (child != null && child.getVisibility() != View.GONE) {
      // measureChild folds this view's padding into the child's specs, so the child must be
      // measured before its size is read.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    } else {
      AdSize adSize;
      // A NullPointerException here is logged and treated as no size, so the measure pass still
      // completes.
      try {
        adSize = getAdSize();
      } catch (NullPointerException e) {
        bc0.e("Unable to retrieve ad size.", e);
        adSize = null;
      }
      if (adSize != null) {
        Context context = getContext();
        // The ad size is converted to pixels for this context's display density.
        width = adSize.getWidthInPixels(context);
        height = adSize.getHeightInPixels(context);
      } else {
        height = 0;
      }
    }
    // The suggested minimums raise small results, then resolveSize applies the parent's spec: 320
    // wanted resolves to 300 under AT_MOST 300 and to 400 under EXACTLY 400.
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
  }
  
  public void setAdListener(AdListener listener)
  {
    adListener = listener;
  }
  
  public void setAdSize(AdSize adSize)
  {
    this.adSize = adSize;
  }
  
  public void setAdUnitId(String adUnitId)
  {
    this.adUnitId = adUnitId;
  }
  
  /**
   * Protected, so only subclasses or this package create it; XML attributes pass straight to
   * ViewGroup.
   */
  protected BannerAdView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}

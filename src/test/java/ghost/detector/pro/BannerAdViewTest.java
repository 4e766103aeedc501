/*
 * Checks the banner's own layout rules by measuring it with AT_MOST specs and laying it out in a
 * box of the given size.
 */
package ghost.detector.pro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private final AdView banner = new AdView(RuntimeEnvironment.getApplication(), null);

    private void layout(int width, int height) {
        banner.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        banner.layout(0, 0, width, height);
    }

    @Test
    public void centresItsChildEvenWhenWider() {
        View child = new View(RuntimeEnvironment.getApplication());
        banner.addView(child, new ViewGroup.LayoutParams(300, 40));
        layout(200, 100);
        // The child is centred in the 200 by 100 box: left is (200 - 300) / 2 = -50 and top is
        // (100 - 40) / 2 = 30, so the child overhangs both sides and right is -50 + 300 = 250.
        assertEquals(-50, child.getLeft());
        assertEquals(30, child.getTop());
        assertEquals(250, child.getRight());
    }

    @Test
    public void sizesToTheAdSizeWithoutAVisibleChild() {
        layout(400, 400);
        // With no ad size and no child, the banner measures 0 by 0.
        assertEquals(0, banner.getMeasuredWidth());
        assertEquals(0, banner.getMeasuredHeight());
        banner.setAdSize(new AdSize(320, 50));
        View child = new View(RuntimeEnvironment.getApplication());
        child.setVisibility(View.GONE);
        banner.addView(child, new ViewGroup.LayoutParams(100, 10));
        layout(400, 400);
        // A GONE child is ignored, so the ad size alone decides the measured size.
        assertEquals(320, banner.getMeasuredWidth());
        assertEquals(50, banner.getMeasuredHeight());
        child.setVisibility(View.VISIBLE);
        layout(400, 400);
        // Once the child is visible, its 100 by 10 replaces the ad size.
        assertEquals(100, banner.getMeasuredWidth());
        assertEquals(10, banner.getMeasuredHeight());
    }
}

/*
 * Checks how CustomPager fits its image into a square layout and insets the drawing area.
 */
package com.lorvibex.videoslideshow.bean;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.lorvibex.videoslideshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomPagerTest {

    @Test
    public void imageIsFittedCentredAndInsetTenPixelsInsideTheFrame() {
        CustomPager pager = new CustomPager(RuntimeEnvironment.getApplication());
        pager.setImageResource(R.drawable.bg_nature);

        // Laying out at 400x400 is what sizes both the background and the destination rectangle.
        pager.layout(0, 0, 400, 400);

        // 640x360 fitted into 400x400 is 400x225, centred 87 px down.
        assertEquals(new Rect(0, 87, 400, 312), pager.backgroundDrawable.getBounds());
        // destRect is the background's bounds shrunk by 10 px on every side: 87+10=97 and
        // 312-10=302.
        assertEquals(new Rect(10, 97, 390, 302), pager.destRect);
    }
}

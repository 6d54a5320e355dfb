/*
 * Checks cropTransparentArea on a 50x40 bitmap. An all-transparent bitmap gives null. A blue block
 * over columns 5 to 34 and rows 12 to 19 comes back as exactly 30x8.
 */
package com.galtedor.sketchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {
    @Test
    public void cropKeepsExactlyTheOpaqueBlock() {
        // A new ARGB_8888 bitmap starts fully transparent, so the first crop has no pixels to
        // keep.
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        assertNull(BitmapUtil.cropTransparentArea(bitmap));
        for (int y = 12; y < 20; y++) {
            for (int x = 5; x < 35; x++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        Bitmap cropped = BitmapUtil.cropTransparentArea(bitmap);
        assertEquals(30, cropped.getWidth());
        assertEquals(8, cropped.getHeight());
        // Corners (0,0) and (29,7) of the crop are source pixels (5,12) and (34,19), so the crop
        // is neither shifted nor cut short.
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(29, 7));
    }
}

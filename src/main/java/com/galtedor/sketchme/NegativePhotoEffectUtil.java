/*
 * Turns a bitmap into a sketch-style grey image. It computes each pixel's brightness, takes a
 * Sobel-style gradient over the 3x3 neighbourhood, and inverts the gradient size into a grey
 * level, so flat areas come out white and edges dark. createSketch uses floorValue to clamp the
 * gradient into the 0 to 255 grey palette and brightness for the weighted grey value.
 */
package com.galtedor.sketchme;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

public class NegativePhotoEffectUtil {
    public static Bitmap createSketch(Bitmap src) {
        // With EXCLUDE_REGION false, the || checks below stop at the first operand, so the null
        // EXCLUDE array is never indexed.
        boolean EXCLUDE_REGION = false;
        boolean[][] EXCLUDE = null;

        int i, j, w = src.getWidth(), h = src.getHeight();
        Bitmap dest = Bitmap.createBitmap(w, h, src.getConfig());
        int[] tp = new int[w * h];
        // The brightness grid is indexed as [x][y]. Its memory is w*h ints, on top of two w*h
        // pixel arrays.
        int[][] valArray = new int[w][h];
        // first obtain the image's pixel data
        src.getPixels(tp, 0, w, 0, 0, w, h);
        int[] tpedge = new int[tp.length];
        // tpedge keeps the original pixels for the brightness pass, because tp is rewritten in the
        // next loop.
        System.arraycopy(tp, 0, tpedge, 0, tp.length);

        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                int r, g, b;

                int index = (i * w) + j;
                r = (tp[index] >> 16) & 255;
                g = (tp[index] >> 8) & 255;
                b = (tp[index]) & 255;
                tp[index] = (0xFF << 24) | (r << 16) | (g << 8) | b;
            }
        }

        int greyLevels = 256;

        //  Build the Grey linear palette

        Paint paint;
        // One paint per grey level, so a clamped value from 0 to 255 can index paints directly.
        Paint[] paints = new Paint[greyLevels];
        for (i = 0; i <= greyLevels - 1; i++) {
            paint = new Paint();
            paint.setColor(Color.rgb(i, i, i));
            paints[i] = paint;
        }

        int startX, endX, startY, endY;
        // skip the one-pixel border
        startY = 1;
        startX = 1;
        endY = h - 1;
        endX = w - 1;
// Build the brightness matrix
        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                if (!EXCLUDE_REGION || !EXCLUDE[j][i]) {
                    valArray[j][i] = brightness(((tpedge[(j) + (w * i)]) & 0x00FF0000) >>> 16,
                            ((tpedge[(j) + (w * i)]) & 0x0000FF00) >>> 8,
                            (tpedge[(j) + (w * i)]) & 0x000000FF);
                }
            }
        }

// Generate the sketch with the Sobel operator
        int norm, norm2, norm1;

        for (i = startY; i < endY; i = i + 1) {
            for (j = startX; j < endX; j = j + 1) {
                if (!EXCLUDE_REGION || !EXCLUDE[j][i]) {
                    // norm1 compares row i+1 with row i-1 (vertical change), and norm2 compares
                    // column j-1 with column j+1 (horizontal change), each with weights 1, 2, 1.
                    norm1 = -valArray[j - 1][i - 1] + valArray[j - 1][i + 1]
                            - 2 * valArray[j][i - 1] + 2 * valArray[j][i + 1]
                            - valArray[j + 1][i - 1] + valArray[j + 1][i + 1];

                    norm2 = valArray[j - 1][i - 1] + 2 * valArray[j - 1][i]
                            + valArray[j - 1][i + 1] - valArray[j + 1][i - 1]
                            - 2 * valArray[j + 1][i] - valArray[j + 1][i + 1];
                    // Example: a flat area gives 0 + 0, so norm is 255 (white). A step from
                    // brightness 100 in column j-1 to 0 in column j+1 gives norm2 = 100+200+100 =
                    // 400, clamped to 255, so norm is 0 (black).
                    norm = 255 - floorValue(Math.abs(norm1) + Math.abs(norm2));
                    paint = paints[norm];
                    tp[src.getWidth() * i + j] = (paint.getColor());
                    dest.setPixel(j, i, paint.getColor());
                }
            }
        }

        return dest;
    }

    public static int floorValue(int p) {
        if (p < 0) {
            return 0;
        } else if (p > 255) {
            return 255;
        } else {
            return p;
        }
    }

    public static int brightness(int red, int green, int blue) {
        // The weights .299, .58 and .11 add up to 0.989, so pure white (255,255,255) gives 252
        // after truncation, never 255.
        return (int) (.299 * red + .58 * green + .11 * blue);
    }
}

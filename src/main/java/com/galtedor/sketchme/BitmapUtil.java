package com.galtedor.sketchme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads pictures from a URI and crops bitmaps.
 */
public class BitmapUtil {

    /**
     * Decodes the picture at uri, subsampled so a large one is not loaded whole, into a bitmap no
     * larger than width x height. With keepAspectRatio it is scaled down to fit, else stretched to
     * width x height. options, when given, is used for the decode. Returns null when the URI
     * can't be opened or decoded.
     */
    public static Bitmap getBitmapFromUri(Context context, int width, int height,
                                          boolean keepAspectRatio, Uri uri,
                                          BitmapFactory.Options options) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }

            if (options == null) {
                options = new BitmapFactory.Options();
            }
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= width
                    && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }

            int w = width, h = height;
            if (keepAspectRatio) {
                float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(),
                        (float) height / bitmap.getHeight()));
                w = Math.max(1, Math.round(bitmap.getWidth() * scale));
                h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            }
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the smallest part of src that holds every pixel that is not fully transparent, or
     * null when there is none.
     */
    public static Bitmap cropTransparentArea(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((pixels[y * w + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        return Bitmap.createBitmap(src, left, top, right - left + 1, bottom - top + 1);
    }
}

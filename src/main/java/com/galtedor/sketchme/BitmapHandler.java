package com.galtedor.sketchme;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Holds the selected image and its thumbnail shared between screens.
 */
public class BitmapHandler {
    /**
     * Written by MainActivity and EraseScreen; null until an image has loaded.
     */
    public static Bitmap bitmapPhoto, bitmapThumbnail;
    public static Uri imageUri;
}

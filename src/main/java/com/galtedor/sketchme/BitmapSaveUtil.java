package com.galtedor.sketchme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Used for saving the image
 */
public class BitmapSaveUtil {
    public static String FILE_EXTENSION = ".png";
    public static String FOLDER = "Sketch Me";

    public static String getFolederPath(Context context) {
        return Environment.getExternalStorageDirectory() + "/" + FOLDER + "/";
    }

    /**
     * Writes bitmapSave as PNG into FOLDER under external storage, creating the folder first; a
     * file with the same name is overwritten. Returns false if opening, compressing or writing
     * fails.
     */
    public static boolean saveImage(Bitmap bitmapSave, int originalbmpwidth, int originalbmpheight,
                                    String filename) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File mFile = new File(dir, filename + FILE_EXTENSION);

        try (FileOutputStream out = new FileOutputStream(mFile)) {
            // PNG is lossless, so the quality value 100 has no effect.
            boolean saved = bitmapSave.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Same path as getFolederPath, but creates the folder when it is absent.
     */
    public static File getFolder() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static Bitmap getBitmap(int resid, Resources res) {
        return BitmapFactory.decodeResource(res, resid);
    }

}

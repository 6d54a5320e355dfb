package com.galtedor.sketchme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Writes the bitmap as fileName.png through BitmapSaveUtil off the UI thread, then tells the user
 * whether it was saved.
 */
public class SaveImageAsync extends AsyncTask<String, Integer, Boolean> {
    private Activity activity;
    private Bitmap bitmap;
    private String fileName;

    public SaveImageAsync(Activity activity, Bitmap bitmap, String fileName) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return BitmapSaveUtil.saveImage(bitmap, bitmap.getWidth(), bitmap.getHeight(), fileName);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        Toast.makeText(activity, saved ? "Image saved successfully!" : "Unable to save image!",
                Toast.LENGTH_LONG).show();
    }
}

/*
 * Builds a grid of thumbnails from the saved pictures in BitmapSaveUtil.getFolder(). onCreate
 * decodes every file whose name ends in BitmapSaveUtil.FILE_EXTENSION once, in folder listing
 * order, into the thumbnails list. An anonymous adapter then serves the grid from that list by
 * position.
 */
package com.galtedor.sketchme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pictures saved in BitmapSaveUtil.getFolder() as a grid of thumbnails.
 */
public class PhotoGridScreen extends Activity {
    /**
     * Filled only in onCreate before the adapter is set, so the adapter's count and positions
     * always match this list.
     */
    private List<Bitmap> thumbnails = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_grid_screen);

        // listFiles returns null when the folder is missing or unreadable; the guard then leaves
        // the grid empty.
        File[] files = BitmapSaveUtil.getFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(BitmapSaveUtil.FILE_EXTENSION)) {
                    // Fits each picture within 100x100 and keeps its shape: a 400x200 file is
                    // subsampled by 2 to 200x100, then scaled by 0.5 to 100x50, while a 50x50 file
                    // stays 50x50. Files that can't be decoded are skipped.
                    Bitmap thumbnail = BitmapUtil.getBitmapFromUri(this, 100, 100, true,
                            Uri.fromFile(file), null);
                    if (thumbnail != null) {
                        thumbnails.add(thumbnail);
                    }
                }
            }
        }

        GridView gridView = (GridView) findViewById(R.id.gridview_photos);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return thumbnails.size();
            }

            @Override
            public Object getItem(int position) {
                return thumbnails.get(position);
            }

            @Override
            public long getItemId(int position) {
                // A thumbnail has no id of its own, so its position serves as one.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the view the grid hands back and creates a new ImageView only when there
                // is none.
                ImageView imageView = convertView != null ? (ImageView) convertView
                        : new ImageView(PhotoGridScreen.this);
                imageView.setImageBitmap(thumbnails.get(position));
                return imageView;
            }
        });
    }
}

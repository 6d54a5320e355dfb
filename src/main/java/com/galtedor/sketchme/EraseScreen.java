/*
 * Shows the loaded photo in PhotoEraserView with a sketch version layered over it, lets the user
 * erase strokes, then saves the result. onCreate requires non-null intent data. The sketch is
 * built in the background from BitmapHandler.bitmapPhoto by NegativePhotoEffectUtil and handed to
 * the view. Apply renders the view, passes it through BitmapUtil.cropTransparentArea, stores the
 * result back in BitmapHandler.bitmapPhoto and opens a naming dialog whose SAVE button starts
 * SaveImageAsync. The slider sets the eraser stroke width.
 */
package com.galtedor.sketchme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import java.util.Calendar;

public class EraseScreen extends Activity implements OnSeekBarChangeListener {
    private SeekBar seekBarEraseStrokeWidth;
    private PhotoEraserView mPhotoEraserView;
    private Uri uriImage;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_erase_screen);
        //Added an intrestial ad
        AdHelper.showIntreistal(EraseScreen.this);

        mPhotoEraserView = (PhotoEraserView) findViewById(R.id.photo_eraser_view);
        seekBarEraseStrokeWidth = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        // The view is looked up and the listener attached before setProgress(10), so the initial
        // progress change reaches onProgressChanged and sets the view's stroke width to 10. The
        // slider range is 0 to 50.
        seekBarEraseStrokeWidth.setOnSeekBarChangeListener(this);
        seekBarEraseStrokeWidth.setMax(50);
        seekBarEraseStrokeWidth.setProgress(10);
        // The URI is only checked for null here. The image itself comes from
        // BitmapHandler.bitmapPhoto, which the previous screen filled before starting this one.
        // Without data the screen closes at once.
        uriImage = getIntent().getData();
        if (uriImage != null) {
            new ImageProcessingAsync().execute();
        } else {
            finish();
        }

    }

    private class ImageProcessingAsync extends AsyncTask<String, Integer, Bitmap> {
        private ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(EraseScreen.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Creating...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The sketch is built off the UI thread because createSketch walks every pixel. A null
            // photo yields null, and the view then gets no sketch layer.
            if (BitmapHandler.bitmapPhoto != null) {
                return NegativePhotoEffectUtil.createSketch(BitmapHandler.bitmapPhoto);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // The view draws this sketch over the photo, which it reads from BitmapHandler
                // itself.
                mPhotoEraserView.setBitmap(bitmap);
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only strokes finished after this change use the new width; earlier strokes keep the
        // width stored with them.
        mPhotoEraserView.setStrokeWidth(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    // //////////////////////Button Click/////////////////////
    public void onClickCancel(View v) {
        finish();
    }

    public void onClickApply(View v) {
        // Renders the current composited view to a bitmap off the UI thread and hands it to
        // BitmapUtil.cropTransparentArea.
        new AsyncTask<String, Integer, Bitmap>() {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(EraseScreen.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.show();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                return BitmapUtil.cropTransparentArea(mPhotoEraserView.getBitmap());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                dialog.dismiss();
                if (bitmap != null) {
                    // Replacing the shared photo also changes what PhotoEraserView draws as its
                    // base image on its next redraw.
                    BitmapHandler.bitmapPhoto = bitmap;
                    System.gc();

                    if (BitmapHandler.bitmapPhoto != null) {
                        fileSaveDialogOnExit(EraseScreen.this);
                    }
                }
            }

        }.execute();
    }


    public void fileSaveDialogOnExit(Context context) {
        final Calendar c = Calendar.getInstance();
        // The default file name is year, month, day, hour and minute joined by dashes with no zero
        // padding. Calendar.MONTH counts from 0.
        String date = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-"
                + c.get(Calendar.DAY_OF_MONTH) + "-" + c.get(Calendar.HOUR_OF_DAY) + "-"
                + c.get(Calendar.MINUTE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("File Save");
        builder.setMessage("You can rename file. Image will save at below given path ");
        LayoutInflater inflater = getLayoutInflater();
        builder.setCancelable(false);
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.save_textview, null);
        final EditText fileNameEdittext = (EditText) layout.findViewById(R.id.save_edittext);
        fileNameEdittext.setText(date);

        TextView textViewPath = (TextView) layout.findViewById(R.id.textview_folder);
        // Shows the folder BitmapSaveUtil writes to, so the user sees where the file will go.
        textViewPath.setText(BitmapSaveUtil.getFolederPath(getApplicationContext()));

        builder.setView(layout);
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                String stringFileName = fileNameEdittext.getText().toString();

                // An empty name skips saving but still closes the dialog.
                if (stringFileName != null && stringFileName.length() > 0
                        && BitmapHandler.bitmapPhoto != null) {
                    //For show intrestial ad
                    AdHelper.showIntreistal(EraseScreen.this);
                    // SaveImageAsync receives the cropped bitmap and the typed name.
                    new SaveImageAsync(EraseScreen.this, BitmapHandler.bitmapPhoto, stringFileName).execute();
                }
                dialog.dismiss();
            }
        });
        // DISCARD only closes the dialog; the screen and its erased state stay as they are.
        builder.setNegativeButton("DISCARD", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog fileSaveAlert = builder.create();
        fileSaveAlert.show();
    }

}

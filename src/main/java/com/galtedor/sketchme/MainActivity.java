/*
 * Entry screen that gets a photo from the gallery or the camera, decodes it into BitmapHandler and
 * opens EraseScreen; it also opens store listings. A gallery pick or camera capture returns
 * through onActivityResult, where a background task decodes a screen-sized bitmap and a 100x100
 * thumbnail from the URI. EraseScreen starts only if both decodes succeed. For the camera, the
 * target URI is created before launch and kept in mUriSelectedImage, which is saved in the
 * instance state so the result can still be read if the activity is recreated while the camera is
 * open. Screen size is read once in onCreate and used as the decode size.
 */
package com.galtedor.sketchme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * main activity to start gallery and camera
 */
public class MainActivity extends Activity {
    /**
     * Request codes 1000 and 1001 tell the two kinds of result apart in onActivityResult.
     */
    private static final int FILE_REQUEST = 1000;
    private static final int OPEN_CAMERA_REQUEST = FILE_REQUEST + 1;
    private static final String STATE_URI_SELECTED_IMAGE = "uriSelectedImage";
    private int screenWidth;
    private int screenHeight;
    private Uri mUriSelectedImage;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the URI matters for the camera path, because onActivityResult reads the
        // capture location from this field, not from the result intent.
        if (savedInstanceState != null) {
            mUriSelectedImage = savedInstanceState.getParcelable(STATE_URI_SELECTED_IMAGE);
        }
        // requestWindowFeature must run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        //Adding two banner ads
        AdHelper.showBannerAds(MainActivity.this, findViewById(R.id.layoutAdtop));
        AdHelper.showBannerAds(MainActivity.this, findViewById(R.id.layoutAdbottom));
        //Added an intrestial ad
        AdHelper.showIntreistal(MainActivity.this);

        // Fills screenWidth and screenHeight, which the decode tasks pass as the requested size of
        // the full photo.
        updateScreenDimension();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_URI_SELECTED_IMAGE, mUriSelectedImage);
    }

    private void updateScreenDimension() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    }


    public void onClickSelectImageFromGallery(View v) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, FILE_REQUEST);
    }

    public void onClickSelectImageFromCamera(View v) {
        // Each press inserts a new MediaStore row. If the insert yields null, no camera is
        // launched.
        mUriSelectedImage = getNewUriForCameraPhoto();
        if (mUriSelectedImage != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera to write the full image to this URI, so the image is
            // later read from that URI rather than from the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriSelectedImage);
            startActivityForResult(intent, OPEN_CAMERA_REQUEST);
        }
    }

    public void onClickViewPhotos(View v) {
        startActivity(new Intent(this, PhotoGridScreen.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILE_REQUEST) {
                mUriSelectedImage = data.getData();
                if (mUriSelectedImage != null) {

                    // Only URIs whose authority is media, the MediaStore provider, are decoded.
                    // Others get the toast and nothing opens.
                    if ("media".equals(mUriSelectedImage.getAuthority())) {
                        new AsyncTask<Uri, Integer, String>() {
                            @Override
                            protected String doInBackground(Uri... params) {
                                // Decodes twice from the same URI: once with the screen size for
                                // editing and once at 100x100 for the thumbnail. The last argument
                                // to getBitmapFromUri is null in both calls.
                                BitmapHandler.bitmapPhoto = BitmapUtil.getBitmapFromUri(MainActivity.this.getApplicationContext(), screenWidth, screenHeight, true, params[0], null);
                                BitmapHandler.bitmapThumbnail = BitmapUtil.getBitmapFromUri(MainActivity.this.getApplicationContext(), 100, 100, true, params[0], null);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                // If either decode gives null, the user stays on this screen with
                                // no message.
                                if (BitmapHandler.bitmapPhoto != null && BitmapHandler.bitmapThumbnail != null) {
                                    startNextScreen(mUriSelectedImage);
                                }
                            }
                        }.execute(mUriSelectedImage);
                    } else {
                        Toast.makeText(MainActivity.this, "Unable to load image please select another image!", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (requestCode == OPEN_CAMERA_REQUEST) {
                if (resultCode == Activity.RESULT_OK) {
                    // The URI is the one set before launch, restored from the instance state if
                    // the activity was recreated.
                    if (mUriSelectedImage != null) {

                        new AsyncTask<Uri, Integer, String>() {
                            @Override
                            protected String doInBackground(Uri... params) {
                                BitmapHandler.bitmapPhoto = BitmapUtil.getBitmapFromUri(MainActivity.this.getApplicationContext(), screenWidth, screenHeight, true, params[0], null);
                                BitmapHandler.bitmapThumbnail = BitmapUtil.getBitmapFromUri(MainActivity.this.getApplicationContext(), 100, 100, true, params[0], null);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                if (BitmapHandler.bitmapPhoto != null && BitmapHandler.bitmapThumbnail != null) {
                                    startNextScreen(mUriSelectedImage);
                                }
                            }
                        }.execute(mUriSelectedImage);
                    }
                }
            }
        }


    }


    private void startNextScreen(Uri uriImage) {
        Intent intent = new Intent(this, EraseScreen.class);
        // EraseScreen closes itself when its intent has no data, so the URI must be set here even
        // though the bitmaps travel through BitmapHandler.
        intent.setData(uriImage);
        startActivity(intent);
    }

    private Uri getNewUriForCameraPhoto() {
        // Every capture gets the same title and description, but each insert still creates a
        // separate row.
        String fileName = "Camera_Example.jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
        return getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClickAd1(View v) {
        // Each onClickAd handler opens one fixed store listing through startPlayStore.
        startPlayStore("com.example.smarttorch");
    }

    public void onClickAd2(View v) {
        startPlayStore("com.example.dressingmirrorphotoframe");
    }

    public void onClickAd3(View v) {
        startPlayStore("com.example.indiamapphotocollage");
    }

    public void onClickAd4(View v) {
        startPlayStore("com.example.valentinephotoframe");
    }

    public void onClickAd5(View v) {
        startPlayStore("com.example.sexyphotomirror");
    }

    public void onClickAd6(View v) {
        startPlayStore("com.example.photonegativeeffect");
    }

    public void onClickMore(View v) {
        // Uses the same market-then-https fallback as startPlayStore, but for a developer page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=EXAMPLE+DEVELOPER")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=EXAMPLE+DEVELOPER")));
        }
    }

    /**
     * The market scheme needs an installed store app. When none handles it,
     * ActivityNotFoundException is thrown and the https store page is opened instead.
     */
    private void startPlayStore(String packagename) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
        }
    }
}

/*
 * Drives MainActivity through its buttons and answers each started activity with a faked result.
 * Gallery and Camera pictures are served by the shadow content resolver as an 800x600 PNG. The
 * tests expect the picture scaled into BitmapHandler and EraseScreen opened on its URI. A picture
 * from a provider other than the media store must give a toast instead. Other tests cover the
 * saved-photos grid and a store button.
 */
package com.galtedor.sketchme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Jobs 2, 3, 8 and 9, from MainActivity's buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // BitmapHandler's fields are static, so they are cleared before each test and no bitmap is
        // carried over from one test to the next.
        BitmapHandler.bitmapPhoto = null;
        BitmapHandler.bitmapThumbnail = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks the view showing label and returns the Intent that click started.
     */
    private Intent press(String label) {
        Screens.find(activity.getWindow().getDecorView(), label).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Plays the picture's provider: an 800x600 PNG, larger than the 320x470 screen. */
    private void registerPicture(Uri uri) {
        // Each open of the URI gets a fresh stream over the same bytes. This matters because
        // BitmapUtil.getBitmapFromUri opens the URI twice, once to read the bounds and once to
        // decode.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));
    }

    private void answer(Intent request, Intent result) {
        // Delivers RESULT_OK to the activity for request, then runs whatever the result posted to
        // the main looper.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        shadowOf(getMainLooper()).idle();
    }

    private void assertEraseScreenOpensOn(Uri uri) {
        // EraseScreen must be started with the picture's URI as its data.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EraseScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(uri, next.getData());
    }

    @Test
    public void galleryPickOpensEraseScreenOnTheScaledPhoto() {
        Intent pick = press("Gallery");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A media-store URI, unlike the other provider's URI used in the toast test.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        registerPicture(uri);
        answer(pick, new Intent().setData(uri));

        // 800x600 fitted into 320 by 470 keeps its 4:3 shape at scale 0.4, giving 320x240. The
        // thumbnail is the same shape fitted into 100x100, giving 100x75.
        assertEquals(320, BitmapHandler.bitmapPhoto.getWidth());
        assertEquals(240, BitmapHandler.bitmapPhoto.getHeight());
        assertEquals(100, BitmapHandler.bitmapThumbnail.getWidth());
        assertEquals(75, BitmapHandler.bitmapThumbnail.getHeight());
        assertEraseScreenOpensOn(uri);
    }

    @Test
    public void galleryPickFromAnotherProviderShowsToast() {
        Intent pick = press("Gallery");
        answer(pick, new Intent().setData(Uri.parse("content://com.other.files/picture/1")));

        assertEquals("Unable to load image please select another image!", ShadowToast.getTextOfLatestToast());
        // No EraseScreen may be started after the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoOpensEraseScreen() {
        Intent capture = press("Camera");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to the URI passed as EXTRA_OUTPUT. The result below carries no data,
        // so the photo must be read from this URI.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        registerPicture(uri);
        answer(capture, null);

        assertEquals(320, BitmapHandler.bitmapPhoto.getWidth());
        assertEraseScreenOpensOn(uri);
    }

    @Test
    public void cameraPhotoOpensEraseScreenWhenTheActivityWasRecreatedMeanwhile() {
        Intent capture = press("Camera");
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreating the activity between capture and result checks that the output URI survives
        // into the new instance that receives the result.
        activity = controller.recreate().get();
        registerPicture(uri);
        answer(capture, null);

        assertEraseScreenOpensOn(uri);
    }

    @Test
    public void savedPhotosShowsEachSavedPictureInTheGrid() {
        Intent next = press("Saved photos");
        assertEquals(PhotoGridScreen.class.getName(), next.getComponent().getClassName());
        GridView empty = Robolectric.buildActivity(PhotoGridScreen.class, next).setup().get()
                .findViewById(R.id.gridview_photos);
        // Before anything is saved, the grid has no items.
        assertEquals(0, empty.getAdapter().getCount());

        // Expected thumbnails are 100x50 for "one" and 50x50 for "two". File order in the folder
        // isn't fixed, so the widths are summed instead of checked by position.
        BitmapSaveUtil.saveImage(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 400, 200, "one");
        BitmapSaveUtil.saveImage(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), 50, 50, "two");
        GridView grid = Robolectric.buildActivity(PhotoGridScreen.class, next).setup().get()
                .findViewById(R.id.gridview_photos);
        assertEquals(2, grid.getAdapter().getCount());
        int widths = 0;
        for (int i = 0; i < 2; i++) {
            Bitmap shown = (Bitmap) grid.getAdapter().getItem(i);
            ImageView view = (ImageView) grid.getAdapter().getView(i, null, grid);
            // The view built for each position must show the very bitmap that getItem returns.
            assertSame(shown, ((BitmapDrawable) view.getDrawable()).getBitmap());
            assertEquals(50, shown.getHeight());
            widths += shown.getWidth();
        }
        assertEquals(100 + 50, widths);
    }

    @Test
    public void storeButtonOpensTheStoreListing() {
        Intent view = press("Smart torch");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The store button opens the app's listing in the market through ACTION_VIEW.
        assertEquals("market://details?id=com.example.smarttorch", view.getDataString());
    }
}

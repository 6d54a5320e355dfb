/*
 * Tests EraseScreen on a 60x40 photo that is black on the left and red on the right, placed in
 * BitmapHandler.bitmapPhoto before the screen starts. Touches are given in photo coordinates and
 * shifted by the photo's offset inside PhotoEraserView. The tests check what erasing reveals, how
 * the seek bar sets the stroke width, and what Cancel and Apply do. Apply is expected to crop the
 * photo and save it under the name typed into its dialog.
 */
package com.galtedor.sketchme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Jobs 4 to 7 on EraseScreen, opened as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseScreenTest {
    private EraseScreen screen;
    private PhotoEraserView view;
    private int left, top;

    @Before
    public void setUp() {
        // Runs AsyncTask work at once on the calling thread, so a save has finished when the click
        // returns. The looper idle that follows then shows the result toast.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // A 60x40 photo, black on its left half and red on its right.
        BitmapHandler.bitmapPhoto = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Fills the whole photo red; the loop below then paints columns 0 to 29 black.
        BitmapHandler.bitmapPhoto.eraseColor(Color.RED);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 30; x++) {
                BitmapHandler.bitmapPhoto.setPixel(x, y, Color.BLACK);
            }
        }
        // The screen reads the photo from BitmapHandler, but it still needs a data URI, as
        // withoutImageUriTheScreenFinishes shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraseScreen.class)
                .setData(Uri.parse("content://media/external/images/media/1"));
        screen = Robolectric.buildActivity(EraseScreen.class, intent).setup().get();
        // Runs work the screen posted to the main looper while starting, before the view is looked
        // up.
        shadowOf(getMainLooper()).idle();
        view = screen.findViewById(R.id.photo_eraser_view);
        // The tests expect the photo centred in the view, so each offset is half the spare room: a
        // view 320 wide would give (320 - 60) / 2 = 130.
        left = (view.getWidth() - 60) / 2;
        top = (view.getHeight() - 40) / 2;
    }

    /** Drags a finger along the photo's row y, from column x1 to x2. */
    private void stroke(int x1, int x2, int y) {
        // One finger stroke: down at x1, a single move to x2 and up at x2, all on row y and all
        // with the same timestamp.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + x1, top + y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, left + x2, top + y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + x2, top + y, 0));
    }

    @Test
    public void erasingEverythingShowsTheSketchOfThePhoto() {
        // Built from the untouched photo before any stroke, as the reference for what erasing
        // reveals.
        Bitmap sketch = NegativePhotoEffectUtil.createSketch(BitmapHandler.bitmapPhoto);
        ((SeekBar) screen.findViewById(R.id.seekbar_erase_stroke)).setProgress(50);
        // At width 50, a stroke on row 20 reaches 25 rows up and down, past both edges of the
        // 40-row photo. Running from -20 to 80 also passes both side edges, so the whole photo is
        // erased. Only the inner 58x38 pixels are compared.
        stroke(-20, 80, 20);

        Bitmap shown = view.getBitmap();
        for (int y = 1; y < 39; y++) {
            for (int x = 1; x < 59; x++) {
                assertEquals(sketch.getPixel(x, y), shown.getPixel(left + x, top + y));
            }
        }
    }

    @Test
    public void withoutImageUriTheScreenFinishes() {
        // Built without any Intent data.
        assertTrue(Robolectric.buildActivity(EraseScreen.class).setup().get().isFinishing());
    }

    @Test
    public void strokesClearThePhotoWithTheSeekBarsWidth() {
        SeekBar seekBar = screen.findViewById(R.id.seekbar_erase_stroke);
        // The seek bar allows 0 to 50 and starts at 10.
        assertEquals(50, seekBar.getMax());
        assertEquals(10, seekBar.getProgress());
        // Both strokes stay in columns 35 to 55, inside the red half, so the black half at (5, 32)
        // is untouched.
        stroke(35, 55, 5);
        seekBar.setProgress(30);
        // At width 30 this stroke reaches 15 rows up and down, from row 17 to 47, so row 20 is
        // cleared. Had the first stroke been redrawn 30 wide, it would reach row 20 and clear row
        // 12 as well.
        stroke(35, 55, 32);

        // The first stroke keeps its width of 10; the second is 30 wide.
        Bitmap shown = view.getBitmap();
        assertEquals(Color.WHITE, shown.getPixel(left + 45, top + 5));
        assertEquals(Color.RED, shown.getPixel(left + 45, top + 12));
        assertEquals(Color.WHITE, shown.getPixel(left + 45, top + 20));
        assertEquals(Color.BLACK, shown.getPixel(left + 5, top + 32));
    }

    @Test
    public void cancelClosesTheScreen() {
        // Buttons are found by their visible text, not by id.
        Screens.find(screen.getWindow().getDecorView(), "Cancel").performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Presses Apply, lets the looper show the save dialog, and returns that dialog.
     */
    private AlertDialog apply() {
        Screens.find(screen.getWindow().getDecorView(), "Apply").performClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void applySavesTheCroppedPictureUnderTheGivenName() throws IOException {
        // Pressing Apply alone already replaces BitmapHandler.bitmapPhoto with the cropped 58x38
        // picture, before any name is given.
        AlertDialog dialog = apply();
        // The sketch's transparent one-pixel border is cropped away with the view's margin.
        assertEquals(58, BitmapHandler.bitmapPhoto.getWidth());
        assertEquals(38, BitmapHandler.bitmapPhoto.getHeight());
        ((EditText) dialog.findViewById(R.id.save_edittext)).setText("my sketch");
        // The positive button with a name saves "my sketch.png"; the idle then delivers the result
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // The saved file is read back and decoded to check that the cropped size was written.
        byte[] png = Files.readAllBytes(new File(BitmapSaveUtil.getFolder(), "my sketch.png").toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(58, saved.getWidth());
        assertEquals(38, saved.getHeight());
        assertEquals("Image saved successfully!", ShadowToast.getTextOfLatestToast());

        dialog = apply();
        ((EditText) dialog.findViewById(R.id.save_edittext)).setText("");
        // With an empty name nothing is written, so the folder still holds exactly the one file.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, BitmapSaveUtil.getFolder().list().length);

        dialog = apply();
        // The negative button must close the dialog without writing a file.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, BitmapSaveUtil.getFolder().list().length);
    }
}

/*
 * Starts MainActivity through its full start-up and checks that the main screen shows every
 * expected button label and an ad banner in both the top and bottom holders.
 */
package com.galtedor.sketchme;

import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from MainActivity in Robolectric: job 1. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void mainScreenShowsItsButtonsAndBanners() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String label : new String[]{"Gallery", "Camera", "Saved photos", "Smart torch",
                "Dressing mirror photo frame", "India map photo collage", "Valentine photo frame",
                "Sexy photo mirror", "Photo negative effect", "More"}) {
            // The label is passed as the assertion message, so a failure names the missing button.
            assertNotNull(label, Screens.find(activity.getWindow().getDecorView(), label));
        }
        // "Ad" is the text of the view that AdHelper.showBannerAds adds to the layout it is given.
        assertNotNull(Screens.find((ViewGroup) activity.findViewById(R.id.layoutAdtop), "Ad"));
        assertNotNull(Screens.find((ViewGroup) activity.findViewById(R.id.layoutAdbottom), "Ad"));
    }
}

package com.galtedor.sketchme;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not rebuilt here. A banner is a plain placeholder with the
 * word "Ad"; the interstitial shows nothing. Neither reaches a network.
 */
public class AdHelper {
    public static void showBannerAds(Activity activity, View view) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        ((ViewGroup) view).addView(placeholder);
    }

    public static void showIntreistal(Activity activity) {
    }
}

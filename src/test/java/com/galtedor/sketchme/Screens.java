/*
 * Searches a view tree depth first, checking the root before its children and the children in
 * index order. It returns the first TextView, including any Button, whose text equals text
 * exactly, or null when none does.
 */
package com.galtedor.sketchme;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a view by the words it shows, as a user does. */
class Screens {
    static View find(View root, String text) {
        // contentEquals compares characters, so styled CharSequence text matches as well as a
        // plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // The first match found in any child's subtree is returned at once, so later siblings
            // are not searched.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

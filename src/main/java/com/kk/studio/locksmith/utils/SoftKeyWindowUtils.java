package com.kk.studio.locksmith.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public class SoftKeyWindowUtils {

    /**
     * Hides the keyboard opened for the given view.
     */
    public static void HideSoftKeyWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void HideSoftKeyWindow(View view) {
        HideSoftKeyWindow(view.getContext(), view);
    }

    public static void hidSoftKeyWindow(View view) {
        HideSoftKeyWindow(view.getContext(), view);
    }

    /**
     * Hides the keyboard of whichever view of the activity has the focus; nothing to do when none has.
     */
    public static void hideSoftKeyWindow(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            HideSoftKeyWindow(activity, focus);
        }
    }
}

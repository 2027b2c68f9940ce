/*
 * Builds an AnimationDrawable from an array of frames, each shown for the same number of
 * milliseconds, and sets whether it plays once or loops.
 */
package com.kk.studio.locksmith.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class AnimateUtils {
    /**
     * Replaced on every call and holds only the last animation built.
     */
    private static AnimationDrawable animationDrawable;


    public static AnimationDrawable frame_anim(Drawable[] views, int millisecond,
                                               boolean isOneShot) {
        animationDrawable = new AnimationDrawable();
        for (int i = 0; i < views.length; i++) {
            animationDrawable.addFrame(views[i], millisecond);
        }
        animationDrawable.setOneShot(isOneShot);
        return animationDrawable;
    }

}

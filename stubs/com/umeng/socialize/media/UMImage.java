/* Stand-in for Umeng share's UMImage (no registry serves it): a thumbnail given as a drawable resource. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    final Context context;
    final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}

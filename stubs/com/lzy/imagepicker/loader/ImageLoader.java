/* Stand-in for lzy ImagePicker's ImageLoader (no registry serves it): how the picker draws its thumbnails;
   the app's utils.GlideImageLoader implements it. */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /** Shows the image file at path in imageView, sized about width x height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}

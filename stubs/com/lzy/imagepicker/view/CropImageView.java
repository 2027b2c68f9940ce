/* Stand-in for lzy ImagePicker's CropImageView (no registry serves it): only its Style enum is used, to name the
   crop frame's shape for ImagePicker.setStyle. */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}

/* Stand-in for lzy ImagePicker's ImageItem (no registry serves it): one picked image, by file path. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute path of the image file. */
    public String path;
}

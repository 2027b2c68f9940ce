package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * One entry of EnterPriseBean's businessImgArray: the path (URL) of a business image.
 */
public class ImgBean implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }
}

package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to shareAudio: url is the absolute address of the uploaded recording.
 */
public class AudioBean extends BaseSheetBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}

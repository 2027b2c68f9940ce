package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to uploadImage: object holds the URL of the stored file.
 */
public class EnterpriseImgBean extends BaseSheetBean implements Serializable {

    private String object;

    public String getObject() {
        return object;
    }
}

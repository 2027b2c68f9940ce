/*
 * BaseSheetBean subtype adding a single qrcode string with package access, stored and returned
 * unchanged.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

public class PaySheetBean extends BaseSheetBean implements Serializable {

    String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}

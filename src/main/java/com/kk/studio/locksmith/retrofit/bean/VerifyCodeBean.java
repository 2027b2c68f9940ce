/*
 * BaseSheetBean subtype adding one package-access valcode string, stored and returned unchanged
 * and null until set.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

public class VerifyCodeBean extends BaseSheetBean implements Serializable {

    String valcode;

    public String getValcode() {
        return valcode;
    }

    public void setValcode(String valcode) {
        this.valcode = valcode;
    }
}

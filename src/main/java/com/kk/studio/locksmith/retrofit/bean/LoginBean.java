package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to both login calls: tokenCode is the token later sent with uploads.
 */
public class LoginBean extends BaseSheetBean implements Serializable {

    private String tokenCode;

    public String getTokenCode() {
        return tokenCode;
    }
}

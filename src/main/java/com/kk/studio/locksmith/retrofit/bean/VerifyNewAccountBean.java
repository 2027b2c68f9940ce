package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to newEmployee. statusCode "200" means the number already has an account.
 */
public class VerifyNewAccountBean extends BaseSheetBean implements Serializable {

    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}

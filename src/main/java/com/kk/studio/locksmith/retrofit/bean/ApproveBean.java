package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to saveemployee. statusCode "40001" means the filing was rejected, with the reason in
 * resultInfo; any other code means it was accepted.
 */
public class ApproveBean extends BaseSheetBean implements Serializable {

    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}

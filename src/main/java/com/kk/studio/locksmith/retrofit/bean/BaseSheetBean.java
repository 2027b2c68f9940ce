package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Envelope every Retrofit reply shares: result ("success" or not) and the server's message in
 * resultInfo. Payload fields such as statusCode or object are declared by the subclasses, so they
 * must not be added here (Gson refuses a field name declared twice in one hierarchy).
 */
public class BaseSheetBean implements Serializable {

    private String result;
    private String resultInfo;

    public String getResult() {
        return result;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}

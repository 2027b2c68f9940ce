package com.kk.studio.locksmith.entity;

/**
 * Outcome of a legacy request as JSONParser reads it: result is true only for "success", and
 * describe carries the server's resultInfo.
 */
public class ResultEntity {

    private boolean result;
    private String describe;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}

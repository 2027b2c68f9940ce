package com.kk.studio.locksmith.entity;

/**
 * Legacy sheetComplete reply: result ("success" or not) and the serialNo given to the finished
 * sheet.
 */
public class SheetFinishBean {

    private String result;
    private String serialNo;

    public String getResult() {
        return result;
    }

    public String getSerialNo() {
        return serialNo;
    }
}

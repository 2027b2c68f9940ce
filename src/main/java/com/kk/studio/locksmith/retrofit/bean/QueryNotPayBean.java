/*
 * Holds an untyped sheet and a count kept as text on top of BaseSheetBean; because sheet is an
 * Object, callers must check and cast its runtime type.
 */
package com.kk.studio.locksmith.retrofit.bean;

public class QueryNotPayBean extends BaseSheetBean {

    private Object sheet;
    private String count;

    public Object getSheet() {
        return sheet;
    }

    public void setSheet(Object sheet) {
        this.sheet = sheet;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

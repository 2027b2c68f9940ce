/*
 * BaseSheetBean subtype adding one declarationNo string, stored and returned unchanged with plain
 * accessors and null until set.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

public class PaidSheetBean extends BaseSheetBean implements Serializable {

    private String declarationNo;

    public String getDeclarationNo() {
        return declarationNo;
    }

    public void setDeclarationNo(String declarationNo) {
        this.declarationNo = declarationNo;
    }
}

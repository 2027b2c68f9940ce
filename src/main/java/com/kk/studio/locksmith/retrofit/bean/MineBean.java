package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

/**
 * Reply to ping/user: the summary shown on the "mine" page. It is handed between screens as an
 * intent extra, hence Serializable. balance is a decimal string; an empty account field means
 * that payout channel is not bound.
 */
public class MineBean extends BaseSheetBean implements Serializable {

    private String name;
    private String imageUrl;
    private String balance;
    private String applyAccount;
    private String bankAccount;
    private String openId;
    private String nickName;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBalance() {
        return balance;
    }

    public String getApplyAccount() {
        return applyAccount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }
}

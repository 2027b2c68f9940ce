/*
 * Flat data holder extending BaseSheetBean with five text fields (nickName, openId, wxHeadimgurl,
 * wxProvinceCity and wxSex), each with a plain getter and setter that do no checking or defaults.
 */
package com.kk.studio.locksmith.retrofit.bean;

import java.io.Serializable;

public class WxInfoBean extends BaseSheetBean implements Serializable {

    private String nickName;
    private String openId;
    private String wxHeadimgurl;
    private String wxProvinceCity;
    /**
     * Kept as text rather than a number or enum, so callers compare its raw value; unset fields
     * read back as null.
     */
    private String wxSex;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWxSex() {
        return wxSex;
    }

    public void setWxSex(String wxSex) {
        this.wxSex = wxSex;
    }

    public String getWxProvinceCity() {
        return wxProvinceCity;
    }

    public void setWxProvinceCity(String wxProvinceCity) {
        this.wxProvinceCity = wxProvinceCity;
    }

    public String getWxHeadimgurl() {
        return wxHeadimgurl;
    }

    public void setWxHeadimgurl(String wxHeadimgurl) {
        this.wxHeadimgurl = wxHeadimgurl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

/*
 * Handles sign-in for SignActivity. getCode requests a code for a phone, codeLogin signs in with
 * that code, and pwdLogin signs in with a name and password. Each method stores its kind in falg
 * before it enqueues, and parserData uses falg to pick getCodeSuccess, codeLogin or
 * pwdLoginSuccess. No showLonding or closeLonding calls are made here.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.SignActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.LoginBean;

import retrofit2.Call;

public class CodeLoginPresenter extends BasePresenter {
    public int falg = 0; //0：是发送验证码，1：是登录，2：是密码登录
    SignActivity activity;

    public CodeLoginPresenter(SignActivity activity) {
        this.activity=activity;
    }


    /**
     * A falg outside 0–2 drops the data without any callback. failed does not read falg, so all
     * three requests share activity.failed.
     */
    @Override
    protected void parserData(BaseSheetBean data) {
        if(falg==0){
            activity.getCodeSuccess(data);
        } else if(falg==1){
            activity.codeLogin(data);
        } else if(falg==2){
            activity.pwdLoginSuccess(data);
        }
    }


    @Override
    protected void failed(String msg) {
        activity.failed(msg);
    }

    public void getCode(String phone) {
         falg=0;
        Call<BaseSheetBean> responseCall = responseInfoAPI.getCode(phone);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

    public void codeLogin(String phone, String code) {
        falg=1;
        Call<LoginBean> codeLoginResponseCall = responseInfoAPI.codeLogin(phone,code);
        codeLoginResponseCall.enqueue(new RetrofitCallback<LoginBean>());
    }

    public void pwdLogin(String name, String password) {
        falg=2;
        Call<LoginBean> responseCall = responseInfoAPI.Login(name,password);
        responseCall.enqueue(new RetrofitCallback<LoginBean>());
    }
}

/*
 * Handles login for LoginActivity: requesting a verification code, logging in with a code or a
 * password, and checking whether a phone number is a new account. Each method writes a request
 * kind into falg before enqueuing, and parserData reads it to choose the activity callback. No
 * loading indicator is managed here. Failures of every kind go to activity.failed.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.LoginActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.LoginBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyNewAccountBean;

import retrofit2.Call;

public class LoginPresenter extends BasePresenter {
    LoginActivity activity;
    /**
     * Request kind: 0 code request, 1 code login, 2 password login, 3 new-account check. Any other
     * value makes parserData drop the reply.
     */
    public int falg = 0;

    public LoginPresenter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        if (falg == 0) {
            activity.getCodeSuccess(data);
        } else if (falg == 1) {
            activity.codeLogin(data);
        } else if (falg == 2) {
            activity.pwdLoginSuccess(data);
        } else if (falg == 3) {
            activity.verifyNoSuccess(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.failed(msg);
    }

    public void getCode(String phone) {
        falg = 0;
        Call<BaseSheetBean> responseCall = responseInfoAPI.getCode(phone);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

    public void codeLogin(String phone, String code) {
        falg = 1;
        Call<LoginBean> codeLoginResponseCall = responseInfoAPI.codeLogin(phone, code);
        codeLoginResponseCall.enqueue(new RetrofitCallback<LoginBean>());
    }

    /**
     * Uses the API's Login method with name and password; the LoginBean reply reaches
     * pwdLoginSuccess through kind 2.
     */
    public void pwdLogin(String name, String password) {
        falg = 2;
        Call<LoginBean> responseCall = responseInfoAPI.Login(name, password);
        responseCall.enqueue(new RetrofitCallback<LoginBean>());
    }

    public void verifyNo(String phone) { //验证是否是新用户
        falg = 3;
        Call<VerifyNewAccountBean> responseCall = responseInfoAPI.isNewAccount(phone);
        responseCall.enqueue(new RetrofitCallback<VerifyNewAccountBean>());
    }
}

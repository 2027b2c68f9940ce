/*
 * Runs two steps for ALPayBindActivity. getCode requests a verify code for a number, and
 * bindalipayWithdrawal then sends that code with the account and name. Each method sets flag and
 * calls showLonding before it enqueues. parserData and failed call closeLonding, then pass the
 * data or the message to the activity.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.ALPayBindActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyCodeBean;

import retrofit2.Call;

public class AlPayBindPresenter extends BasePresenter {
    /**
     * Holds the kind of the request started most recently: 0 for getCode and 1 for
     * bindalipayWithdrawal. parserData sends both values to activity.success.
     */
    public int flag = 0;
    ALPayBindActivity activity;

    public AlPayBindPresenter(ALPayBindActivity activity) {
        this.activity=activity;
    }


    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
       if(flag==0){
            activity.success(data);
        }else if(flag==1){
            activity.success(data);
        }
    }


    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void getCode(String no) {
        activity.showLonding();
        flag=0;
        Call<VerifyCodeBean> responseCall = responseInfoAPI.getVerifyCode(no);
        responseCall.enqueue(new RetrofitCallback<VerifyCodeBean>());
    }

    public void bindalipayWithdrawal(String no, String valCode, String aliPayAccount, String name) {
        activity.showLonding();
        flag=1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.bindalipayWithdrawal(no,valCode,aliPayAccount,name);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

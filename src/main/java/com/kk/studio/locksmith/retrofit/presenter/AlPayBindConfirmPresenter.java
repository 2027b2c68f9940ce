/*
 * Sends one request, bindAliPay, and reports its result to ALPayBindConfirmActivity. bindAliPay
 * calls showLonding and enqueues an asynchronous Retrofit call. The parserData and failed
 * overrides each call closeLonding first, then pass the data or the message to the activity.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.ALPayBindConfirmActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class AlPayBindConfirmPresenter extends BasePresenter {
    /**
     * bindAliPay sets this to 0 before it enqueues. parserData passes data to activity.success for
     * 0 and 1 alike.
     */
    public int flag = 0;
    ALPayBindConfirmActivity activity;

    public AlPayBindConfirmPresenter(ALPayBindConfirmActivity activity) {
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

    public void bindAliPay(String no, String aliPayAccount, String name) {
        activity.showLonding();
        flag=0;
        Call<BaseSheetBean> responseCall = responseInfoAPI.bindAliPay(no,aliPayAccount,name);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

/*
 * Wraps the requestPing call for ALPayBindNextActivity. The method calls showLonding and then
 * enqueues the request asynchronously. Handling the result is left to the parserData and failed
 * overrides, which call closeLonding before passing the data or the error message on.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.ALPayBindNextActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PingPayBean;

import retrofit2.Call;

public class AlPayBindNextPresenter extends BasePresenter {
    public int flag = 0;
    ALPayBindNextActivity activity;
    public AlPayBindNextPresenter(ALPayBindNextActivity activity) {

        this.activity=activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if(flag==0){
            activity.success(data);
        }
    }


    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void requestPing(String no, String aliPayAccount, String name, String channel) {
        activity.showLonding();
        flag=0;
        Call<PingPayBean> responseCall = responseInfoAPI.requestPing(no,aliPayAccount,name,channel);
        responseCall.enqueue(new RetrofitCallback<PingPayBean>());
    }
}

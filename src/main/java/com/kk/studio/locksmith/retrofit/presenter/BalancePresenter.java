/*
 * Fetches a page of balance records for a phone number and passes the result straight to any
 * IView: parserData calls success and failed calls failed. There is no flag and no showLonding or
 * closeLonding, because there is only one kind of request.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BalanceBean;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class BalancePresenter extends BasePresenter {
    IView activity;

    public BalancePresenter
            (IView activity) {
        this.activity=activity;
    }


    @Override
    protected void parserData(BaseSheetBean data) {
        activity.success(data);
    }

    @Override
    protected void failed(String msg) {
        activity.failed(msg);
    }

    /**
     * pageNo and pageSize are passed to getBalance as strings, exactly as given.
     */
    public void getBalanceList(String phone,String pageNo,String pageSize) {
        Call<BalanceBean> responseCall = responseInfoAPI.getBalance(phone,pageNo,pageSize);
        responseCall.enqueue(new RetrofitCallback<BalanceBean>());
    }
}

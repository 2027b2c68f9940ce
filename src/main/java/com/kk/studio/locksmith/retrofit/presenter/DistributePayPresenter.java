/*
 * Backs Distribute_Paying_Activity with two requests: sheetInfo loads an order by its number, and
 * sheetComplete submits the fees, time and remark. Each method sets falg and calls showLonding
 * before it enqueues. parserData calls closeLonding, then sends sheetInfo results to success and
 * sheetComplete results to success2. failed reports the message from either request to
 * activity.failed.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.Distribute_Paying_Activity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;

import retrofit2.Call;

public class DistributePayPresenter extends BasePresenter {

    /**
     * 0 routes the reply to success and 1 routes it to success2. Each request method sets it just
     * before enqueueing, so only the latest value is kept.
     */
    int falg = 0;
    Distribute_Paying_Activity activity;

    public DistributePayPresenter(Distribute_Paying_Activity activity) {

        this.activity=activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if (falg == 0) {
            activity.success(data);
        } else if (falg == 1) {
            activity.success2(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void sheetInfo(String sheetno) {
        activity.showLonding();
        falg = 0;
        Call<SheetBean2> responseCall = responseInfoAPI.getOrderInfo(sheetno);
        responseCall.enqueue(new RetrofitCallback<SheetBean2>());
    }

    public void sheetComplete(String no, String sheetNo, String serviceFee, String addedFee, String lockFee, String time, String remark) {
        activity.showLonding();
        falg=1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.sheetComplete(no, sheetNo,serviceFee,addedFee,lockFee,time,remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

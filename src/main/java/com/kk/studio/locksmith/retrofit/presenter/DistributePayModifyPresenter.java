/*
 * Submits an edited order for DistributePayingModifyActivity through the sheetComplete endpoint.
 * sheetModify calls showLonding, sets falg to 1 and enqueues the call. parserData and failed call
 * closeLonding, then forward the data or the message.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.DistributePayingModifyActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class DistributePayModifyPresenter extends BasePresenter {

    int falg = 0;
    DistributePayingModifyActivity activity;

    public DistributePayModifyPresenter(DistributePayingModifyActivity activity) {

        this.activity=activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        // falg starts at 0 and only sheetModify changes it here, so data reaches success only
        // after sheetModify has set it to 1.
        if (falg == 1) {

            activity.success(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void sheetModify(String no, String sheetNo, String serviceFee, String addedFee, String lockFee, String time, String remark) {
        activity.showLonding();
        falg=1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.sheetComplete(no, sheetNo,serviceFee,addedFee,lockFee,time,remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

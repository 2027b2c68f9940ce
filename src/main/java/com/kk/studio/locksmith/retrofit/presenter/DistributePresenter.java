/*
 * Serves DistributeActivity with two requests: sheetInfo loads an order, and updateStatus sends a
 * status with a time and remark. Each method sets falg and calls showLonding before it enqueues.
 * parserData calls closeLonding and sends falg 0 to success and falg 1 to success2. failed calls
 * closeLonding and forwards the message.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.DistributeActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;

import retrofit2.Call;

public class DistributePresenter extends BasePresenter {

    /**
     * Holds only the kind of the latest request: 0 for sheetInfo and 1 for updateStatus.
     */
    int falg = 0;
    DistributeActivity activity;

    public DistributePresenter(DistributeActivity activity) {

        this.activity=activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if(falg==0){
            activity.success(data);
        }else  if(falg==1){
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

    public void updateStatus(String phone, String SheetNo, String status, String time, String remark) {
        activity.showLonding();
        falg = 1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.updateStatus(phone,SheetNo,status,time,remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

/*
 * Serves OrderConfirmationActivity2 with two calls. offlinePay sends phone, sheet number, status,
 * time and remark, and paidSheetNew requests data for one sheet number. Each method sets flag
 * before enqueuing. parserData sends kind 0 replies to success and kind 1 replies to success2, and
 * failures from both go to failed. No loading indicator is shown or closed here.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.OrderConfirmationActivity2;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PaidSheetBean;

import retrofit2.Call;

public class OrderConfirmation2Presenter extends BasePresenter {
    OrderConfirmationActivity2 activity;
    /**
     * Package-private and read only by parserData: 0 after offlinePay, 1 after paidSheetNew.
     */
    int flag = 0;

    public OrderConfirmation2Presenter(OrderConfirmationActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        if (flag == 0) {
            activity.success(data);
        } else if (flag == 1) {
            activity.success2(data);
        }
    }

    @Override
    protected void failed(String msg) {

        activity.failed(msg);
    }

    public void offlinePay(String phone, String SheetNo, String status, String time, String remark) {
        flag = 0;
        Call<BaseSheetBean> responseCall = responseInfoAPI.offlinePay(phone, SheetNo, status, time, remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

    public void paidSheetNew(String sheetNo) {
        flag = 1;

        Call<PaidSheetBean> responseCall = responseInfoAPI.paidSheetNew(sheetNo);
        responseCall.enqueue(new RetrofitCallback<PaidSheetBean>());
    }
}

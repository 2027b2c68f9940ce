/*
 * Requests payment QR code data for an order on PayActivity. PayQrCode shows the loading indicator
 * and enqueues sheetQrcode with sheet number, no, account and channel. The PaySheetBean reply
 * closes the indicator and goes to success, and failures close it and go to failed. Pay2Presenter
 * also reports to PayActivity, through success2, so the two replies stay apart.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.PayActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PaySheetBean;

import retrofit2.Call;

public class PayPresenter extends BasePresenter {
    PayActivity activity;
    int falg = 0;

    public PayPresenter(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        activity.success(data);
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void PayQrCode(String sheetNo, String no, String account, String channel) {
        activity.showLonding();
        falg = 0;
        Call<PaySheetBean> responseCall = responseInfoAPI.sheetQrcode(sheetNo, no, account, channel);
        responseCall.enqueue(new RetrofitCallback<PaySheetBean>());
    }
}

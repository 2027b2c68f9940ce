/*
 * Calls payCallback with one sheet number on behalf of PayActivity. The PaidSheetBean reply closes
 * the loading indicator and goes to success2, and failures close it and go to failed. PayCallBack
 * itself does not show the indicator. falg is not read.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.PayActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PaidSheetBean;

import retrofit2.Call;

public class Pay2Presenter extends BasePresenter {
    PayActivity activity;
    int falg = 0;

    public Pay2Presenter(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        activity.success2(data);

    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void PayCallBack(String sheetNo) {
        Call<PaidSheetBean> responseCall = responseInfoAPI.payCallback(sheetNo);
        responseCall.enqueue(new RetrofitCallback<PaidSheetBean>());
    }
}

/*
 * Sends a grab-order request for a sheet number on behalf of a phone number and forwards the
 * outcome to an IView: success with the reply bean or failed with the message. No loading
 * indicator is shown or closed here.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class SnatchPresenter extends BasePresenter {
    int falg = 0;
    IView activity;

    public SnatchPresenter(IView activity) {
        this.activity = activity;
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
     * 抢单
     *
     * @param phone
     * @param sheetno
     */
    public void snatchSheet(String phone, String sheetno) {

        Call<BaseSheetBean> responseCall = responseInfoAPI.snatchSheet(phone, sheetno);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());

    }
}

/*
 * Reports the device's position for a view through goLocate, passing coordinates, type, time,
 * offset and city code as strings. Replies and failures go straight to the IView's success and
 * failed, whatever flag holds. No loading indicator is used.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class MainPresenter extends BasePresenter {
    IView activity;
    public int flag = -1;

    public MainPresenter(IView activity) {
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

    public void goLocate(String no, String longituge, String latitude, String type, String loctime, String offset, String cityCode) {
        flag = 1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.goLocate(no, longituge, latitude, type, loctime, offset, cityCode);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

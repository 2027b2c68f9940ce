/*
 * Updates an order's status for an IView by sending phone, sheet number, status, time and remark
 * in one updateStatus call. The reply goes to success and any failure to failed. flag is not
 * changed here, and no loading indicator is shown.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class NewOrderPresenter extends BasePresenter {
    IView iView;
    public int flag = 0;

    public NewOrderPresenter(IView iView) {
        this.iView = iView;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        iView.success(data);
    }

    @Override
    protected void failed(String msg) {
        iView.failed(msg);
    }

    public void updateStatus(String phone, String SheetNo, String status, String time, String remark) {
        Call<BaseSheetBean> responseCall = responseInfoAPI.updateStatus(phone, SheetNo, status, time, remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

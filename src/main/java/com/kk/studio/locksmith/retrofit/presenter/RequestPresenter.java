/*
 * Fetches the share sheet for a phone number and passes the outcome straight to an IView: any
 * reply bean goes to success and any error message to failed. No loading indicator or request flag
 * is kept, so every reply is handled the same way.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;

import retrofit2.Call;

/**
 * 公共请求Presenter
 */

public class RequestPresenter extends BasePresenter {
    IView view;

    public RequestPresenter(IView view) {
        this.view = view;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        view.success(data);
    }

    @Override
    protected void failed(String msg) {
        view.failed(msg);

    }

    //获取分享单
    public void requestShareSheet(String phone) {
        Call<ShareSheetBean> responseCall = responseInfoAPI.getShareSheet(phone);
        responseCall.enqueue(new RetrofitCallback<ShareSheetBean>());
    }
}

/*
 * Queries a page of queryShareSheet results for a phone number on behalf of any IView. With a
 * single kind of request there is no flag, so parserData calls success, failed calls failed, and
 * no showLonding or closeLonding calls are made.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;

import retrofit2.Call;

public class FXFragmentPresenter extends BasePresenter {
    IView activity;

    public FXFragmentPresenter(IView activity) {
        this.activity=activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.success(data);
    }

    @Override
    protected void failed(String msg) {
        activity.failed(msg);
    }

    public void queryShareSheet(String phone,String pageNo,String pageSize) {
        Call<ShareSheetBean> responseCall = responseInfoAPI.queryShareSheet(phone,pageNo,pageSize);
        responseCall.enqueue(new RetrofitCallback<ShareSheetBean>());
    }
}

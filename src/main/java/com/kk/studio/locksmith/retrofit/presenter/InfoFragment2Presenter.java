/*
 * Loads an enterprise list for a fragment. getEnterPrises shows the loading indicator, sets flag
 * to 0 and enqueues the call. parserData closes the indicator and passes the reply to success only
 * while flag is 0. failed closes the indicator and forwards the message.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.fragment.InfoFragment2;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseListBean;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class InfoFragment2Presenter extends BasePresenter {
    InfoFragment2 mFragment;
    public int flag=0;
    private MultipartBody.Part body;


    public InfoFragment2Presenter(InfoFragment2 fragment) {
        mFragment = fragment;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        mFragment.closeLonding();
        if(flag==0){
            mFragment.success(data);
        }
    }

    @Override
    protected void failed(String msg) {
        mFragment.closeLonding();
        mFragment.failed(msg);
    }

    public void getEnterPrises(String no) {
        mFragment.showLonding();
        flag=0;
        Call<EnterpriseListBean> responseCall = responseInfoAPI.getEnterPrises(no);
        responseCall.enqueue(new RetrofitCallback<EnterpriseListBean>());
    }
}

/*
 * Requests a WeChat Pay binding verification code for WxPayBindActivity and shows the loading
 * indicator until the reply or error arrives.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.WxPayBindActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyCodeBean;

import retrofit2.Call;

public class WxPayBindPresenter extends BasePresenter {
    /**
     * Starts at -1, so a reply while flag is not 0 only closes the indicator; getCode sets it to
     * 0, after which replies reach success.
     */
    public int flag = -1;
    WxPayBindActivity activity;

    public WxPayBindPresenter(WxPayBindActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if (flag == 0)
            activity.success(data);
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    /**
     * 获取微信绑定验证码
     *
     * @param no
     */
    public void getCode(String no) {
        activity.showLonding();
        flag = 0;
        Call<VerifyCodeBean> responseCall = responseInfoAPI.getVerifyCodeByWx(no);
        responseCall.enqueue(new RetrofitCallback<VerifyCodeBean>());

    }
}

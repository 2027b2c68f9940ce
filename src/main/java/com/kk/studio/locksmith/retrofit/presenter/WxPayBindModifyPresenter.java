/*
 * Fetches WeChat Pay binding info for ModifyBindActivity. getBindWxPayInfo shows the loading
 * indicator, sets flag to 1 and enqueues the call; the reply or error closes the indicator and
 * then reaches success or failed.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.ModifyBindActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;

import retrofit2.Call;

public class WxPayBindModifyPresenter extends BasePresenter {
    public int flag = 0;
    ModifyBindActivity activity;

    public WxPayBindModifyPresenter(ModifyBindActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        // Both flag values lead to success, so the public flag only matters if it is set outside 0
        // and 1, where a reply just closes the indicator.
        if (flag == 0)
            activity.success(data);
        else if (flag == 1)
            activity.success(data);
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);

    }

    /**
     * 获取微信绑定信息
     *
     * @param no
     */
    public void getBindWxPayInfo(String no) {
        activity.showLonding();
        flag = 1;
        Call<MineInfoBean> responseCall = responseInfoAPI.getBindWxPayInfo(no);
        responseCall.enqueue(new RetrofitCallback<MineInfoBean>());
    }
}

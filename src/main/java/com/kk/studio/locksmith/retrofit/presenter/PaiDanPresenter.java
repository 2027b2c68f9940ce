/*
 * Sends an order on for ZhipaiActivity through shareOrderAgainByRate, with the user number, sheet
 * number, target phone empTel, share rate and an audio URL. PaiDan shows the loading indicator
 * before enqueuing. A reply or failure closes the indicator. The reply reaches success while falg
 * is 0, the only value PaiDan sets, and failures go to failed.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.ZhipaiActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class PaiDanPresenter extends BasePresenter {
    ZhipaiActivity activity;
    int falg = 0;

    public PaiDanPresenter(ZhipaiActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if (falg == 0) {
            activity.success(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void PaiDan(String no, String sheetNo, String empTel, String shareRate, String shareAudioUrl) {
        activity.showLonding();
        falg = 0;
        Call<BaseSheetBean> responseCall = responseInfoAPI.shareOrderAgainByRate(no, sheetNo, empTel, shareRate, shareAudioUrl);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

}

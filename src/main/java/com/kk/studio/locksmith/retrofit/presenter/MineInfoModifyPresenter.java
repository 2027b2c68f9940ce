/*
 * Loads and edits a user's profile for InformationModifyActivity and fetches the company list.
 * Each request shows the loading indicator, records a kind in flag and enqueues a call. Every
 * reply closes the indicator and goes to activity.success regardless of flag, so profile, upload
 * and company replies all arrive through one method. Failures close the indicator and go to
 * failed.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.InformationModifyActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.CompanysBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;

import retrofit2.Call;

public class MineInfoModifyPresenter extends BasePresenter {
    InformationModifyActivity activity;
    /**
     * Set to 0, 1 or 2 by the request methods; parserData here does not read it.
     */
    public int flag = 0;

    public MineInfoModifyPresenter(InformationModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        activity.success(data);

    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void getMineInfo(String no) {
        activity.showLonding();
        flag = 0;
        Call<MineInfoBean> responseCall = responseInfoAPI.getMineInfo(no);
        responseCall.enqueue(new RetrofitCallback<MineInfoBean>());
    }

    /**
     * Uses the uploadMineInfo call, which takes a companyId and a securityID, rather than
     * uploadMineInfos, which takes an enterprise name, business licence and region code.
     */
    public void uploadMineInfo(String no, String name, String sex, String idcardNo, String skillType, String companyId,
                               String city, String recordNo, String validDate, String licenceOrg, String securityID) {
        activity.showLonding();
        flag = 1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.uploadMineInfo(no, name, sex, idcardNo, skillType, companyId, city, recordNo, validDate, licenceOrg, securityID);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }


    public void getCompany() {
        activity.showLonding();
        flag = 2;
        Call<CompanysBean> responseCall = responseInfoAPI.getCompanys();
        responseCall.enqueue(new RetrofitCallback<CompanysBean>());
    }

}

/*
 * Runs bank card binding for CardBankBindActivity in two requests. getCode asks for a verify code,
 * and bindBankCard then sends that code with the account, identity number and name. Both methods
 * set flag and call showLonding before they enqueue. parserData and failed call closeLonding, then
 * pass the data or the message to the activity.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.CardBankBindActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyCodeBean;

import retrofit2.Call;

public class BankCardBindPresenter extends BasePresenter {
    /**
     * Set to 0 by getCode and to 1 by bindBankCard. parserData sends both values to
     * activity.success, so that callback alone does not tell the activity which request finished.
     */
    public int flag = 0;
    CardBankBindActivity activity;

    public BankCardBindPresenter(CardBankBindActivity activity) {

        this.activity=activity;
    }


    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if(flag==0){
            activity.success(data);
        }else if(flag==1){
            activity.success(data);
        }
    }


    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void getCode(String no) {
        activity.showLonding();
        flag=0;
        Call<VerifyCodeBean> responseCall = responseInfoAPI.getVerifyCode(no);
        responseCall.enqueue(new RetrofitCallback<VerifyCodeBean>());
    }

    public void bindBankCard(String no, String valCode, String aliPayAccount, String identityNo, String name) {
        activity.showLonding();
        flag=1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.bindBankCard(no,valCode,aliPayAccount,identityNo,name);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

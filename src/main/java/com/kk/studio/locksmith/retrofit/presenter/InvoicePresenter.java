/*
 * Submits invoice details for an order from InvoiceActivity. postFP sets flag, shows the loading
 * indicator and enqueues the postFP call with all eleven fields, in the order the API method takes
 * them. A reply closes the indicator and reaches success only when flag is 0, the only value
 * postFP sets. A failure closes the indicator and passes the message on.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.InvoiceActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class InvoicePresenter extends BasePresenter {
    InvoiceActivity activity;
    public int flag=0;


    public InvoicePresenter(InvoiceActivity activity) {
        this.activity = activity;

    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if (flag == 0) {
            activity.success(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void postFP(String sheetNo  , String corpName  , String corpTaxNo  , String faceAmount  , String custAddr  , String custName  , String custTel  ,String remark,String invoiceContent,String email,String type) {
        flag=0;
        activity.showLonding();
        Call<BaseSheetBean> responseCall = responseInfoAPI.postFP(sheetNo, corpName, corpTaxNo, faceAmount, custAddr, custName, custTel, remark,invoiceContent,email,type);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());

    }
}

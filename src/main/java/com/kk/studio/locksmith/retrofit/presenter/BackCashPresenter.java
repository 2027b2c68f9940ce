/*
 * Starts withdrawal requests for WithdrawalsActivity through three channel methods, plus a
 * follow-up query by trade id. Each channel method calls showLonding, records its kind in flag and
 * enqueues the call. getAliTakeCashFaile records 3 and does not call showLonding. parserData and
 * failed call closeLonding, then forward the data or the message to the activity.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.WithdrawalsActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.TakeCashBean;

import retrofit2.Call;

public class BackCashPresenter extends BasePresenter {

    /**
     * Starts at -1 until a request sets it: 0 for backCachByAliPay, 1 for backCachByWeixin, 2 for
     * backCachByBank and 3 for getAliTakeCashFaile. The final else in parserData covers both 3 and
     * -1, so every value reaches activity.success.
     */
    public int flag = -1;
    WithdrawalsActivity activity;

    public  BackCashPresenter (WithdrawalsActivity activity) {
        this.activity=activity;
    }


    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if(flag==0){
            activity.success(data);
        }else if(flag==1){
            activity.success(data);
        }else if(flag==2){
            activity.success(data);
        }else {
            activity.success(data);
        }
    }


    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void backCachByAliPay(String no, String amount, String type) {
        activity.showLonding();
        flag=0;
        Call<TakeCashBean> responseCall = responseInfoAPI.backCachByAliPay(no,amount,type);
        responseCall.enqueue(new RetrofitCallback<TakeCashBean>());
    }

    public void backCachByWeixin(String no, String amount, String wxpay) {
        activity.showLonding();
        flag=1;
        Call<TakeCashBean> responseCall = responseInfoAPI.backCachByWeixin(no,amount,wxpay);
        responseCall.enqueue(new RetrofitCallback<TakeCashBean>());
    }

    public void backCachByBank(String no, String amount, String alipay){
        activity.showLonding();
        flag=2;
        Call<TakeCashBean> responseCall = responseInfoAPI.backCachByBank(no,amount,alipay);
        responseCall.enqueue(new RetrofitCallback<TakeCashBean>());
    }

    /**
     * Unlike the three channel methods, this one makes no showLonding call. parserData and failed
     * still call closeLonding unconditionally.
     */
    public void getAliTakeCashFaile(String tradeId) {
        flag=3;
        Call<BaseSheetBean> responseCall = responseInfoAPI.getAliTakeCashFaile(tradeId);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

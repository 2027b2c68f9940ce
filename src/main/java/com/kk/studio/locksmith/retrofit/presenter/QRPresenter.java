/*
 * Serves QRActivity's police-related actions: sending a police call record, listing police
 * stations for a city, and attaching police details to an order. Each method shows the loading
 * indicator, sets flag and enqueues the call. parserData closes the indicator and uses flag to
 * pick success2, success or success3. failed closes the indicator and forwards the message.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.QRActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PoliceStationsBean;

import retrofit2.Call;

public class QRPresenter extends BasePresenter {
    QRActivity activity;
    /**
     * Request kind: 0 police call, 1 station list, 3 order police update. The request methods
     * never set 2, and any other value only closes the indicator.
     */
    public int flag = 0;

    public QRPresenter(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if (flag == 0) {
            activity.success2(data);
        } else if (flag == 1) {
            activity.success(data);
        } else if (flag == 3) {
            activity.success3(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    /**
     * The single sheetCallPolice string is passed straight to the API; with kind 0 the reply
     * reaches success2, not success.
     */
    public void goPolice(String sheetCallPolice) {
        activity.showLonding();
        flag = 0;
        Call<BaseSheetBean> responseCall = responseInfoAPI.goPolice(sheetCallPolice);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

    public void getPoliceStations(String cityCode) {
        activity.showLonding();
        flag = 1;
        Call<PoliceStationsBean> responseCall = responseInfoAPI.getPoliceStations(cityCode);
        responseCall.enqueue(new RetrofitCallback<PoliceStationsBean>());
    }

    /**
     * Sends sheet number, card number, police code and police name; kind 3 routes the reply to
     * success3.
     */
    public void goUpdateSheetPoliceInfo(String sheetNo, String cardNo, String policeCode, String policeName) {
        activity.showLonding();
        flag = 3;
        Call<BaseSheetBean> responseCall = responseInfoAPI.goSheetPoliceInfo(sheetNo, cardNo, policeCode, policeName);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }


}

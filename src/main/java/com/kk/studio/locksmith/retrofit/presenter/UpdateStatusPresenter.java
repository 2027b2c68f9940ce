/*
 * Serves Distribute_received_Activity with three order requests: changing status, fetching order
 * details and marking work complete. Each request shows the loading indicator and records its kind
 * in flag before it is enqueued. parserData closes the indicator and picks success, success2 or
 * success3 by flag. Errors close the indicator and go to one failed callback, whichever request
 * was made.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.Distribute_received_Activity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;

import retrofit2.Call;

public class UpdateStatusPresenter extends BasePresenter {

    int flag = 0; //flag=0 表示修改状态，flag=1表示获取工单，flag=2表示完工
    Distribute_received_Activity view;

    public UpdateStatusPresenter(Distribute_received_Activity view) {
        this.view = view;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        view.closeLonding();
        if (flag == 0)
            view.success(data);
        else if (flag == 1)
            view.success2(data);
        else if (flag == 2)
            view.success3(data);
    }

    @Override
    protected void failed(String msg) {
        view.closeLonding();
        // failed does not read flag, so this call alone does not tell the activity which request
        // failed.
        view.failed(msg);
    }

    /**
     * 修改状态
     *
     * @param phone
     * @param SheetNo
     * @param status
     * @param time    不必填，
     * @param remark  不必填
     */
    public void updateStatus(String phone, String SheetNo, String status, String time, String remark) {
        view.showLonding();
        // A reply that arrives after a later request has changed flag is routed by the newer
        // value, e.g. updateStatus followed by getSheet sends the status reply to success2.
        flag = 0;
        Call<BaseSheetBean> responseCall = responseInfoAPI.updateStatus(phone, SheetNo, status, time, remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

    /**
     * 获取工单
     *
     * @param SheetNo
     */
    public void getSheet(String SheetNo) {
        view.showLonding();
        flag = 1;
        Call<SheetBean2> responseCall = responseInfoAPI.getOrderInfo(SheetNo);
        responseCall.enqueue(new RetrofitCallback<SheetBean2>());
    }

    /**
     * 完工
     *
     * @param no
     * @param sheetNo
     * @param serviceFee 客户实际支付金额
     * @param addedFee   附加费
     * @param lockFee    锁芯费
     * @param time       时间
     * @param remark     备注
     */
    public void sheetComplete(String no, String sheetNo, String serviceFee, String addedFee, String lockFee, String time, String remark) {
        view.showLonding();
        flag = 2;
        Call<BaseSheetBean> responseCall = responseInfoAPI.sheetComplete(no, sheetNo, serviceFee, addedFee, lockFee, time, remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

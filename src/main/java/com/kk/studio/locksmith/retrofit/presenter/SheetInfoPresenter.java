package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.Distribute_Over_Activity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PaidSheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;

import retrofit2.Call;

/**
 * Routes replies by their bean type. falg records the most recently started request: 0 for order
 * details, 1 for the payment callback, 2 for the status update.
 */
public class SheetInfoPresenter extends BasePresenter {
    int falg = 0;
    Distribute_Over_Activity activity;

    public SheetInfoPresenter(Distribute_Over_Activity activity) {
        this.activity = activity;
    }

    //按当前请求类型分发回调
    @Override
    protected void parserData(BaseSheetBean data) {
        // The bean type identifies the request that produced the reply, whatever was started since.
        if (data instanceof SheetBean2)
            activity.success(data);
        else if (data instanceof PaidSheetBean)
            activity.success2(data);
        else
            activity.success3(data);
    }

    @Override
    protected void failed(String msg) {
        activity.failed(msg);
    }

    //获取工单详情
    public void sheetInfo(String sheetno) {
        falg = 0;
        Call<SheetBean2> responseCall = responseInfoAPI.getOrderInfo(sheetno);
        responseCall.enqueue(new RetrofitCallback<SheetBean2>());
    }

    //调用支付接口的回调
    public void PayCallBack(String sheetNo) {
        falg = 1;
        Call<PaidSheetBean> responseCall = responseInfoAPI.paidSheetNew(sheetNo);
        responseCall.enqueue(new RetrofitCallback<PaidSheetBean>());
    }

    /**
     * 修改工单状态
     *
     * @param phone
     * @param SheetNo
     * @param status
     * @param time
     * @param remark
     */
    public void updateStatus(String phone, String SheetNo, String status, String time, String remark) {
        // Only status updates show the loading view, and this presenter never calls closeLonding.
        activity.showLonding();
        falg = 2;
        Call<BaseSheetBean> responseCall = responseInfoAPI.updateStatus(phone, SheetNo, status, time, remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

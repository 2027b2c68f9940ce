/*
 * Feeds GRFragment_v2 with a paged sheet list through requestShareSheet and sends status changes
 * through updateStatus. Each method sets flag before it enqueues. parserData sends flag 0 to
 * success and any other value to success2, and failed forwards the message. No showLonding or
 * closeLonding calls are used.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.fragment.GRFragment_v2;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;

import retrofit2.Call;

public class GRSheetPresenter extends BasePresenter {

    /**
     * Set to 0 by requestShareSheet and to 1 by updateStatus. parserData treats every nonzero
     * value the same way as 1.
     */
    int flag=0;
     GRFragment_v2 view;
     public GRSheetPresenter(GRFragment_v2 view){
         this.view=view;
     }

    @Override
    protected void parserData(BaseSheetBean data) {
        if(flag==0){
            view.success(data);
        } else {
            view.success2(data);
        }
    }

    @Override
    protected void failed(String msg) {
        view.failed(msg);
    }


    public void requestShareSheet(String no,String pageNo,String pageSize) {
        flag=0;
        Call<ShareSheetBean> responseCall = responseInfoAPI.querySheetList(no,pageNo,pageSize);
        responseCall.enqueue(new RetrofitCallback<ShareSheetBean>());
    }
    public void updateStatus(String phone, String SheetNo, String status, String time, String remark) {
        flag = 1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.updateStatus(phone,SheetNo,status,time,remark);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

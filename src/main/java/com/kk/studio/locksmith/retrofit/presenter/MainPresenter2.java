/*
 * Asks whether a number belongs to a registered user for MainActivity. Replies go to the
 * activity's success2 handler and failures to failed2, not to success and failed. isRegisteUser
 * neither sets flag nor shows a loading indicator.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.MainActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

import retrofit2.Call;

public class MainPresenter2 extends BasePresenter {
    MainActivity activity;
    public int flag=-1;

    public MainPresenter2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.success2(data);
    }

    @Override
    protected void failed(String msg) {
        activity.failed2(msg);
    }
    public void isRegisteUser(String no) {


        Call<BaseSheetBean> responseCall = responseInfoAPI.isRegisteUser(no);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

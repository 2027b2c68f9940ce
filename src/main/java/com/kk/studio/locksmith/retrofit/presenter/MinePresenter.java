/*
 * Loads the user's info for Fragment4 through the getInfo call, after showing the loading
 * indicator. The MineBean reply closes the indicator and is passed to success. A failure closes
 * the indicator and goes to failed. parserData does not consult flag.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.fragment.Fragment4;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.MineBean;

import retrofit2.Call;

public class MinePresenter extends BasePresenter {
    public int flag = 0;
    Fragment4 mFragment;

    public MinePresenter(Fragment4 frament) {
        mFragment = frament;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        mFragment.closeLonding();
        mFragment.success(data);
    }

    @Override
    protected void failed(String msg) {
        mFragment.closeLonding();
        mFragment.failed(msg);
    }

    public void getMineInfo(String no) {
        mFragment.showLonding();
        flag = 0;
        Call<MineBean> responseCall = responseInfoAPI.getInfo(no);
        responseCall.enqueue(new RetrofitCallback<MineBean>());
    }
}

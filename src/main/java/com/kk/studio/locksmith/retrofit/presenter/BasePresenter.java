package com.kk.studio.locksmith.retrofit.presenter;

import android.content.Intent;

import com.kk.studio.locksmith.exception.CrashApplication;
import com.kk.studio.locksmith.retrofit.ResponseInfoAPI;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.utils.UrlUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every presenter: builds the Retrofit API on BASE_URL + "mobile/" and splits each reply
 * into parserData (result "success") or failed (the server's resultInfo, or a message for an HTTP
 * error or a network failure). Retrofit calls back on the main thread. A lapsed session (the server's
 * "用户权限过期请重新登录") is also broadcast to BaseActivity_v2's re-login dialog.
 */
public abstract class BasePresenter {

    protected ResponseInfoAPI responseInfoAPI;

    public BasePresenter() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlUtil.BASE_URL + "mobile/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        responseInfoAPI = retrofit.create(ResponseInfoAPI.class);
    }

    protected abstract void parserData(BaseSheetBean data);

    protected abstract void failed(String msg);

    public class RetrofitCallback<T extends BaseSheetBean> implements Callback<T> {

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            T body = response.body();
            if (!response.isSuccessful() || body == null) {
                failed("服务器错误：" + response.code());
            } else if ("success".equals(body.getResult())) {
                parserData(body);
            } else {
                if ("用户权限过期请重新登录".equals(body.getResultInfo()))
                    CrashApplication.getContext().sendBroadcast(new Intent("com.kk.studio.locksmith.BaseLogin"));
                failed(body.getResultInfo());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            failed("网络连接失败，请检查网络");
        }
    }
}

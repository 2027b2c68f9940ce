/*
 * Uploads an image file for HeadActivity. uploadImg calls showLonding, wraps the file as a
 * multipart part named image, and enqueues the upload with the app's version name, the fixed
 * platform string "android" and the token from LocalDataStroage. parserData and failed call
 * closeLonding, then forward the data or the message.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.activity.HeadActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ImageUploadPresenter extends BasePresenter {

    /**
     * No method here changes it from 0, so parserData passes data to activity.success.
     */
    int falg = 0;
    HeadActivity activity;
    public ImageUploadPresenter(HeadActivity activity) {

        this.activity=activity;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if(falg==0){
            activity.success(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void uploadImg(String num,String filePath ) {
        activity.showLonding();
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        // The token is read from LocalDataStroage each time uploadImg runs, so each upload sends
        // whatever token is stored at that moment.
        Call<BaseSheetBean> responseCall = responseInfoAPI.upLoadImage(num, BuildConfig.VERSION_NAME, "android", LocalDataStroage.getInstance().getToken(), body);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

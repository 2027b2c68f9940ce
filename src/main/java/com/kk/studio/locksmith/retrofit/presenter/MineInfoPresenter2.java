/*
 * Drives InformationActivity2's profile screen: it loads and submits personal details, fetches
 * companies and uploads images as asynchronous Retrofit calls. Each request method shows the
 * loading indicator, stores a request kind in flag and enqueues a RetrofitCallback. parserData
 * closes the indicator and picks the activity success method by flag. failed closes the indicator
 * and forwards the message. flag holds the kind of the latest request started.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.InformationActivity2;
import com.kk.studio.locksmith.retrofit.bean.ApproveBean;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.CompanysBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MineInfoPresenter2 extends BasePresenter {
    InformationActivity2 activity;
    /**
     * Request kind read by parserData: 0 profile load, 1 profile upload, 2 company list, 3 and 4
     * image uploads.
     */
    public int flag = 0;
    /**
     * Image part reused across postImage calls; only postImage assigns it.
     */
    private MultipartBody.Part body;


    public MineInfoPresenter2(InformationActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Image upload kinds 3 and 4 both go to success4. Other values reach no activity method, but
     * the indicator is still closed.
     */
    @Override
    protected void parserData(BaseSheetBean data) {
        activity.closeLonding();
        if (flag == 0) {
            activity.success(data);
        } else if (flag == 1) {
            activity.success2(data);
        } else if (flag == 2) {

        } else if (flag == 3) {
            activity.success4(data);
        } else if (flag == 4) {
            activity.success4(data);
        }
    }

    @Override
    protected void failed(String msg) {
        activity.closeLonding();
        activity.failed(msg);
    }

    public void getMineInfo(String no) {
        activity.showLonding();
        flag = 0;
        Call<MineInfoBean> responseCall = responseInfoAPI.getMineInfo(no);
        responseCall.enqueue(new RetrofitCallback<MineInfoBean>());
    }

    /**
     * Makes the same uploadMineInfos call as the police-aware variant, but passes null for the
     * last two arguments, the police station code and name. The ApproveBean reply reaches
     * success2.
     */
    public void uploadMineInfo(String no, String name, String sex, String idcardNo, String skillType, String entpriseName, String city, String recordNo, String validDate, String licenceOrg, String warrantorEmp
            , String businessLicense, String provinceCityCode) {
        activity.showLonding();
        flag = 1;
        Call<ApproveBean> responseCall = responseInfoAPI.uploadMineInfos(no, name, sex, idcardNo, skillType, entpriseName, city, recordNo, validDate, licenceOrg, warrantorEmp, businessLicense, provinceCityCode, null, null);
        responseCall.enqueue(new RetrofitCallback<ApproveBean>());
    }

    public void getCompany() {
        activity.showLonding();
        flag = 2;
        Call<CompanysBean> responseCall = responseInfoAPI.getCompanys();
        responseCall.enqueue(new RetrofitCallback<CompanysBean>());
    }

    /**
     * When path is null, no new part is built and the field's current value is sent, which may
     * still be null. Otherwise the file at path becomes a form part named "image" that carries the
     * file's name.
     */
    public void postImage(String no, String type, String version, String platform, String tokenCode, String path) {
        activity.showLonding();
        flag = 3;
        if (path != null) {
            File file = new File(path);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            body =
                    MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        }
        Call<BaseSheetBean> responseCall = responseInfoAPI.postImage(no, type, version, platform, tokenCode, body);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

    /**
     * filePath must not be null, because new File throws NullPointerException on it. The local
     * part shadows the field, so this upload does not change what postImage would resend.
     */
    public void uploadImg(String num, String version, String platform, String tokenCode, String filePath) {
        activity.showLonding();
        flag = 4;
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Call<BaseSheetBean> responseCall = responseInfoAPI.upLoadImage(num, version, platform, tokenCode, body);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

/*
 * Drives a fragment's profile screen: it loads and submits personal details, fetches companies and
 * police stations, and uploads images, all as asynchronous Retrofit calls on the inherited
 * responseInfoAPI. Each request method shows the fragment's loading indicator, stores a request
 * kind in flag and enqueues a RetrofitCallback. parserData later closes the indicator and uses
 * flag to choose which fragment success method gets the reply. failed closes the indicator and
 * forwards the message. Because all requests share one flag, it holds the kind of the latest
 * request started.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.fragment.InfoFragment1;
import com.kk.studio.locksmith.retrofit.bean.ApproveBean;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.CompanysBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;
import com.kk.studio.locksmith.retrofit.bean.PoliceStationsBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class InfoFragment1Presenter extends BasePresenter {
    InfoFragment1 mFragment;
    /**
     * Request kind read by parserData: 0 profile load, 1 profile upload, 2 company list, 3 and 4
     * image uploads, 5 police stations.
     */
    public int flag = 0;
    /**
     * Image part kept between postImage calls; only postImage assigns it.
     */
    private MultipartBody.Part body;


    public InfoFragment1Presenter(InfoFragment1 fragment) {
        mFragment = fragment;
    }

    /**
     * Both image upload kinds, 3 and 4, go to success4. A kind outside 0 to 5 reaches no fragment
     * method, but the indicator is still closed.
     */
    @Override
    protected void parserData(BaseSheetBean data) {
        mFragment.closeLonding();
        if (flag == 0) {
            mFragment.success(data);
        } else if (flag == 1) {
            mFragment.success2(data);
        } else if (flag == 2) {

        } else if (flag == 3) {
            mFragment.success4(data);
        } else if (flag == 4) {
            mFragment.success4(data);
        } else if (flag == 5) {
            mFragment.success5(data);
        }
    }

    /**
     * Failures are reported the same way for every request kind, after the indicator is closed.
     */
    @Override
    protected void failed(String msg) {
        mFragment.closeLonding();
        mFragment.failed(msg);
    }

    public void getMineInfo(String no) {
        mFragment.showLonding();
        flag = 0;
        Call<MineInfoBean> responseCall = responseInfoAPI.getMineInfo(no);
        responseCall.enqueue(new RetrofitCallback<MineInfoBean>());
    }

    /**
     * Sends every field in one call, including the police station code and name, and declares an
     * ApproveBean reply; with flag 1 that reply reaches success2.
     */
    public void uploadMineInfo(String no, String name, String sex, String idcardNo, String skillType, String entpriseName, String city, String recordNo, String validDate, String licenceOrg, String warrantorEmp
            , String businessLicense, String provinceCityCode, String policeCOde, String policeName) {
        mFragment.showLonding();
        flag = 1;
        Call<ApproveBean> responseCall = responseInfoAPI.uploadMineInfos(no, name, sex, idcardNo, skillType, entpriseName, city, recordNo, validDate, licenceOrg, warrantorEmp, businessLicense, provinceCityCode, policeCOde, policeName);
        responseCall.enqueue(new RetrofitCallback<ApproveBean>());
    }

    public void getCompany() {
        mFragment.showLonding();
        flag = 2;
        Call<CompanysBean> responseCall = responseInfoAPI.getCompanys();
        responseCall.enqueue(new RetrofitCallback<CompanysBean>());
    }

    /**
     * When path is null, no new part is built and the field's current value is sent. That value is
     * null if no earlier call built one. Otherwise the file at path becomes a form part named
     * "image" that carries the file's own name.
     */
    public void postImage(String no, String type, String version, String platform, String tokenCode, String path) {
        mFragment.showLonding();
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
     * part shadows the field, so this upload leaves unchanged what postImage would resend.
     */
    public void uploadImg(String num, String version, String platform, String tokenCode, String filePath) {
        mFragment.showLonding();
        flag = 4;
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Call<BaseSheetBean> responseCall = responseInfoAPI.upLoadImage(num, version, platform, tokenCode, body);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }

    /**
     * Looks up stations for one city code; with flag 5 the reply reaches success5.
     */
    public void getPoliceStations(String cityCode) {
        mFragment.showLonding();
        flag = 5;
        Call<PoliceStationsBean> responseCall = responseInfoAPI.getPoliceStations(cityCode);
        responseCall.enqueue(new RetrofitCallback<PoliceStationsBean>());
    }
}

/*
 * Drives the work-order home page in Fragment1 with three requests: sharing a sheet, uploading an
 * audio note and querying unpaid sheets. Each request shows the loading indicator and sets flag
 * before it is enqueued. parserData and failed close the indicator, then pick the matching
 * fragment callback by flag. Because flag holds only the most recently started request, a reply is
 * routed by whichever request was started last.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.fragment.Fragment1;
import com.kk.studio.locksmith.retrofit.bean.AudioBean;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.QueryNotPayBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 工单主页请求Presenter
 */

public class SheetMainPresenter extends BasePresenter {
    /**
     * Holds the audio part last built by uplaodAudio, or null when no path was given.
     */
    private MultipartBody.Part body;
    /**
     * 0 means share sheet, 1 audio upload and 2 unpaid query; any other value makes parserData and
     * failed only close the indicator.
     */
    int flag = 0;
    Fragment1 mContext;

    public SheetMainPresenter(Fragment1 context) {
        mContext = context;
    }


    @Override
    protected void parserData(BaseSheetBean data) {
        mContext.closeLonding();
        if (flag == 0)
            mContext.success(data);
        else if (flag == 1)
            mContext.success1(data);
        else if (flag == 2)
            mContext.success2(data);
    }

    @Override
    protected void failed(String msg) {
        mContext.closeLonding();
        if (flag == 0)
            mContext.failed(msg);
        else if (flag == 1)
            mContext.failed1(msg);
        else if (flag == 2)
            mContext.failed2(msg);
    }


    /**
     * 分享单
     *
     * @param no          单号          require
     * @param remark      工单备注     not require
     * @param cphone      车主电话       require
     * @param cadrss      车主地址       require
     * @param clat        车主纬度       require
     * @param clng        车主经度       require
     * @param areaname    车友名称
     * @param shareRate   分成比例
     * @param cityCode    城市代码        require
     * @param phone_emploee   师傅电话     require
     * @param areaCode    区域代码        require
     * @param audioUrl    语音信息地址     not require
     */

    public void goShareSheet(String no, String remark, String cphone, String cadrss, String clat,
                             String clng, String areaname, String shareRate, String cityCode, String phone_emploee, String areaCode, String audioUrl) {
        mContext.showLonding();
        flag = 0;
        Call<BaseSheetBean> responseCall = responseInfoAPI
                .goShareSheetByRate(no, remark, cphone, cadrss, clat, clng, areaname, shareRate, cityCode, phone_emploee, areaCode, audioUrl);
        responseCall.enqueue(
                new RetrofitCallback<BaseSheetBean>()
        );
    }

    public void uplaodAudio(String no, String version, String platform, String token, String path) {
        mContext.showLonding();
        flag = 1;
        // A null path still makes the upload call, with body set to null, so the order fields are
        // sent without a file.
        if (path != null) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part goes under the form field "audio" and carries the file's own name, e.g.
            // path rec/a.amr gives the name a.amr.
            body = MultipartBody.Part.createFormData("audio", file.getName(), requestFile);
        } else {
            body = null;
        }


        Call<AudioBean> responseCall = responseInfoAPI.uplaodAudio(no, version, platform, token, body);
        responseCall.enqueue(
                new RetrofitCallback<AudioBean>()
        );


    }


    public void queryNotPay(String no) {
        mContext.showLonding();
        flag = 2;

        Call<QueryNotPayBean> responseCall = responseInfoAPI.queryNotPay(no);
        responseCall.enqueue(
                new RetrofitCallback<QueryNotPayBean>()
        );
    }

}

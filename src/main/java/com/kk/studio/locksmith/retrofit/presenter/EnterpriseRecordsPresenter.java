/*
 * Calls the enterprise-record endpoints for EnterpriseRecordsActivity. It can load a record by
 * number or by id, list police stations for a city code, upload one image file, and send a full
 * record with extra multipart parts, either as a new upload or as an edit. Every request method
 * calls showLonding, sets flag to its kind and enqueues an asynchronous Retrofit call. parserData
 * calls closeLonding and uses flag to choose a callback from success through success4. failed
 * calls closeLonding and passes the message on. Both record loaders use flag 0, so the activity
 * handles them in one callback.
 */
package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.activity.EnterpriseRecordsActivity;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.EnterPriseBean;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseImgBean;
import com.kk.studio.locksmith.retrofit.bean.PoliceStationsBean;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class EnterpriseRecordsPresenter extends BasePresenter {
    /**
     * 0 is getEnterPriseInfo and getEnterPriseInfoById, 1 is getPoliceStations, 2 is uploadImg, 3
     * is uploadEnterpriseInfoByMutil and 4 is saveEnterpriseEditedInfo. For any other value,
     * parserData does nothing beyond closeLonding.
     */
    public int flag=0;
    /**
     * Despite its name, this holds the activity passed to the constructor, and every result and
     * error goes to it.
     */
    EnterpriseRecordsActivity mFragment;
    private  MultipartBody.Part  body ;

    public EnterpriseRecordsPresenter(EnterpriseRecordsActivity fragment){
        this.mFragment=fragment;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        mFragment.closeLonding();
        if(flag==0){
            mFragment.success(data);
        } else if(flag==1){
            mFragment.success1(data);
        }else if(flag==2){
            mFragment.success2(data);
        } else if(flag==3){
            mFragment.success3(data);
        } else if(flag==4){
            mFragment.success4(data);
        }
    }


    @Override
    protected void failed(String msg) {
        mFragment.closeLonding();
        mFragment.failed(msg);
    }

    public void getEnterPriseInfo(String no) {
        mFragment.showLonding();
        flag=0;
        Call<EnterPriseBean> responseCall = responseInfoAPI.getEnterPriseInfo(no);
        responseCall.enqueue(new RetrofitCallback<EnterPriseBean>());

    }

    public void getPoliceStations(String cityCode) {
        mFragment.showLonding();
        flag=1;
        Call<PoliceStationsBean> responseCall = responseInfoAPI.getPoliceStations(cityCode);
        responseCall.enqueue(new RetrofitCallback<PoliceStationsBean>());
    }

    public void uploadImg(String no, String version, String platform, String tokenCode, String type, String filePath) {
        mFragment.showLonding();
        flag=2;
        // filePath must name a readable file. OkHttp's file RequestBody reads the file only when
        // the request body is written, not at this point.
        File file=new File(filePath);
        RequestBody   requestFile=RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named image and keeps the file's own name; for example, a path ending in
        // /sdcard/a.jpg sends the filename a.jpg.
        MultipartBody.Part       body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Call<EnterpriseImgBean> responseCall = responseInfoAPI.uploadImageByCompany(no,version,platform,tokenCode,type,body);
        responseCall.enqueue(new RetrofitCallback<EnterpriseImgBean>());
    }

    /**
     * The twenty strings and the parts list are passed in this same order to uploadEnterpriseInfo,
     * so any change to the parameters must keep both orders aligned. parts carries the extra
     * multipart files built by the caller.
     */
    public void uploadEnterpriseInfoByMutil(String no, String version, String platform, String tokenCode, String enterPriseName, String provinceCity, String provinceCityCode, String registPerson, String businessLicense, String businessAddr, String scale, String gslicenceEffDate, String gslicenceExpDate, String relationPerson, String relationTel, String businessScope, String idcardOppositeImg, String idcardFrontImg, String approveResult,String enterpriseId,List<MultipartBody.Part> parts) {
        mFragment.showLonding();
        flag=3;
        Call<EnterPriseBean> responseCall = responseInfoAPI.uploadEnterpriseInfo(no,
                version,
                platform,
                tokenCode,
                enterPriseName,
                provinceCity,
                provinceCityCode,
                registPerson,
                businessLicense,
                businessAddr,
                scale,
                gslicenceEffDate,
                gslicenceExpDate,
                relationPerson,
                relationTel,
                businessScope,
                idcardOppositeImg,
                idcardFrontImg,
                approveResult,
                enterpriseId,
                parts);
        responseCall.enqueue(new RetrofitCallback<EnterPriseBean>());
    }

    /**
     * Takes the same arguments as uploadEnterpriseInfoByMutil and sends them in the same order to
     * saveEnterpriseEditedInfo. Only the endpoint and flag 4 differ, and flag 4 routes the reply
     * to success4.
     */
    public void saveEnterpriseEditedInfo(String no, String version, String platform,
                                         String tokenCode, String enterPriseName,
                                         String provinceCity, String provinceCityCode,
                                         String registPerson, String businessLicense,
                                         String businessAddr, String scale,
                                         String gslicenceEffDate, String gslicenceExpDate,
                                         String relationPerson, String relationTel,
                                         String businessScope, String idcardOppositeImg,
                                         String idcardFrontImg,String approveResult,String enterpriseId,List<MultipartBody.Part> parts) {
        mFragment.showLonding();
        flag=4;
        Call<EnterPriseBean> responseCall = responseInfoAPI.saveEnterpriseEditedInfo(no,
                version,
                platform,
                tokenCode,
                enterPriseName,
                provinceCity,
                provinceCityCode,
                registPerson,
                businessLicense,
                businessAddr,
                scale,
                gslicenceEffDate,
                gslicenceExpDate,
                relationPerson,
                relationTel,
                businessScope,
                idcardOppositeImg,
                idcardFrontImg,
                approveResult,
                enterpriseId,
                parts);
        responseCall.enqueue(new RetrofitCallback<EnterPriseBean>());
    }

    /**
     * Sets flag to 0, like getEnterPriseInfo, so a record fetched by id arrives at success just as
     * one fetched by number does.
     */
    public void getEnterPriseInfoById(String id) {
        mFragment.showLonding();
        flag=0;
        Call<EnterPriseBean> responseCall = responseInfoAPI.getEnterPriseInfoById(id);
        responseCall.enqueue(new RetrofitCallback<EnterPriseBean>());
    }
}

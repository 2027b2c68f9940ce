/*
 * Declares the app's HTTP endpoints as a Retrofit service interface; Retrofit builds the
 * implementation, and each method returns a Call that sends nothing until executed or enqueued.
 * Relative paths resolve against the base URL of the Retrofit instance that creates it. Three
 * request styles appear: GET with @Query values in the URL, @FormUrlEncoded POST with @Field
 * values in the body, and @Multipart POST where @Query values still go in the URL and only @Part
 * values form the body. Every parameter is a String, so callers format numbers and amounts
 * themselves.
 */
package com.kk.studio.locksmith.retrofit;

import com.kk.studio.locksmith.retrofit.bean.ApproveBean;
import com.kk.studio.locksmith.retrofit.bean.AudioBean;
import com.kk.studio.locksmith.retrofit.bean.BalanceBean;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.CompanysBean;
import com.kk.studio.locksmith.retrofit.bean.EnterPriseBean;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseImgBean;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseListBean;
import com.kk.studio.locksmith.retrofit.bean.LoginBean;
import com.kk.studio.locksmith.retrofit.bean.MineBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;
import com.kk.studio.locksmith.retrofit.bean.PaidSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PaySheetBean;
import com.kk.studio.locksmith.retrofit.bean.PingPayBean;
import com.kk.studio.locksmith.retrofit.bean.PoliceStationsBean;
import com.kk.studio.locksmith.retrofit.bean.QueryNotPayBean;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean;
import com.kk.studio.locksmith.retrofit.bean.SheetBean2;
import com.kk.studio.locksmith.retrofit.bean.TakeCashBean;
import com.kk.studio.locksmith.retrofit.bean.Translation;
import com.kk.studio.locksmith.retrofit.bean.VerifyCodeBean;
import com.kk.studio.locksmith.retrofit.bean.VerifyNewAccountBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ResponseInfoAPI {

    /**
     * Being a GET, the no value appears in the request URL as a query parameter, and the reply is
     * parsed as MineBean.
     */
    @GET("ping/user")
    Call<MineBean> getInfo(@Query("no") String no);

    /**
     * Both values go in the POST body as form fields; the code key valcode is the same key
     * bindalipayWithdrawal and bindBankCard send as a URL query value.
     */
    @FormUrlEncoded
    @POST("regLogin")
    Call<LoginBean> codeLogin(@Field("no") String no, @Field("valcode") String valcode);

    /**
     * Like codeLogin, a form POST, so the password stays out of the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginBean> Login(@Field("username") String no, @Field("password") String password);

    /**
     * Takes no arguments, so every call produces the same bare GET to org.
     */
    @GET("org")
    Call<CompanysBean> getCompanys();

    /**
     * The form key is employeeno, not the plain no key that the other employee requests send.
     */
    @FormUrlEncoded
    @POST("newEmployee")
    Call<VerifyNewAccountBean> isNewAccount(@Field("employeeno") String employeeno);

    /**
     * Shares the employee path with getBindWxPayInfo and isRegisteUser: this method and
     * isRegisteUser send the same form POST and differ only in the bean the reply is parsed into,
     * while getBindWxPayInfo sends no with GET.
     */
    @FormUrlEncoded
    @POST("employee")
    Call<MineInfoBean> getMineInfo(@Field("no") String no);

    /**
     * Same employee path and MineInfoBean reply as getMineInfo, but as a GET the no value goes in
     * the query string, not a form body.
     */
    @GET("employee")
    Call<MineInfoBean> getBindWxPayInfo(@Query("no") String no);

    /**
     * Form POST of no to sendValidateCode, with the reply parsed as BaseSheetBean like many other
     * requests here.
     */
    @FormUrlEncoded
    @POST("sendValidateCode")
    Call<BaseSheetBean> getCode(@Field("no") String no);

    /**
     * Sends the same GET bindValidateCode request as getVerifyCode, with no as the query value;
     * the two methods differ only in name.
     */
    @GET("bindValidateCode")
    Call<VerifyCodeBean> getVerifyCodeByWx(@Query("no") String no);

    @GET("bindValidateCode")
    Call<VerifyCodeBean> getVerifyCode(@Query("no") String no);

    @Multipart
    @POST("employeeImage")
    Call<BaseSheetBean> postImage(@Query("no") String no,
                                  @Query("type") String type,
                                  @Query("appVersion") String appVersion,
                                  @Query("platform") String platform,
                                  @Query("tokenCode") String tokenCode,
                                  @Part MultipartBody.Part img);

    /**
     * The form key is sheetNo even though the Java parameter is named no; paidSheetNew sends the
     * same form to the paidSheetNew path.
     */
    @FormUrlEncoded
    @POST("paidSheet")
    Call<PaidSheetBean> payCallback(@Field("sheetNo") String no);

    @FormUrlEncoded
    @POST("paidSheetNew")
    Call<PaidSheetBean> paidSheetNew(@Field("sheetNo") String no);

    /**
     * Form POST of no to requestShareSheet, parsed as ShareSheetBean like the two paged queries
     * that follow.
     */
    @FormUrlEncoded
    @POST("requestShareSheet")
    Call<ShareSheetBean> getShareSheet(@Field("no") String no);

    /**
     * Paging values are Strings sent under the literal keys page.pageNo and page.pageSize; for
     * example pageNo "1" and pageSize "20" put page.pageNo=1&page.pageSize=20 after the no field
     * in the form body.
     */
    @FormUrlEncoded
    @POST("queryMyShareSheetPage")
    Call<ShareSheetBean> queryShareSheet(@Field("no") String no,
                                         @Field("page.pageNo") String pageNo,
                                         @Field("page.pageSize") String pageSize);

    /**
     * Same paging keys and ShareSheetBean reply as queryShareSheet, sent to queryMySheetPage
     * instead.
     */
    @FormUrlEncoded
    @POST("queryMySheetPage")
    Call<ShareSheetBean> querySheetList(@Field("no") String no, @Field("page.pageNo") String pageNo, @Field("page.pageSize") String pageSize);

    @FormUrlEncoded
    @POST("snatchSheet")
    Call<BaseSheetBean> snatchSheet(@Field("no") String no, @Field("sheetno") String sheetno);

    @FormUrlEncoded
    @POST("employee")
    Call<BaseSheetBean> isRegisteUser(@Field("no") String no);

    @GET("shareSheetAgain")
    Call<BaseSheetBean> goPaiDan(@Query("no") String tokenNo,
                                 @Query("sheetNo") String no,
                                 @Query("empTel") String empTel);


    @FormUrlEncoded
    @POST("shareSheet")
    Call<BaseSheetBean> goShareSheet(@Field("no") String token,
                                     @Field("remark") String remark,
                                     @Field("ctel") String ctel,
                                     @Field("cadress") String cadress,
                                     @Field("clat") String clat,
                                     @Field("clng") String clng,
                                     @Field("areaname") String areaname,
                                     @Field("sprice") String sprice,
                                     @Field("cityCode") String cityCode,
                                     @Field("empTel") String empTel);

    /**
     * Differs from goShareSheet in its path and in sending shareRate in place of sprice, plus the
     * extra areaCode and shareAudioUrl fields.
     */
    @FormUrlEncoded
    @POST("shareSheetByRate")
    Call<BaseSheetBean> goShareSheetByRate(@Field("no") String token,
                                           @Field("remark") String remark,
                                           @Field("ctel") String ctel,
                                           @Field("cadress") String cadress,
                                           @Field("clat") String clat,
                                           @Field("clng") String clng,
                                           @Field("areaname") String areaname,
                                           @Field("shareRate") String shareRate,
                                           @Field("cityCode") String cityCode,
                                           @Field("empTel") String empTel,
                                           @Field("areaCode") String areaCode,
                                           @Field("shareAudioUrl") String shareAudioUrl);

    @FormUrlEncoded
    @POST("sheetCallPolice")
    Call<BaseSheetBean> goPolice(@Field("sheetNo") String sheetNo);

    /**
     * Looks up by cityCode alone; PoliceStationsBean is the reply type of no other method here.
     */
    @FormUrlEncoded
    @POST("queryGxPolice")
    Call<PoliceStationsBean> getPoliceStations(@Field("cityCode") String cityCode);

    /**
     * Posts to saveemployee like uploadMineInfo, adds businessLicense, provinceCityCode,
     * policeCode and policeName to the form, and reads the reply as ApproveBean, not
     * BaseSheetBean.
     */
    @FormUrlEncoded
    @POST("saveemployee")
    Call<ApproveBean> uploadMineInfos(@Field("no") String no,
                                      @Field("name") String name,
                                      @Field("sex") String sex,
                                      @Field("idcardNo") String idcardNo,
                                      @Field("skillType") String skillType,
                                      @Field("entpriseName") String entpriseName,
                                      @Field("provinceCity") String provinceCity,
                                      @Field("beianCode") String beianCode,
                                      @Field("validDate") String validDate,
                                      @Field("certOrg") String certOrg,
                                      @Field("warrantorEmp") String warrantorEmp,
                                      @Field("businessLicense") String businessLicense,
                                      @Field("provinceCityCode") String provinceCityCode,
                                      @Field("policeCode") String policeCode,
                                      @Field("policeName") String policeName);


    /**
     * The shorter of the two saveemployee forms: eleven fields, so the four extra keys of
     * uploadMineInfos are absent from the body, not sent empty.
     */
    @FormUrlEncoded
    @POST("saveemployee")
    Call<BaseSheetBean> uploadMineInfo(@Field("no") String no,
                                       @Field("name") String name,
                                       @Field("sex") String sex,
                                       @Field("idcardNo") String idcardNo,
                                       @Field("skillType") String skillType,
                                       @Field("entpriseName") String entpriseName,
                                       @Field("provinceCity") String provinceCity,
                                       @Field("beianCode") String beianCode,
                                       @Field("validDate") String validDate,
                                       @Field("certOrg") String certOrg,
                                       @Field("warrantorEmp") String warrantorEmp);


    @FormUrlEncoded
    @POST("saveenterprise")
    Call<EnterPriseBean> uploadEnterpriseInfo1(@Field("no") String no,
                                               @Field("name") String name,
                                               @Field("provinceCity") String provinceCity,
                                               @Field("provinceCityCode") String provinceCityCode,
                                               @Field("registPerson") String registPerson,
                                               @Field("businessLicense") String businessLicense,
                                               @Field("businessAddr") String businessAddr,
                                               @Field("scale") String scale,
                                               @Field("gslicenceEffDate") String gslicenceEffDate,
                                               @Field("gslicenceExpDate") String gslicenceExpDate,
                                               @Field("relationPerson") String relationPerson,
                                               @Field("relationTel") String relationTel,
                                               @Field("businessScope") String businessScope,
                                               @Field("idcardFrontImg") String idcardFrontImg,
                                               @Field("idcardOppositeImg") String idcardOppositeImg,
                                               @Query("businessImage") String businessImage);

    /**
     * Looks up by the no key; getEnterPriseInfoById sends id to enterpriseNew instead, and both
     * parse the reply as EnterPriseBean.
     */
    @FormUrlEncoded
    @POST("enterprise")
    Call<EnterPriseBean> getEnterPriseInfo(@Field("no") String no);

    @FormUrlEncoded
    @POST("enterpriseNew")
    Call<EnterPriseBean> getEnterPriseInfoById(@Field("id") String id);

    /**
     * Same page.pageNo and page.pageSize keys as the sheet queries, here sent to
     * queryMyMoneyDetailPage and parsed as BalanceBean.
     */
    @FormUrlEncoded
    @POST("queryMyMoneyDetailPage")
    Call<BalanceBean> getBalance(@Field("no") String no, @Field("page.pageNo") String pageNo, @Field("page.pageSize") String pageSize);

    //所属企业
    @FormUrlEncoded
    @POST("queryEnterprises")
    Call<EnterpriseListBean> getEnterPrises(@Field("no") String no);

    /**
     * As a GET, the account and name values are part of the request URL; bindalipayWithdrawal
     * sends the same keys plus valcode.
     */
    @GET("ping/bindalipay")
    Call<BaseSheetBean> bindAliPay(@Query("no") String no, @Query("alipayaccount") String alipayaccount, @Query("name") String name);

    /**
     * Adds channel to the bindAliPay keys and parses the reply as PingPayBean, the only method
     * here that returns that type.
     */
    @GET("ping/bindalipayPaid")
    Call<PingPayBean> requestPing(
            @Query("no") String no,
            @Query("alipayaccount") String alipayaccount,
            @Query("name") String name,
            @Query("channel") String channel);

    /**
     * Differs from bindAliPay only by the extra valcode query value and the bindalipayWithdrawal
     * path.
     */
    @GET("ping/bindalipayWithdrawal")
    Call<BaseSheetBean> bindalipayWithdrawal(
            @Query("no") String no,
            @Query("valcode") String valcode,
            @Query("alipayaccount") String alipayaccount,
            @Query("name") String name);

    /**
     * As a GET, all five values, including bankaccount and idcard, become part of the request URL.
     */
    @GET("ping/bindbank")
    Call<BaseSheetBean> bindBankCard(@Query("no") String no,
                                     @Query("valcode") String valcode,
                                     @Query("bankaccount") String bankaccount,
                                     @Query("idcard") String idcard,
                                     @Query("name") String name);


    /**
     * The three backCach methods send identical forms to ping/withdrawal. The method name is not
     * sent, so only the type value the caller passes tells the requests apart.
     */
    @FormUrlEncoded
    @POST("ping/withdrawal")
    Call<TakeCashBean> backCachByAliPay(@Field("no") String no, @Field("amount") String amount, @Field("type") String type);

    @FormUrlEncoded
    @POST("ping/withdrawal")
    Call<TakeCashBean> backCachByBank(@Field("no") String no, @Field("amount") String amount, @Field("type") String type);

    @FormUrlEncoded
    @POST("ping/withdrawal")
    Call<TakeCashBean> backCachByWeixin(@Field("no") String no, @Field("amount") String amount, @Field("type") String type);


    /**
     * The single key is withdrawalId, passed as a String, and the reply is BaseSheetBean.
     */
    @FormUrlEncoded
    @POST("ping/withdrawalstatus")
    Call<BaseSheetBean> getAliTakeCashFaile(@Field("withdrawalId") String withdrawalId);

    /**
     * getOrderInfo and sheetData send the same sheetNo form to sheet and differ only in reading
     * the reply as SheetBean2 or SheetBean.
     */
    @FormUrlEncoded
    @POST("sheet")
    Call<SheetBean2> getOrderInfo(@Field("sheetNo") String sheetNo);


    @FormUrlEncoded
    @POST("sheet")
    Call<SheetBean> sheetData(@Field("sheetNo") String sheetno);

    /**
     * GET with seven query values in declaration order; each one, including longitude, latitude,
     * loctime and offset, is a String the caller formats, and a null one is left out of the URL.
     */
    @GET("locate")
    Call<BaseSheetBean> goLocate(@Query("no") String no, @Query("longitude") String longitude,
                                 @Query("latitude") String latitude,
                                 @Query("type") String type,
                                 @Query("loctime") String loctime,
                                 @Query("offset") String offset, @Query("cityCode") String cityCode);

    /**
     * Form POST of five fields; status, time and remark are Strings whose format the caller sets.
     */
    @FormUrlEncoded
    @POST("sheetProcess")
    Call<BaseSheetBean> updateStatus(@Field("no") String no,
                                     @Field("sheetNo") String sheetNo,
                                     @Field("status") String status,
                                     @Field("time") String time,
                                     @Field("remark") String remark);

    /**
     * Keys here are sheetNo, idcardNo, policeCode and policeName; no no field is sent.
     */
    @FormUrlEncoded
    @POST("updateSheetPoliceInfo")
    Call<BaseSheetBean> goSheetPoliceInfo(@Field("sheetNo") String sheetNo,
                                          @Field("idcardNo") String idcardNo,
                                          @Field("policeCode") String policeCode,
                                          @Field("policeName") String policeName);

    /**
     * Fees are sent as Strings under serviceFee, addedFee and lockFee, so any number formatting,
     * such as decimal places, happens before the call.
     */
    @FormUrlEncoded
    @POST("sheetComplete")
    Call<BaseSheetBean> sheetComplete(@Field("no") String no,
                                      @Field("sheetNo") String sheetNo,
                                      @Field("serviceFee") String serviceFee,
                                      @Field("addedFee") String addedFee,
                                      @Field("lockFee") String lockFee,
                                      @Field("time") String time,
                                      @Field("remark") String remark);

    /**
     * Form POST of sheetNo alone to sheetCompleteOffline; offlinePay is a separate GET that also
     * sends no, status, time and remark.
     */
    @FormUrlEncoded
    @POST("sheetCompleteOffline")
    Call<BaseSheetBean> XXPay(@Field("sheetNo") String sheetNo);

    @GET("offlinePay")
    Call<BaseSheetBean> offlinePay(@Query("no") String no,
                                   @Query("sheetNo") String sheetNo,
                                   @Query("status") String status,
                                   @Query("time") String time,
                                   @Query("remark") String remark);

    /**
     * The agentTel parameter is sent under the key empTel, as in goPaiDan, and shareRate and
     * shareAudioUrl go in the query string.
     */
    @GET("shareSheetAgainByRate")
    Call<BaseSheetBean> shareOrderAgainByRate(@Query("no") String no,
                                              @Query("sheetNo") String sheetNo,
                                              @Query("empTel") String agentTel,
                                              @Query("shareRate") String shareRate,
                                              @Query("shareAudioUrl") String shareAudioUrl);

    /**
     * Eleven form fields sent to invoice; any null argument is left out of the body entirely.
     */
    @FormUrlEncoded
    @POST("invoice")
    Call<BaseSheetBean> postFP(@Field("sheetNo") String sheetNo,
                               @Field("corpName") String corpName,
                               @Field("corpTaxNo") String corpTaxNo,
                               @Field("faceAmount") String faceAmount,
                               @Field("custAdd") String custAdd,
                               @Field("custName") String custName,
                               @Field("custTel") String custTel,
                               @Field("remark") String remark,
                               @Field("invoiceContent") String invoiceContent,
                               @Field("email") String email,
                               @Field("type") String type);

    /**
     * The reply is PaySheetBean, the only method here that returns that type; channel is a form
     * field here but a query value in sheetPaidByEmp.
     */
    @FormUrlEncoded
    @POST("sheetQrcode")
    Call<PaySheetBean> sheetQrcode(@Field("sheetNo") String sheetNo,
                                   @Field("no") String no,
                                   @Field("account") String account,
                                   @Field("channel") String channel);
    /**
     * Only no is sent, and the reply is parsed as QueryNotPayBean.
     */
    @FormUrlEncoded
    @POST("querySheetByNoPaid")
    Call<QueryNotPayBean> queryNotPay(@Field("no") String no);

    /**
     * GET where the Java parameter type is sent under the key channel, and amount is a String the
     * caller formats.
     */
    @GET("sheetPaidByEmp")
    Call<BaseSheetBean> sheetPaidByEmp(@Query("no") String no,
                                       @Query("sheetNo") String sheetNo,
                                       @Query("amount") String amount,
                                       @Query("channel") String type);



    @Multipart
    @POST("saveenterpriseImage")
    Call<EnterPriseBean> uploadEnterpriseInfo(@Query("no") String no,
                                              @Query("appVersion") String appVersion,
                                              @Query("platform") String platform,
                                              @Query("tokenCode") String tokenCode,
                                              @Query("name") String name,
                                              @Query("provinceCity") String provinceCity,
                                              @Query("provinceCityCode") String provinceCityCode,
                                              @Query("registPerson") String registPerson,
                                              @Query("businessLicense") String businessLicense,
                                              @Query("businessAddr") String businessAddr,
                                              @Query("scale") String scale,
                                              @Query("gslicenceEffDate") String gslicenceEffDate,
                                              @Query("gslicenceExpDate") String gslicenceExpDate,
                                              @Query("relationPerson") String relationPerson,
                                              @Query("relationTel") String relationTel,
                                              @Query("businessScope") String businessScope,
                                              @Query("idcardFrontImg") String idcardFrontImg,
                                              @Query("idcardOppositeImg") String idcardOppositeImg,
                                              @Query("approveResult") String approveResult,
                                              @Query("id") String id,
                                              @Part List<MultipartBody.Part> imgs);

    /**
     * Declares the same path, query keys and parts as uploadEnterpriseInfo, so both build the same
     * request from the same arguments.
     */
    @Multipart
    @POST("saveenterpriseImage")
    Call<EnterPriseBean> saveEnterpriseEditedInfo(@Query("no") String no,
                                                  @Query("appVersion") String appVersion,
                                                  @Query("platform") String platform,
                                                  @Query("tokenCode") String tokenCode,
                                                  @Query("name") String name,
                                                  @Query("provinceCity") String provinceCity,
                                                  @Query("provinceCityCode") String provinceCityCode,
                                                  @Query("registPerson") String registPerson,
                                                  @Query("businessLicense") String businessLicense,
                                                  @Query("businessAddr") String businessAddr,
                                                  @Query("scale") String scale,
                                                  @Query("gslicenceEffDate") String gslicenceEffDate,
                                                  @Query("gslicenceExpDate") String gslicenceExpDate,
                                                  @Query("relationPerson") String relationPerson,
                                                  @Query("relationTel") String relationTel,
                                                  @Query("businessScope") String businessScope,
                                                  @Query("idcardFrontImg") String idcardFrontImg,
                                                  @Query("idcardOppositeImg") String idcardOppositeImg,
                                                  @Query("approveResult") String approveResult,
                                                  @Query("id") String id,
                                                  @Part List<MultipartBody.Part> imgs);

    /**
     * Single-part upload to uploadImage with the four shared query values plus type; the reply is
     * EnterpriseImgBean.
     */
    @Multipart
    @POST("uploadImage")
    Call<EnterpriseImgBean> uploadImageByCompany(@Query("no") String no,
                                                 @Query("appVersion") String appVersion,
                                                 @Query("platform") String platform,
                                                 @Query("tokenCode") String tokenCode,
                                                 @Query("type") String type,
                                                 @Part MultipartBody.Part imgs);


    /**
     * GET to the relative path geo with key, address and city in the query; the caller supplies
     * the key value, and the reply is parsed as Translation.
     */
    @GET("geo")
    Call<Translation> getLocain(@Query("key") String key,
                  @Query("address") String address,
                  @Query("city") String city);

    /**
     * Single-part upload to ping/uploadheadimg with the four shared query values, and the reply is
     * BaseSheetBean.
     */
    @Multipart
    @POST("ping/uploadheadimg")
    Call<BaseSheetBean> upLoadImage(@Query("no") String no,
                               @Query("appVersion") String appVersion,
                               @Query("platform") String platform,
                               @Query("tokenCode") String tokenCode,
                               @Part MultipartBody.Part imgs);

    /**
     * Form POST of nineteen fields. reports sends the first eighteen of these keys as URL query
     * values, with image parts in place of declarationImage.
     */
    @FormUrlEncoded
    @POST("report")
    Call<BaseSheetBean> report(@Field("custTel") String custTel,
                               @Field("custName") String custName,
                               @Field("idCard") String idCard,
                               @Field("custAddr") String custAddr,
                               @Field("targetType") String targetType,
                               @Field("certType") String certType,
                               @Field("beginTime") String beginTime,
                               @Field("endTime") String endTime,
                               @Field("employeeName") String employeeName,
                               @Field("employeeTel") String employeeTel,
                               @Field("employeeRecord") String employeeRecord,
                               @Field("employeeCorp") String employeeCorp,
                               @Field("serviceType") String serviceType,
                               @Field("price") String price,
                               @Field("remark") String remark,
                               @Field("carNo") String carNo,
                               @Field("carFactory") String carFactory,
                               @Field("carColor") String carColor,
                               @Field("declarationImage") String declarationImage);

    /**
     * Multipart form of report: the eighteen report keys plus the four shared values are query
     * parameters, so all of them appear in the URL, and imgs is the only body content.
     */
    @Multipart
    @POST("reportImage")
    Call<BaseSheetBean> reports(@Query("no") String no,
                                @Query("appVersion") String appVersion,
                                @Query("platform") String platform,
                                @Query("tokenCode") String tokenCode,
                                @Query("custTel") String custTel,
                                @Query("custName") String custName,
                                @Query("idCard") String idCard,
                                @Query("custAddr") String custAddr,
                                @Query("targetType") String targetType,
                                @Query("certType") String certType,
                                @Query("beginTime") String beginTime,
                                @Query("endTime") String endTime,
                                @Query("employeeName") String employeeName,
                                @Query("employeeTel") String employeeTel,
                                @Query("employeeRecord") String employeeRecord,
                                @Query("employeeCorp") String employeeCorp,
                                @Query("serviceType") String serviceType,
                                @Query("price") String price,
                                @Query("remark") String remark,
                                @Query("carNo") String carNo,
                                @Query("carFactory") String carFactory,
                                @Query("carColor") String carColor,
                                @Part List<MultipartBody.Part> imgs);


    /**
     * Uploads one part to shareAudio with the four shared query values and parses the reply as
     * AudioBean.
     */
    @Multipart
    @POST("shareAudio")
    Call<AudioBean> uplaodAudio(@Query("no") String no,
                                @Query("appVersion") String appVersion,
                                @Query("platform") String platform,
                                @Query("tokenCode") String tokenCode,
                                @Part MultipartBody.Part imgs);

}

package com.kk.studio.locksmith.retrofit.presenter;

import com.kk.studio.locksmith.fragment.Fragment3;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseImgBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class VerifyInfoPresenter extends BasePresenter {

    /**
     * Starts at -1. parserData treats -1 and 0 alike, both going to success. 1 covers both report
     * and reports, and 2 covers the image upload.
     */
    public int flag = -1;
    Fragment3 mFragment;

    public VerifyInfoPresenter(Fragment3 fragment3) {
        mFragment = fragment3;
    }

    @Override
    protected void parserData(BaseSheetBean data) {
        // flag is read when the reply arrives, so it follows the most recently started request.
        if (flag == 1) {
            mFragment.success2(data);
        } else if (flag == 2) {
            mFragment.success3(data);
        } else
            mFragment.success(data);
    }

    @Override
    protected void failed(String msg) {
        // Failures are not split by flag, and this presenter never shows or closes a loading view.
        mFragment.failed(msg);
    }


    public void getMineInfo(String no) {
        flag = 0;
        Call<MineInfoBean> responseCall = responseInfoAPI.getMineInfo(no);
        responseCall.enqueue(new RetrofitCallback<MineInfoBean>());

    }


    /**
     * 验车接口
     *
     * @param custTel         车主电话
     * @param custName        车主姓名
     * @param idCard          车主身份证号
     * @param custAddr        车主地址
     * @param targetType      "0":表示个人；"1":表示公司
     * @param certType        证件目前就"0":表示个人身份证；
     * @param beginTime       开锁开始时间
     * @param endTime         开锁结束时间
     * @param employeeName    员工姓名
     * @param employeeTel     员工电话
     * @param employeeRecord  员工备案身份证号
     * @param employeeCorp    员工公司名称
     * @param serviceType     业务类型  "1-新能源汽车开锁、2-传统汽车开锁、3-解救小孩、宠物、4-当地政府（公安、消防等）协助救援、5-道路救援、6-其他"一级业务类型
     * @param declarationImage 公司填写唯一编号，个人不用填
     * @param price
     * @param remark
     */

    public void report(String custTel, String custName, String idCard, String custAddr, String targetType, String certType, String beginTime, String endTime, String employeeName, String employeeTel, String employeeRecord, String employeeCorp, String serviceType, String price, String remark, String carNo, String carFactory, String carColor, String declarationImage) {
        // Uses the same flag as reports, so single and multi-image declarations both reply to
        // success2.
        flag = 1;
        Call<BaseSheetBean> responseCall = responseInfoAPI.report(custTel, custName, idCard, custAddr, targetType, certType, beginTime, endTime, employeeName, employeeTel, employeeRecord, employeeCorp, serviceType, price, remark, carNo, carFactory, carColor,declarationImage);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }


    /**
     * 上传验车图片
     *
     * @param type 1-单行文字、2-连续性数字、3-车身、4-车门
     * @param path 文件路径
     */
    public void uploadImg(String no, String version, String platform, String tokenCode, String type, String path) {
        flag = 2;
        // path must not be null, because new File throws NullPointerException on a null pathname.
        File file = new File(path);
        // The file is sent whole under form field image with its own file name, so
        // /data/x/door.jpg is sent as door.jpg.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        // The reply routes to success3 via flag 2.
        Call<EnterpriseImgBean> responseCall = responseInfoAPI.uploadImageByCompany(no, version, platform, tokenCode, type, body);
        responseCall.enqueue(new RetrofitCallback<EnterpriseImgBean>());
    }

    /**
     * 验车接口 多张验车申报
     *
     * @param custTel         车主电话
     * @param custName        车主姓名
     * @param idCard          车主身份证号
     * @param custAddr        车主地址
     * @param targetType      "0":表示个人；"1":表示公司
     * @param certType        证件目前就"0":表示个人身份证

     * @param employeeName    员工姓名
     * @param employeeTel     员工电话
     * @param employeeRecord  员工备案身份证号
     * @param employeeCorp    员工公司名称
     * @param serviceType     业务类型  "1-新能源汽车开锁、2-传统汽车开锁、3-解救小孩、宠物、4-当地政府（公安、消防等）协助救援、5-道路救援、6-其他"一级业务类型
     * @param price           开锁金额
     * @param remark          备注
     * @param declarationImage 申报图片
     */
    public void reports(String no, String version, String platform, String tokenCode, String custTel, String custName, String idCard,
                        String custAddr, String targetType, String certType, String beginTime, String endTime, String employeeName,
                        String employeeTel, String employeeRecord, String employeeCorp, String serviceType, String price, String remark, String carNo, String carFactory, String carColor, List<MultipartBody.Part> declarationImage) {

        // Unlike report, this call also carries no, version, platform and tokenCode, and it takes
        // prepared multipart parts, so the caller builds the image parts.
        flag = 1;

        Call<BaseSheetBean> responseCall = responseInfoAPI.reports(no, version, platform, tokenCode, custTel, custName, idCard, custAddr, targetType, certType, beginTime, endTime, employeeName,
                employeeTel, employeeRecord, employeeCorp, serviceType, price, remark, carNo, carFactory, carColor, declarationImage);
        responseCall.enqueue(new RetrofitCallback<BaseSheetBean>());
    }
}

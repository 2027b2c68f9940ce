/*
 * Collects a locksmith's identity, enterprise and registration details, submits them for approval,
 * and shows the saved record locked while it is approved or under review. On start the fragment
 * asks InfoFragment1Presenter for the saved profile. The reply reaches success(), which fills the
 * form through setUserInfo and sets approveResult, the state that the image tiles and the lock
 * logic depend on. Each photo is picked with ImagePicker, compressed with Tiny and uploaded as
 * soon as it is chosen, and its local path is kept for the submit checks. The region decides the
 * layout and the rules: Guangxi needs a police station from a server list plus business details,
 * while other regions need either a registration number or a guarantor and a contract photo.
 * tvSubmit runs its checks before presenter.uploadMineInfo, and the outcome arrives in success2.
 */
package com.kk.studio.locksmith.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.activity.LiuchengActivity;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.ApproveBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;
import com.kk.studio.locksmith.retrofit.bean.PoliceStationsBean;
import com.kk.studio.locksmith.retrofit.presenter.InfoFragment1Presenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.GlideImageLoader;
import com.kk.studio.locksmith.utils.GlideRoundTransform;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.SPUtil;
import com.kk.studio.locksmith.utils.UrlUtil;
import com.kk.studio.locksmith.view.LastInputEditText;
import com.kk.studio.locksmith.view.ZoomPhotoView;
import com.lljjcoder.city_20170724.CityPickerView;
import com.lljjcoder.city_20170724.bean.CityBean;
import com.lljjcoder.city_20170724.bean.DistrictBean;
import com.lljjcoder.city_20170724.bean.ProvinceBean;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Form state lives in plain fields: the five photo paths, the chosen sex, the region label and
 * code, the guarantor-route flag and the police station code. tvSubmit reads all of them when the
 * user submits. The presenter is created with this fragment as its view, so its results come back
 * through the callback methods at the end of the class.
 */
public class InfoFragment1 extends BaseFragment implements IView {

    @BindView(R.id.tv_chengshi)
    TextView tvChengshi;
    @BindView(R.id.et_name)
    LastInputEditText etName;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_girl)
    ImageView ivGirl;
    @BindView(R.id.ed_cardNo)
    LastInputEditText edCardNo;
    @BindView(R.id.ed_recordNo)
    LastInputEditText edRecordNo;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_qiye)
    LastInputEditText edQiye;
    @BindView(R.id.ed_qyNo)
    LastInputEditText edQyNo;
    @BindView(R.id.et_danNO)
    LastInputEditText etDanNO;
    @BindView(R.id.iv_zhengmian)
    ImageView ivZhengmian;
    @BindView(R.id.iv_ss_fanmian)
    ImageView ivSsFanmian;
    @BindView(R.id.iv_yy)
    ImageView ivYy;
    @BindView(R.id.iv_touxiang)
    ImageView iv_touxiang;
    @BindView(R.id.iv_ss_touxiang)
    ImageView ivSsTouxiang;
    @BindView(R.id.iv_vehicle)
    ImageView ivVehicle;
    @BindView(R.id.iv_HT)
    ImageView iv_HT;
    @BindView(R.id.iv_isVehicle)
    ImageView ivIsVehicle;
    @BindView(R.id.tv_fadanwei)
    TextView tvFadanwei;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_goPhone)
    TextView tv_goPhone;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_chengshi)
    LinearLayout ll_chengshi;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv1)
    LinearLayout tv1;
    /**
     * Zoom gestures are switched on in initView through photoView.enable().
     */
    @BindView(R.id.photoview)
    PhotoView photoView;
    @BindView(R.id.ll_showCompany)
    LinearLayout llShowCompany;
    @BindView(R.id.ll_beian)
    LinearLayout ll_beian;
    @BindView(R.id.tv_shenhe_failure)
    TextView tvShenheFailure;
    @BindView(R.id.tv_liucheng)
    TextView tv_liucheng;
    /**
     * rlFailure is the rejection panel. isShowFailue shows or hides it, and tvShenheFailure holds
     * the server's reason text.
     */
    @BindView(R.id.rl_failure)
    RelativeLayout rlFailure;
    @BindView(R.id.iv_SF)
    ImageView iv_SF;
    @BindView(R.id.iv_SF2)
    ImageView iv_SF2;
    @BindView(R.id.iv_YY)
    ImageView iv_YY;
    @BindView(R.id.iv_hetong)
    ImageView ivHetong;
    /**
     * iv_33, iv_22 and im_1 are hidden together once the record is approved ("1") or under review
     * ("2").
     */
    @BindView(R.id.iv_33)
    ImageView iv_33;

    /**
     * llGone, llGone1 and llGone2 are shown together on the guarantor route. llGone is also shown
     * when the server profile carries a warrantor image.
     */
    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    @BindView(R.id.ll_gone1)
    LinearLayout llGone1;
    @BindView(R.id.ll_gone2)
    LinearLayout llGone2;
    /**
     * llGone3 is the registration-number row. It is shown on the registration route and in the
     * approved state, and hidden in Guangxi and under review.
     */
    @BindView(R.id.ll_gone3)
    LinearLayout llGone3;
    @BindView(R.id.iv_22)
    ImageView iv_22;
    @BindView(R.id.ll_paichusuo)
    LinearLayout ll_paichusuo;
    @BindView(R.id.tv_paichusuo)
    TextView tv_paichusuo;
    @BindView(R.id.ll_fazheng)
    LinearLayout ll_fazheng;
    @BindView(R.id.rl_iv1)
    RelativeLayout rl_iv1;
    @BindView(R.id.rl_iv2)
    RelativeLayout rl_iv2;
    @BindView(R.id.rl_iv3)
    RelativeLayout rl_iv3;
    @BindView(R.id.rl_iv4)
    RelativeLayout rl_iv4;
    @BindView(R.id.ll_iv5)
    RelativeLayout rl_iv5;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_or_beian)
    TextView tvOrBeian;
    @BindView(R.id.tv_or_beian1)
    TextView tvOrBeian1;
    @BindView(R.id.tv_man)
    TextView tv_man;
    @BindView(R.id.tv_girl)
    TextView tv_girl;
    @BindView(R.id.im_1)
    ImageView im_1;

    /**
     * dataStroage is the singleton set in initView. Its terminal value is sent as the phone number
     * in every request, and its token is sent with each image upload.
     */
    private LocalDataStroage dataStroage;
    /**
     * Each request code maps to one image slot. onActivityResult uses it to decide which path
     * field, upload type and tile receive the picked image.
     */
    public static final int REQUEST_CODE_SELECT1 = 100;//正面照相册
    public static final int REQUEST_CODE_SELECT2 = 200;//反面照相册
    public static final int REQUEST_CODE_SELECT3 = 300;//营业执照相册
    public static final int REQUEST_CODE_SELECT4 = 400;//照相册
    public static final int REQUEST_CODE_SELECT5 = 500;//担保合同
    /**
     * MAN and FEMAN are the codes stored in sex and sent on submit. setSex and setSexs treat any
     * value other than "M" as female.
     */
    private static String MAN = "M";
    private static String FEMAN = "F";


    /**
     * Starts as "M" until the server profile or a tap on a sex icon changes it.
     */
    private String sex = MAN;

    InfoFragment1Presenter presenter = new InfoFragment1Presenter(this);
    Unbinder unbinder;
    /**
     * The default "0" is neither "1" nor "2". Until the server profile arrives, tapping an image
     * tile opens the picker instead of the viewer.
     */
    String approveResult = "0";          //  审核状态(0：未通过, 1：通过, 2：审核中, 3：未提交)
    /**
     * isWarrantorRoute is flipped by tv_or_beian and reset to false on every city selection. Only
     * tvSubmit's checks for regions outside Guangxi read it.
     */
    boolean isWarrantorRoute = false;
    /**
     * ImagePicker.getInstance returns a shared instance. For this reason each tile handler sets
     * single mode and a limit of one again before it launches the picker.
     */
    ImagePicker imagePicker;
    /**
     * Holds "provinceId/cityId/districtId". initView seeds it from preferences, and the server
     * profile or the city picker replaces it. The police station lookup reads its third part.
     */
    String provinceCityCode = "";
    Info mInfo;
    /**
     * Set from the server profile or from the entry picked in showChooseDialog, and sent with the
     * submission.
     */
    private String policeStationCode;

    /**
     * Request code 0 ties the CALL_PHONE request in onViewClicked to the check in
     * onRequestPermissionsResult.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    private String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Server image URLs in a fixed order: front, back, business licence, headshot, warrantor, with
     * empty ones skipped. The zoom viewer opens at an index into this list, so the tile handlers
     * compute that index by counting the non-empty images before their own slot.
     */
    ArrayList<String> mList = new ArrayList<>();
    /**
     * Sent as the version argument with every image upload.
     */
    String versionName = BuildConfig.VERSION_NAME;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_info1;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // mContext is later used both as a Context and for getWindow() and finish(), so it needs
        // the hosting activity.
        mContext = getActivity();
        // The picker is configured before any tile can be tapped.
        initImagePicker();
        dataStroage = LocalDataStroage.getInstance();
        // The terminal value identifies the user. The reply is handled by success(), which calls
        // setUserInfo.
        presenter.getMineInfo(dataStroage.getTerminal(""));

        // The saved location label picks the initial layout below. The saved code seeds
        // provinceCityCode until the server or the city picker replaces it.
        String locationPCD = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD, "");
        provinceCityCode = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD_CODE, "");

        // This is a substring test, so a label such as "广西/南宁市/..." matches. Guangxi shows the
        // police station row, hides both registration rows and uses the first service number.
        if (locationPCD.contains("广西")) {
            ll_paichusuo.setVisibility(View.VISIBLE);
            ll_beian.setVisibility(View.GONE);
            llGone3.setVisibility(View.GONE);
            tv_goPhone.setText("96123");

        } else {
            // In other regions only the police station row is hidden. ll_beian and llGone3 keep
            // their layout visibility.
            ll_paichusuo.setVisibility(View.GONE);
            tv_goPhone.setText("4000000000");
        }

        tvChengshi.setText(locationPCD);
        photoView.enable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so the analytics page
        // timing pairs up.
        MobclickAgent.onPageStart("InformationActivity2"); //统计页面
        MobclickAgent.onResume(mContext);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InformationActivity2");
        MobclickAgent.onPause(mContext);
    }

    /**
     * Single mode with a limit of one means each result list holds one item, which
     * onActivityResult reads at index 0.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);  //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * userInfo is null until the profile arrives. The tile handlers read it only when
     * approveResult is "1" or "2", and those values are set only in setUserInfo right after
     * userInfo is assigned.
     */
    MineInfoBean.Employee userInfo;

    /**
     * Fills the form from the server profile. The state in approveResult decides which fields stay
     * editable. Empty server fields leave the current view text unchanged.
     */
    public void setUserInfo(MineInfoBean.Employee userInfos) {
        userInfo = userInfos;
        approveResult = userInfo.getApproveResult();
        // Replaces the code loaded from preferences in initView with the server's value, if any.
        if (!TextUtils.isEmpty(userInfo.getProvinceCityCode())) {
            provinceCityCode = userInfo.getProvinceCityCode();
        }

        // A server label in Guangxi overrides the initial layout. An empty police name leaves the
        // placeholder, which tvSubmit rejects. Otherwise the saved name and code are restored.
        if (userInfo.getProvinceCity().contains("广西")) {
            tv_goPhone.setText("96123");
            ll_paichusuo.setVisibility(View.VISIBLE);
            if (userInfo.getPoliceName().equals("")) {
                tv_paichusuo.setText("请选择附近派出所");
            } else {
                tv_paichusuo.setText(userInfo.getPoliceName());
                policeStationCode = userInfo.getPoliceCode();
            }


        }
        // approveResult holds the server's approval state: "0" rejected, "1" approved, "2" under review,
        // "3" not submitted. Only "0" and "3" leave the fields editable.
        if (approveResult.equals("0")) {              //审核失败,重新提交
            // State "0" re-enables every input and relabels submit as a resubmission. The Guangxi
            // hiding is repeated because this branch runs after the layout set in initView.
            tvSubmit.setText("审核未通过，重新提交");

            if (userInfo.getProvinceCity().contains("广西")) {
                ll_beian.setVisibility(View.GONE);
                llGone3.setVisibility(View.GONE);
            }

            tvSubmit.setClickable(true);
            edCardNo.setFocusable(true);
            ll_chengshi.setClickable(true);
            etName.setFocusable(true);
            ivMan.setClickable(true);
            ivGirl.setClickable(true);
            edQiye.setFocusable(true);
            edQyNo.setFocusable(true);
            edRecordNo.setFocusable(true);
            etDanNO.setFocusable(true);
            ll_time.setClickable(true);


        } else if (approveResult.equals("1")) {      // 审核通过
            // State "1" locks every input and the police station row. It also shows the
            // registration row, the validity date and the issuing office, and setSexs replaces the
            // sex icons with a text label.
            ll_paichusuo.setClickable(false);
            llGone3.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            ll_fazheng.setVisibility(View.VISIBLE);
            im_1.setVisibility(View.GONE);
            iv_22.setVisibility(View.GONE);
            iv_33.setVisibility(View.GONE);
            tvSubmit.setClickable(false);
            tvSubmit.setText("审核通过");
            edCardNo.setFocusable(false);
            ll_chengshi.setClickable(false);
            etName.setFocusable(false);
            ivMan.setClickable(false);
            ivGirl.setClickable(false);
            edQiye.setFocusable(false);
            edQyNo.setFocusable(false);
            edRecordNo.setFocusable(false);
            etDanNO.setFocusable(false);
            ll_time.setClickable(false);
            ll_beian.setVisibility(View.GONE);
            setSexs(userInfo.getSex());

        } else if (approveResult.equals("2")) {           //审核中
            // State "2" locks the inputs the same way as "1". It also fills the police station
            // from the profile whatever the region, but leaves the date and issuer rows at their
            // layout visibility.
            ll_paichusuo.setClickable(false);
            tv_paichusuo.setText(userInfo.getPoliceName());
            policeStationCode = userInfo.getPoliceCode();

            ll_beian.setVisibility(View.GONE);
            llGone3.setVisibility(View.GONE);
            llGone3.setVisibility(View.GONE);
            im_1.setVisibility(View.GONE);
            iv_22.setVisibility(View.GONE);
            iv_33.setVisibility(View.GONE);
            tvSubmit.setClickable(false);
            tvSubmit.setText("审核中");
            edCardNo.setFocusable(false);
            ll_chengshi.setClickable(false);
            etName.setFocusable(false);
            ivMan.setClickable(false);
            ivGirl.setClickable(false);
            edQiye.setFocusable(false);
            edQyNo.setFocusable(false);
            edRecordNo.setFocusable(false);
            etDanNO.setFocusable(false);
            ll_time.setClickable(false);
            setSexs(userInfo.getSex());

        } else if (approveResult.equals("3")) {               //未提交审核
            // State "3" unlocks the inputs like "0". Any value outside "0"–"3" leaves every widget
            // as it already was.
            tvSubmit.setClickable(true);
            tvSubmit.setText("提交审核");
            edCardNo.setFocusable(true);
            ll_chengshi.setClickable(true);
            etName.setFocusable(true);
            ivMan.setClickable(true);
            ivGirl.setClickable(true);
            edQiye.setFocusable(true);
            edQyNo.setFocusable(true);
            edRecordNo.setFocusable(true);
            etDanNO.setFocusable(true);
            ll_time.setClickable(true);

            if (userInfo.getProvinceCity().contains("广西")) {
                ll_beian.setVisibility(View.GONE);
                llGone3.setVisibility(View.GONE);
            }
        }


        // Text fields are overwritten only by non-empty server values. Otherwise the preference
        // label or the user's typing stays.
        if (!TextUtils.isEmpty(userInfo.getProvinceCity())) {
            tvChengshi.setText(userInfo.getProvinceCity());
        }
        if (!TextUtils.isEmpty(userInfo.getName())) {
            etName.setText(userInfo.getName());
        }
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            sex = userInfo.getSex();
            setSex(userInfo.getSex());
        }
        if (!TextUtils.isEmpty(userInfo.getIdcardNo())) {
            edCardNo.setText(userInfo.getIdcardNo());
        }
        if (!TextUtils.isEmpty(userInfo.getEntpriseName())) {
            edQiye.setText(userInfo.getEntpriseName());
        }
        if (!TextUtils.isEmpty(userInfo.getBusinessLicense())) {
            edQyNo.setText(userInfo.getBusinessLicense());
        }
        // Both codes write to the same field, so when both are present beianCode, assigned second,
        // is what remains.
        if (!TextUtils.isEmpty(userInfo.getSysBeianCode())) {
            edRecordNo.setText(userInfo.getSysBeianCode());
        }
        if (!TextUtils.isEmpty(userInfo.getBeianCode())) {
            edRecordNo.setText(userInfo.getBeianCode());
        }
        if (!TextUtils.isEmpty(userInfo.getValidDate())) {
            tvTime.setText(userInfo.getValidDate());
        }
        if (!TextUtils.isEmpty(userInfo.getCertOrg())) {
            tvFadanwei.setText(userInfo.getCertOrg());
        }
        if (!TextUtils.isEmpty(userInfo.getWarrantorEmp())) {
            etDanNO.setText(userInfo.getWarrantorEmp());
        }
        // The list is rebuilt on each call. For example, if only the front and headshot URLs are
        // present, mList becomes [front, headshot] and the headshot sits at index 1.
        mList.clear();
        if (!TextUtils.isEmpty(userInfo.getIdcardFrontImg())) {
            // A white background marks a filled tile. The slot's path field takes the server URL,
            // so tvSubmit's non-empty checks pass without picking the image again.
            rl_iv1.setBackgroundColor(getResources().getColor(R.color.white));
            imagePathZheng = userInfo.getIdcardFrontImg();
            mList.add(imagePathZheng);
            // Glide centre-crops the image, then rounds its corners with radius 10, for each slot.
            Glide.with(this).load(userInfo.getIdcardFrontImg()).error(null).
                    transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                    .into(iv_SF);
        }
        if (!TextUtils.isEmpty(userInfo.getIdcardOppositeImg())) {
            rl_iv2.setBackgroundColor(getResources().getColor(R.color.white));
            getImagePathFan = userInfo.getIdcardOppositeImg();
            mList.add(getImagePathFan);
            Glide.with(this).load(userInfo.getIdcardOppositeImg()).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                    .error(null).into(iv_SF2);

        }
        if (!TextUtils.isEmpty(userInfo.getBusinessImage())) {
            rl_iv3.setBackgroundColor(getResources().getColor(R.color.white));
            imagePath = userInfo.getBusinessImage();
            mList.add(imagePath);
            Glide.with(this).load(userInfo.getBusinessImage()).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                    .error(null).into(iv_YY);
        }
        if (!TextUtils.isEmpty(userInfo.getImageUrl())) {
            rl_iv4.setBackgroundColor(getResources().getColor(R.color.white));
            touXiang = userInfo.getImageUrl();
            mList.add(touXiang);
            Glide.with(this).load(userInfo.getImageUrl()).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                    .error(null).into(iv_touxiang);

        }
        if (!TextUtils.isEmpty(userInfo.getWarrantorImg())) {
            // llGone becomes visible when a contract image exists, whatever isWarrantorRoute says.
            llGone.setVisibility(View.VISIBLE);
            danbao = userInfo.getWarrantorImg();
            mList.add(danbao);
            rl_iv5.setBackgroundColor(getResources().getColor(R.color.white));
            Glide.with(this).load(userInfo.getWarrantorImg()).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                    .error(null).into(iv_HT);

        }

    }

    @OnClick({R.id.rl_iv1, R.id.rl_iv2, R.id.rl_iv3, R.id.rl_iv4,
            R.id.iv_girl, R.id.iv_man, R.id.ll_chengshi, R.id.tv_or_beian, R.id.iv_cancel, R.id.tv_hetong, R.id.tv_goPhone,
            R.id.tv_submit, R.id.ll_time, R.id.photoview, R.id.ll_iv5,
            R.id.tv_liucheng, R.id.ll_paichusuo, 2131296777})
    public void onViewClicked(View view) {
        // Image tiles act in two ways. In states "1" and "2" they open the zoom viewer on mList.
        // In any other state they launch the single-image picker with their own request code.
        switch (view.getId()) {
            case R.id.tv_submit:      //提交数据
                tvSubmit();
                break;
            // Hides the rejection panel and clears its text.
            case R.id.iv_cancel:    //退件信息
                isShowFailue(false, "");
                break;

            case R.id.tv_goPhone:   //拨打电话
                // Runtime permission checks apply only from API 23. Below that the call is placed
                // directly. A denied or pending request continues in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限，申请权限。
                        requestPermissions(mPermissionList,
                                CALL_PHONE_PERMISSION_REQUEST_CODE);
                    } else {
                        call();
                    }

                } else {
                    call();
                }
                break;
            case R.id.iv_man:       //选择性别男
                // The keyboard is closed first so it does not stay open over the form after a text
                // field was being edited.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
                sex = MAN;
                setSex(sex);
                break;
            case R.id.iv_girl:      //选择性别女
                InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
                sex = FEMAN;
                setSex(sex);
                break;
            case R.id.photoview: //照片放大
                // Animates the enlarged photo back toward mInfo, then hides the view once the
                // animation ends.
                photoView.animaTo(mInfo, new Runnable() {
                    @Override
                    public void run() {
                        photoView.setVisibility(View.GONE);
                    }
                });
                break;

            case R.id.rl_iv1:   //选择正面照
                // The front image is first in mList when present, so the viewer opens at index 0.
                // Nothing opens if the server has no front image.
                if (approveResult.equals("1") || approveResult.equals("2")) {   //放大
                    if (!userInfo.getIdcardFrontImg().equals("")) {
                        ZoomPhotoView zoomPhotoView = ZoomPhotoView.size(12).
                                bacColor(0xFF000000).
                                color(0xFFFFFFFF).current(0).build();
                        zoomPhotoView.addImages(mList);
                        zoomPhotoView.show(getFragmentManager(), "tag");
                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                    // images holds the last result from any slot and is passed back to the picker
                    // on each launch.
                    intent1.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent1, REQUEST_CODE_SELECT1);
                }
                break;
            case R.id.rl_iv2:   //选择反面照
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getIdcardOppositeImg().equals("")) {
                        // The back image's index depends on whether a front image precedes it: 1
                        // if it does, 0 if not.
                        if (!userInfo.getIdcardFrontImg().equals("")) {
                            ZoomPhotoView zoomPhotoView = ZoomPhotoView.size(12).
                                    bacColor(0xFF000000).
                                    color(0xFFFFFFFF).current(1).build();
                            zoomPhotoView.addImages(mList);
                            zoomPhotoView.show(getFragmentManager(), "tag");
                        } else {
                            ZoomPhotoView zoomPhotoView = ZoomPhotoView.size(12).
                                    bacColor(0xFF000000).
                                    color(0xFFFFFFFF).current(0).build();
                            zoomPhotoView.addImages(mList);
                            zoomPhotoView.show(getFragmentManager(), "tag");
                        }

                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent2 = new Intent(mContext, ImageGridActivity.class);
                    intent2.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent2, REQUEST_CODE_SELECT2);
                }
                break;
            case R.id.rl_iv3:   //选择营业执照
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getBusinessImage().equals("")) {
                        // The index counts the ID images before the licence. One ID image gives 1
                        // and both give 2. Because the second test overrides the first, the pair
                        // must stay in this order.
                        int number = 0;
                        if (!userInfo.getIdcardFrontImg().equals("") || !userInfo.getIdcardOppositeImg().equals("")) {
                            number = 1;
                        }
                        if (!userInfo.getIdcardFrontImg().equals("") && !userInfo.getIdcardOppositeImg().equals("")) {
                            number = 2;
                        }
                        ZoomPhotoView zoomPhotoView = ZoomPhotoView.size(12).
                                bacColor(0xFF000000).
                                color(0xFFFFFFFF).current(number).build();
                        zoomPhotoView.addImages(mList);
                        zoomPhotoView.show(getFragmentManager(), "tag");
                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent3 = new Intent(mContext, ImageGridActivity.class);
                    intent3.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent3, REQUEST_CODE_SELECT3);
                }
                break;
            case R.id.rl_iv4://选择两寸照
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getImageUrl().equals("")) {
                        // Counts the three earlier slots. For example, front present, back missing
                        // and licence present gives index 2.
                        int number = 0;
                        if (!userInfo.getIdcardFrontImg().equals(""))
                            number++;
                        if (!userInfo.getIdcardOppositeImg().equals(""))
                            number++;
                        if (!userInfo.getBusinessImage().equals(""))
                            number++;
                        ZoomPhotoView zoomPhotoView = ZoomPhotoView.size(12).
                                bacColor(0xFF000000).
                                color(0xFFFFFFFF).current(number).build();
                        zoomPhotoView.addImages(mList);
                        zoomPhotoView.show(getFragmentManager(), "tag");
                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent4 = new Intent(mContext, ImageGridActivity.class);
                    intent4.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent4, REQUEST_CODE_SELECT4);
                }
                break;
            case R.id.ll_iv5://选择担保函
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getWarrantorImg().equals("")) {
                        // Counts the four earlier slots. For example, front, back and headshot
                        // present with no licence gives index 3.
                        int number = 0;
                        if (!userInfo.getIdcardFrontImg().equals(""))
                            number++;
                        if (!userInfo.getIdcardOppositeImg().equals(""))
                            number++;
                        if (!userInfo.getBusinessImage().equals(""))
                            number++;
                        if (!userInfo.getImageUrl().equals(""))
                            number++;
                        ZoomPhotoView zoomPhotoView = ZoomPhotoView.size(12).
                                bacColor(0xFF000000).
                                color(0xFFFFFFFF).current(number).build();
                        zoomPhotoView.addImages(mList);
                        zoomPhotoView.show(getFragmentManager(), "tag");
                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent5 = new Intent(mContext, ImageGridActivity.class);
                    intent5.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent5, REQUEST_CODE_SELECT5);
                }

                break;
            case R.id.ll_chengshi:      //选择城市
                InputMethodManager imm3 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
                // A new picker is built on each tap, preset to Beijing and showing the province,
                // city and district wheels.
                cityPicker = new CityPickerView.Builder(mContext)
                        .textSize(14)//文字大小
                        .titleTextColor("#000000")    //标题文字颜色
                        .backgroundPop(0xa0000000)    //背景透明色
                        .title("")//标题内容
                        .province("北京")//默认显示的省份
                        .city("北京")     //默认显示省份下面的城市
                        .district("东城区")      //默认显示省市下面的区县数据
                        .textColor(Color.parseColor("#000000"))      //文本颜色
                        .confirTextColor("#1b65de")  //确认按钮文字颜色
                        .cancelTextColor("#1b65de")    //取消按钮文字颜色
                        .provinceCyclic(true)      //省份滚轮是否可以循环滚动
                        .cityCyclic(false)         //城市滚轮是否可以循环滚动
                        .onlyShowProvinceAndCity(false)        //同时显示区县
                        .visibleItemsCount(5) //显示item 的数量
                        .itemPadding(10) //item 的间隔
                        .build();
                cityPicker.show(); //显示城市选择控件
                cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        sheng = province.getName();
                        shi = city.getName();
                        qu = district.getName();
                        // The ids are joined with "/", so ids 45, 4501 and 450102 give
                        // "45/4501/450102". The police station lookup splits this string again.
                        provinceCityCode = province.getId() + "/" + city.getId() + "/" + district.getId();
                        tvChengshi.setText(sheng + "/" + shi + "/" + qu);
                        cityPicker = null;
                        // Unlike the contains tests elsewhere, this compares the province name
                        // exactly against two spellings. Both branches reset the route flag and
                        // hide the guarantor rows.
                        if (sheng.equals("广西省") || sheng.equals("广西")) {
                            isWarrantorRoute = false;
                            tv_goPhone.setText("96123");

                            ll_beian.setVisibility(View.GONE);
                            llGone3.setVisibility(View.GONE);
                            llGone.setVisibility(View.GONE);
                            llGone1.setVisibility(View.GONE);
                            llGone2.setVisibility(View.GONE);
                            ll_paichusuo.setVisibility(View.VISIBLE);
                            // Resetting to the placeholder makes tvSubmit reject a Guangxi
                            // submission until a station is picked for the new district.
                            tv_paichusuo.setText("请选择附近派出所");
                        } else {
                            isWarrantorRoute = false;
                            tv_goPhone.setText("4000000000");
                            ll_beian.setVisibility(View.VISIBLE);
                            llGone3.setVisibility(View.VISIBLE);
                            llGone.setVisibility(View.GONE);
                            llGone1.setVisibility(View.GONE);
                            llGone2.setVisibility(View.GONE);
                            // Outside Guangxi the registration route is shown, along with the
                            // toggle prompts that the tv_or_beian handler also sets.
                            tvOrBeian1.setText("请填写您在公安局的备案信息");
                            tvOrBeian.setText("没有备案?");
                            ll_paichusuo.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {
                        cityPicker = null;
                    }
                });


                break;
            case R.id.ll_paichusuo:
                // Needs a code with at least three slash-separated parts. The district id at index
                // 2 drives the lookup, and the reply arrives in success5.
                String[] arr = provinceCityCode.split("/");
                presenter.getPoliceStations(arr[2]);

                break;

            // isWarrantorRoute true shows the guarantor rows and contract upload. false shows the
            // registration-number row.
            case R.id.tv_or_beian:
                // Each tap flips between the guarantor rows and the registration row. The prompt
                // texts swap to offer the other route.
                isWarrantorRoute = !isWarrantorRoute;
                if (isWarrantorRoute) {
                    llGone.setVisibility(View.VISIBLE);
                    llGone1.setVisibility(View.VISIBLE);
                    llGone2.setVisibility(View.VISIBLE);
                    llGone3.setVisibility(View.GONE);
                    tvOrBeian1.setText("请填写信息并上传担保合同照片");
                    tvOrBeian.setText("我有备案登记证号");
                } else {
                    llGone.setVisibility(View.GONE);
                    llGone1.setVisibility(View.GONE);
                    llGone2.setVisibility(View.GONE);
                    llGone3.setVisibility(View.VISIBLE);
                    tvOrBeian1.setText("请填写您在公安局的备案信息");
                    tvOrBeian.setText("没有备案?");
                }
                break;

            case R.id.tv_hetong:
                // Opens the guarantee letter PDF under the server's base URL with ACTION_VIEW,
                // leaving display to whichever app handles the link.
                Uri uri = Uri.parse(UrlUtil.BASE_URL + "download/file/litterofguarantee.pdf");
                Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intents);
                break;
            case R.id.ll_time:      //选择有效期
                // The dialog is preset from the date parts that DateUtil extracts from
                // "2018-01-01".
                List<Integer> date = DateUtil.getDateForString("2018-01-01");
                showDateDialog(date);
                break;

            case R.id.tv_liucheng:
                startActivity(mContext, LiuchengActivity.class, false);
                break;
        }
    }

    /**
     * ACTION_CALL dials the shown service number straight away and needs CALL_PHONE. It is reached
     * only after that permission is granted, or below API 23.
     */
    private void call() {
        String phone = tv_goPhone.getText().toString().trim();
        Intent intents = new Intent();
        intents.setAction(Intent.ACTION_CALL);
        intents.setData(Uri.parse("tel:" + phone));
        startActivity(intents);
    }

    /**
     * Names from the last city selection. They are used only to build the label and the Guangxi
     * test.
     */
    String sheng = "";
    String shi = "";
    String qu = "";
    /**
     * Reset to null after a selection or a cancel. A new picker is built on each tap.
     */
    CityPickerView cityPicker = null;
    ArrayList<ImageItem> images = null;
    /**
     * Each slot holds a local path or a server URL. An empty string means the image is missing,
     * which tvSubmit rejects for the slots it requires.
     */
    String imagePath = "";
    String imagePathZheng = "";
    String getImagePathFan = "";
    String touXiang = "";
    String danbao = "";
    private Dialog dateDialog;

    /**
     * Checks run in a fixed order. The first failure shows a toast and returns, so nothing is
     * uploaded until every rule for the region passes.
     */
    private void tvSubmit() {
        // 提交信息
        //  用户昵称
        // 性别
        // 用户身份证号
        // 范围
        // 所属企业名称
        // 所在城市名称
        // 公安局登记证号
        // 有效期
        // 发证单位

        String city = tvChengshi.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String CcardNo = edCardNo.getText().toString().trim();

        String qiye = edQiye.getText().toString().trim();
        String qiyeNo = edQyNo.getText().toString().trim();
        String danbaoNo = etDanNO.getText().toString().trim();
        String recordNo = edRecordNo.getText().toString().trim();

        String time = tvTime.getText().toString().trim();
        String fzDanWei = tvFadanwei.getText().toString().trim();


        if (name.equals("")) {
            showTost("名字不能为空");

            return;
        }

        String regex = "^[a-zA-Z\\u4e00-\\u9fa5][a-zA-Z\\u4e00-\\u9fa5]{0,}$";

        boolean matches = name.matches(regex);
        if (!matches) {
            showTost("姓名输入有误，请输入身份证上的姓名");
            return;
        }
        if (TextUtils.isEmpty(CcardNo)) {
            showTost("身份证号不能为空");
            return;
        }
        // Only the length is checked, 15 or 18 characters. The digits and check character are not
        // validated.
        if (CcardNo.length() != 15 && CcardNo.length() != 18) {
            showTost("您输入的身份证位数不正确，请重新输入");
            return;
        }
        // Guangxi alone requires the enterprise name and the licence number.
        if (city.contains("广西") && qiye.equals("")) {
            showTost("所属企业不可为空");
            return;
        }
        if (city.contains("广西") && qiyeNo.equals("")) {
            showTost("营业执照号码不可为空");
            return;
        }
        // Outside Guangxi, isWarrantorRoute false requires a registration number, and isWarrantorRoute true requires a
        // guarantor account plus a contract photo.
        if (!city.contains("广西")) {                    // 其他地区
            if (!isWarrantorRoute && recordNo.equals("")) {
                showTost("备案登记证号不能为空");
                return;
            }
            if (isWarrantorRoute && danbaoNo.equals("")) {
                showTost("担保人账号不能为空");
                return;
            }
            // danbaoNo is already known to be non-empty here, so this check effectively requires a
            // contract photo whenever the guarantor route is chosen.
            if (isWarrantorRoute && !danbaoNo.equals("") && danbao.equals("")) {
                showTost("担保合同不能为空");
                return;
            }
        }

        // The front, back and headshot images are required everywhere, and the licence photo only
        // in Guangxi.
        if (imagePathZheng.equals("")) {
            showTost("身份证正面图片不能为空");
            return;
        }
        if (getImagePathFan.equals("")) {
            showTost("身份证反面图片不能为空");
            return;
        }
        if (city.contains("广西") && imagePath.equals("")) {
            showTost("营业执照照片不可为空");
            return;
        }
        if (touXiang.equals("")) {
            showTost("两寸免冠不能为空");
            return;

        }
        String paichusuo = tv_paichusuo.getText().toString().trim();
        // An empty station fails in any region. The placeholder text fails only in Guangxi.
        if (paichusuo.equals("") || (city.contains("广西") && paichusuo.equals("请选择附近派出所"))) {
            showTost("请选择附近派出所");
            return;
        }
        // Photos are not part of this call because each one was uploaded when picked. Only text
        // fields, the region code, the station code and name, and a fixed "1" are sent, and the
        // reply arrives in success2.
        presenter.uploadMineInfo(dataStroage.getTerminal(""), name, sex, CcardNo, "1", qiye, city, recordNo, time, fzDanWei, danbaoNo, qiyeNo
                , provinceCityCode, policeStationCode, paichusuo);
    }


    /**
     * The selected sex gets icon_s1 and the other icon_s2.
     */
    private void setSex(String s) {
        if (s.equals(MAN)) {
            ivMan.setBackgroundResource(R.drawable.icon_s1);
            ivGirl.setBackgroundResource(R.drawable.icon_s2);
        } else {
            ivMan.setBackgroundResource(R.drawable.icon_s2);
            ivGirl.setBackgroundResource(R.drawable.icon_s1);
        }
    }

    /**
     * Used in the locked states. It hides both icons and shows only the text label for the stored
     * sex.
     */
    private void setSexs(String s) {
        if (s.equals(MAN)) {
            tv_man.setVisibility(View.VISIBLE);
            ivMan.setVisibility(View.GONE);
            tv_girl.setVisibility(View.GONE);
            ivGirl.setVisibility(View.GONE);
        } else {
            tv_man.setVisibility(View.GONE);
            ivMan.setVisibility(View.GONE);
            tv_girl.setVisibility(View.VISIBLE);
            ivGirl.setVisibility(View.GONE);

        }
    }

    private void showDateDialog(List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] yearAndMonthAndDay) {
                // Month and day are zero-padded when below 10, so [2019, 3, 7] becomes
                // "2019-03-07".
                tvTime.setText(yearAndMonthAndDay[0] + "-" + (yearAndMonthAndDay[1] > 9 ? yearAndMonthAndDay[1] : "0" + yearAndMonthAndDay[1]) +
                        "-" + (yearAndMonthAndDay[2] > 9 ? yearAndMonthAndDay[2] : "0" + yearAndMonthAndDay[2]));
            }

            @Override
            public void onCancel() {
            }
        });
        // Each date part is passed to the builder minus one.
        builder.setSelectYear(date.get(0) - 1).
                setSelectMonth(date.get(1) - 1).
                setSelectDay(date.get(2) - 1);
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Used only for the headshot. It calls uploadImg, which takes no field type, unlike the other
     * slots.
     */
    private void upLoadImage(String imagePath) {
        String phoneNo = dataStroage.getTerminal("");
        String type = "android";
        //String phoneNo, String version, String type, String token, String imgpath
        presenter.uploadImg(phoneNo, versionName, type, dataStroage.getToken(), imagePath);
    }

    /**
     * type names the server field, such as "idcardFrontImg", and tells postImage which slot the
     * file fills.
     */
    private void upLoadImage(String type, String imagePath) {
        String phoneNo = dataStroage.getTerminal("");
        String os = "android";
        presenter.postImage(phoneNo, type, versionName, os, dataStroage.getToken(), imagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results with RESULT_CODE_ITEMS are handled, so a cancelled picker changes
        // nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT1) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv1.setBackgroundColor(getResources().getColor(R.color.white));
                    imagePathZheng = images.get(0).path;
                    // The path field is set before compression finishes, so the tile and the
                    // submit check update at once while the upload runs in the Tiny callback.
                    pressImage("idcardFrontImg", imagePathZheng);
                    Glide.with(this).load(images.get(0).path).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .error(null).into(iv_SF);
                }

            } else if (data != null && requestCode == REQUEST_CODE_SELECT2) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv2.setBackgroundColor(getResources().getColor(R.color.white));
                    getImagePathFan = images.get(0).path;
                    pressImage("idcardOppositeImg", images.get(0).path);
                    Glide.with(this).load(images.get(0).path).error(null).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .into(iv_SF2);

                }

            } else if (data != null && requestCode == REQUEST_CODE_SELECT3) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv3.setBackgroundColor(getResources().getColor(R.color.white));
                    imagePath = images.get(0).path;
                    pressImage("businessImage", images.get(0).path);
                    Glide.with(this).load(images.get(0).path).error(null).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .into(iv_YY);

                }

            } else if (data != null && requestCode == REQUEST_CODE_SELECT4) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv4.setBackgroundColor(getResources().getColor(R.color.white));
                    // The headshot goes through the one-argument pressImage and so through
                    // uploadImg instead of the typed postImage.
                    pressImage(images.get(0).path);
                    touXiang = images.get(0).path;

                    Glide.with(this).load(images.get(0).path).error(null).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .into(iv_touxiang);
                }

            } else if (data != null && requestCode == REQUEST_CODE_SELECT5) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv5.setBackgroundColor(getResources().getColor(R.color.white));
                    pressImage("warrantorImg", images.get(0).path);
                    danbao = images.get(0).path;
                    Glide.with(this).load(images.get(0).path).transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .error(null).into(iv_HT);
                }

            }
        }

    }

    /**
     * Compresses with Tiny's default file options. On failure it asks the user to pick again. On
     * success it uploads the compressed output file, not the original.
     */
    private void pressImage(String path) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile, Throwable t) {
                if (!isSuccess) {
                    showTost("图片压缩失败，请重新选择");
                    return;
                }
                upLoadImage(outfile);
            }
        });
    }

    private void pressImage(final String uploadType, String path) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, String outfile, Throwable t) {
                if (!isSuccess) {
                    showTost("图片压缩失败，请重新选择");
                    return;
                }
                upLoadImage(uploadType, outfile);
            }
        });
    }

    @Override
    public void success(Object o) {

        // Only the first employee is used. An empty list leaves the form as it was.
        MineInfoBean obj = (MineInfoBean) o;
        List<MineInfoBean.Employee> empList = obj.getEmployee();
        if (empList.size() > 0) {
            MineInfoBean.Employee info = empList.get(0);
            setUserInfo(info);
        }

    }

    public void success2(Object o) {
        ApproveBean obj = (ApproveBean) o;
        // Status "40001" shows the rejection panel with the server's reason. Any other status,
        // including an empty one, counts as success: it shows a toast and finishes the hosting
        // activity.
        if (!TextUtils.isEmpty(obj.getStatusCode()) && obj.getStatusCode().equals("40001")) {
            isShowFailue(true, obj.getResultInfo());
        } else {
            isShowFailue(false, "");
            showTost("提交成功！");
            mContext.finish();
        }

    }

    /**
     * The text is set in both cases, so hiding the panel also clears it when called with "".
     */
    private void isShowFailue(boolean isShow, String content) {
        tvShenheFailure.setText(content);
        if (isShow)
            rlFailure.setVisibility(View.VISIBLE);
        else
            rlFailure.setVisibility(View.GONE);

    }

    public void success4(Object o) {
        showTost("提交成功！");
    }

    private List<PoliceStationsBean.PoliceStation> policeStationsList;

    /**
     * Only status "200" is acted on. A null or empty station list puts a no-station message into
     * the label instead of opening the dialog.
     */
    public void success5(Object o) {
        PoliceStationsBean obj = (PoliceStationsBean) o;
        if (obj.getStatusCode().equals("200")) {
            policeStationsList = obj.getObject();
            if (policeStationsList != null && policeStationsList.size() > 0) {

                ArrayList<String> list = new ArrayList<>();
                // Names are added in list order, so a position picked in the dialog indexes
                // policeStationsList directly.
                for (int i = 0; i < policeStationsList.size(); i++) {
                    list.add(policeStationsList.get(i).getPoliceName());
                }
                showChooseDialog(list);
            } else {
                tv_paichusuo.setText("该区县没有可选派出所");

            }
        }
    }

    @Override
    public void failed(String msg) {

    }

    private Dialog chooseDialog;

    private void showChooseDialog(List<String> mlist) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(mContext);
        // The picker opens at position 1, and "取消" is passed as its title.
        chooseDialog = builder.setData(mlist)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String s, int position) {
                        tv_paichusuo.setText(s);
                        if (policeStationsList.size() > 0) {
                            // Adding "" turns the police code into a string for policeStationCode.
                            policeStationCode = policeStationsList.get(position).getPoliceCode() + "";
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                })
                .create();

        chooseDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant places the call. A denial opens AppSettingsDialog so the user can enable the
        // permission in the app settings.
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                        .setTitle("必需权限")
                        .build()
                        .show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife binds the @BindView fields and @OnClick handler to the view the base class
        // returns. The Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the view references once the fragment's view is destroyed.
        unbinder.unbind();
    }


}

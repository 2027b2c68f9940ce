/*
 * Shows and edits a worker's personal profile: the employee record is requested when the screen
 * opens, `success` hands it to `setUserInfo`, and that method fills the form and locks or unlocks
 * it according to `approveResult`. Five image slots either open the image picker (editable states)
 * or a zoom viewer over `mList` (states "1" and "2"). Each picked image is uploaded as soon as it
 * arrives in `onActivityResult`, and only its path is remembered. `tvSubmit` later checks that
 * those paths are non-empty before sending the text fields. The Guangxi case and the
 * `isWarrantorRoute` flag, both shared across click handlers, decide which rows are visible and
 * which fields `tvSubmit` requires.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Dialog;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.exception.VftcApplication;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;
import com.kk.studio.locksmith.retrofit.presenter.MineInfoPresenter2;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.GlideImageLoader;
import com.kk.studio.locksmith.utils.GlideRoundTransform;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.LogUtils;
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

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * Acts as the presenter's view through IView, so the loaded record comes back through `success`.
 * The submit and image-upload results are handled by `success2`, `success4` and `failed`.
 */
public class InformationActivity2 extends BaseActivity_v2 implements IView {


    /**
     * Each request code belongs to one image slot, and `onActivityResult` dispatches on it: 100 is
     * the ID card front, 200 the ID card reverse, 300 the business licence, 400 the head photo and
     * 500 the warrantor contract.
     */
    public static final int REQUEST_CODE_SELECT1 = 100;
    public static final int REQUEST_CODE_SELECT2 = 200;
    public static final int REQUEST_CODE_SELECT3 = 300;
    public static final int REQUEST_CODE_SELECT4 = 400;
    public static final int REQUEST_CODE_SELECT5 = 500;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_chengshi)
    LinearLayout ll_chengshi;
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
    @BindView(R.id.ed_qiye)
    LastInputEditText edQiye;
    @BindView(R.id.ed_qyNo)
    LastInputEditText edQyNo;
    @BindView(R.id.ed_recordNo)
    LastInputEditText edRecordNo;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_fadanwei)
    TextView tvFadanwei;
    @BindView(R.id.et_danNO)
    LastInputEditText etDanNO;
    @BindView(R.id.iv_zhengmian)
    ImageView ivZhengmian;
    @BindView(R.id.iv_ss_fanmian)
    ImageView ivSsFanmian;
    @BindView(R.id.iv_ss_touxiang)
    ImageView ivSsTouxiang;
    @BindView(R.id.iv_yy)
    ImageView ivYy;
    @BindView(R.id.iv_vehicle)
    ImageView ivVehicle;
    @BindView(R.id.iv_isVehicle)
    ImageView ivIsVehicle;
    @BindView(R.id.iv_hetong)
    ImageView ivHetong;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.photoview)
    PhotoView photoView;
    @BindView(R.id.ll_showCompany)
    LinearLayout llShowCompany;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv1)
    LinearLayout tv1;
    @BindView(R.id.iv_SF)
    ImageView iv_SF;
    @BindView(R.id.rl_iv1)
    RelativeLayout rl_iv1;
    @BindView(R.id.iv_SF2)
    ImageView iv_SF2;
    @BindView(R.id.rl_iv2)
    RelativeLayout rl_iv2;
    @BindView(R.id.iv_YY)
    ImageView iv_YY;
    @BindView(R.id.rl_iv3)
    RelativeLayout rl_iv3;
    @BindView(R.id.iv_touxiang)
    ImageView iv_touxiang;
    @BindView(R.id.rl_iv4)
    RelativeLayout rl_iv4;
    @BindView(R.id.iv_HT)
    ImageView iv_HT;
    @BindView(R.id.ll_iv5)
    RelativeLayout rl_iv5;
    @BindView(R.id.tv_or_beian)
    TextView tvOrBeian;
    @BindView(R.id.ll_beian)
    LinearLayout ll_beian;
    @BindView(R.id.ll_fazheng)
    LinearLayout ll_fazheng;
    @BindView(R.id.tv_goPhone)
    TextView tv_goPhone;
    @BindView(R.id.ll_gone)
    LinearLayout llGone;
    @BindView(R.id.ll_gone1)
    LinearLayout llGone1;
    @BindView(R.id.ll_gone2)
    LinearLayout llGone2;
    @BindView(R.id.ll_gone3)
    LinearLayout llGone3;
    @BindView(R.id.tv_or_beian1)
    TextView tvOrBeian1;
    @BindView(R.id.iv_22)
    ImageView iv_22;
    @BindView(R.id.iv_33)
    ImageView iv_33;
    @BindView(R.id.tv_liucheng)
    TextView tv_liucheng;
    @BindView(R.id.tv_man)
    TextView tv_man;
    @BindView(R.id.tv_girl)
    TextView tv_girl;
    @BindView(R.id.im_1)
    ImageView im_1;
    @BindView(R.id.tv_shenhe)
    TextView tv_shenhe;
    /**
     * Assigned in `onCreate`; it supplies the terminal and token sent with every presenter call.
     */
    private LocalDataStroage dataStroage;
    /**
     * Holds the shared ImagePicker singleton, which `initImagePicker` configures; settings changed
     * on it persist for every later use of the singleton.
     */
    ImagePicker imagePicker;

    /**
     * Passed to `photoView.animaTo` as the target whenever the full-screen photo is closed, both
     * by a tap and by the back key.
     */
    Info mInfo;
    //选择省市县
    CityPickerView cityPicker = null;
    /**
     * Province, city and district names from the last picker selection; the province name decides
     * the Guangxi layout.
     */
    String sheng = "";
    String shi = "";
    String qu = "";
    //选择时间
    private Dialog dateDialog;
    /**
     * "M" and "F" are the gender codes; `sex` starts as "M" and is the value `uploadMineInfo`
     * sends unless the record or a gender tap changes it.
     */
    private static String MAN = "M";
    private static String FEMAN = "F";
    private String sex = "M";
    /**
     * Created at field initialisation with this activity as its view, so it already exists when
     * `onCreate` calls `getMineInfo`.
     */
    MineInfoPresenter2 presenter = new MineInfoPresenter2(this);
    /**
     * Stays "0" until a record arrives, so before then every image slot opens the picker rather
     * than the viewer.
     */
    String approveResult = "0";
    /**
     * false is the record-number route and true the warrantor route; it is toggled by
     * `tv_or_beian` and reset to false by each city selection.
     */
    boolean isWarrantorRoute = false;
    /**
     * Starts from the stored preference and is replaced by the picker's
     * "provinceId/cityId/districtId" string; it is sent with the submit.
     */
    String provinceCityCode = "";
    /**
     * Request code for the CALL_PHONE request; it must match the case in
     * `onRequestPermissionsResult`.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    /**
     * Has a single entry, which index 0 reads for the permission check.
     */
    private String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
    @Override
    public void onResume() {
        // Umeng page tracking: `onPageStart` here must pair with `onPageEnd` under the same page
        // name in `onPause`.
        super.onResume();
        MobclickAgent.onPageStart("InformationActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InformationActivity2");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any bound view is touched below.
        SetContentLayout(R.layout.activity_information2);
        setTvTitle("个人信息");
        initImagePicker();
        dataStroage = LocalDataStroage.getInstance();
        // Requests the profile for the stored terminal; the record is applied later, when
        // `success` receives it and calls `setUserInfo`.
        presenter.getMineInfo(dataStroage.getTerminal(""));

        // The province/city text saved in preferences sets the Guangxi layout and the hotline
        // number before the server record arrives. `setUserInfo` may then overwrite both.
        String ctiy = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD, null);
        provinceCityCode = SPUtil.getStringPreference(VftcApplication.getInstance(), LocalConstants.APP_NAME, LocalConstants.PCD_CODE, null);
        // For a Guangxi location the record-number toggle `ll_beian` and row `llGone3` are hidden
        // and the hotline becomes 96123; any other location shows 4000000000.
        if (ctiy.contains("广西")) {
            ll_beian.setVisibility(View.GONE);
            llGone3.setVisibility(View.GONE);
            tv_goPhone.setText("96123");
        } else {
            tv_goPhone.setText("4000000000");
        }
        tvChengshi.setText(ctiy);
        photoView.enable();
    }

    /**
     * Configures the shared picker for one image per pick, with a camera tile and no cropping; the
     * rectangle style and the 800 focus and 1000 output sizes are the crop settings it carries.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);

    }

    /**
     * Applies a server record in two stages: the `approveResult` branch sets visibility and
     * editability first, then each non-empty field overwrites the matching view. Empty server
     * fields leave whatever the view already shows.
     */
    public void setUserInfo(MineInfoBean.Employee employee) {
        userInfo = employee;
        // Must be stored before the branches below, and the image-slot clicks read it later to
        // choose between the viewer and the picker.
        approveResult = userInfo.getApproveResult();
        // Repeats the Guangxi hotline choice using the server's province text, which may differ
        // from the stored preference.
        if (userInfo.getProvinceCity().contains("广西")) {
            tv_goPhone.setText("96123");
        }
        // approveResult comes from the approval result. "0" and "3" leave the fields editable and submit
        // enabled. "1" and "2" make them non-focusable or non-clickable and swap the gender icons
        // for a text label. Only "0" shows the server remark.
        if (approveResult.equals("0")) {
            tv_shenhe.setVisibility(View.VISIBLE);
            tv_shenhe.setText(userInfo.getRemark());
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

        } else if (approveResult.equals("1")) {
            // Approved state: the record rows (`llGone3`, `ll_time`, `ll_fazheng`) are shown
            // read-only while `ll_beian`, `im_1`, `iv_22` and `iv_33` are hidden.
            llGone3.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            ll_fazheng.setVisibility(View.VISIBLE);
            im_1.setVisibility(View.GONE);
            iv_22.setVisibility(View.GONE);
            iv_33.setVisibility(View.GONE);
            tv_shenhe.setVisibility(View.GONE);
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
        } else if (approveResult.equals("2")) {
            // Under review: like the approved state, but the record rows stay hidden as well.
            ll_beian.setVisibility(View.GONE);
            llGone3.setVisibility(View.GONE);
            tv_shenhe.setVisibility(View.GONE);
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
        } else if (approveResult.equals("3")) {
            tv_shenhe.setVisibility(View.GONE);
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
        // Replaces the preference text shown by `onCreate`; `tvSubmit` reads this view for its
        // Guangxi checks.
        if (!TextUtils.isEmpty(userInfo.getProvinceCity())) {
            tvChengshi.setText(userInfo.getProvinceCity());
        }
        if (!TextUtils.isEmpty(userInfo.getName())) {
            etName.setText(userInfo.getName());
        }
        // Copies the server gender into `sex` so a resubmit sends it unchanged unless the user
        // taps a gender icon.
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            sex = userInfo.getSex();
            setSex(sex);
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
        // Both the system record code and the user record code write `edRecordNo`; when both are
        // present the one from `getBeianCode` wins because it is written second.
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
        // For each image present on the server, the slot background turns white and the URL is
        // stored in its path field so `tvSubmit`'s image checks pass without picking again. The
        // URL is appended to `mList` and shown center-cropped with GlideRoundTransform(10).
        if (!TextUtils.isEmpty(userInfo.getIdcardFrontImg())) {
            rl_iv1.setBackgroundColor(getResources().getColor(R.color.white));
            imagePathZheng = userInfo.getIdcardFrontImg();
            // `mList` gets entries in the fixed order front, reverse, licence, head photo,
            // warrantor, skipping empty ones; the viewer start indexes in `onViewClicked` are
            // computed against this order.
            mList.add(imagePathZheng);
            Glide.with(this).load(userInfo.getIdcardFrontImg()).error(null)
                    .transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).into(iv_SF);
        }
        if (!TextUtils.isEmpty(userInfo.getIdcardOppositeImg())) {
            rl_iv2.setBackgroundColor(getResources().getColor(R.color.white));
            getImagePathFan = userInfo.getIdcardOppositeImg();
            mList.add(getImagePathFan);
            Glide.with(this).load(userInfo.getIdcardOppositeImg()).transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).error(null).into(iv_SF2);
        }
        if (!TextUtils.isEmpty(userInfo.getBusinessImage())) {
            rl_iv3.setBackgroundColor(getResources().getColor(R.color.white));
            imagePath = userInfo.getBusinessImage();
            mList.add(imagePath);
            Glide.with(this).load(userInfo.getBusinessImage()).transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).error(null).into(iv_YY);
        }

        if (!TextUtils.isEmpty(userInfo.getImageUrl())) {
            rl_iv4.setBackgroundColor(getResources().getColor(R.color.white));
            touXiang = userInfo.getImageUrl();
            mList.add(touXiang);
            Glide.with(this).load(userInfo.getImageUrl()).transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).error(null).into(iv_touxiang);
        }

        if (!TextUtils.isEmpty(userInfo.getWarrantorImg())) {
            // A stored contract image also reveals the warrantor row `llGone`, even though
            // `isWarrantorRoute` stays unchanged.
            llGone.setVisibility(View.VISIBLE);
            danbao = userInfo.getWarrantorImg();
            mList.add(danbao);
            rl_iv5.setBackgroundColor(getResources().getColor(R.color.white));
            Glide.with(this).load(userInfo.getWarrantorImg()).transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).error(null).into(iv_HT);
        }
    }

    @Override
    @OnClick({R.id.tv_submit, R.id.ll_chengshi, R.id.ll_time,R.id.photoview,R.id.rl_iv1,R.id.rl_iv2,R.id.ll_iv5,R.id.rl_iv4,R.id.rl_iv3,
            R.id.tv_goPhone, R.id.tv_hetong,R.id.tv_liucheng,R.id.tv_or_beian,R.id.iv_girl,R.id.iv_man})
    public void onViewClicked(View view) {

        // Handles every view listed in @OnClick; image slots behave differently depending on
        // `approveResult`.
        switch (view.getId()) {
            case R.id.iv_man:
                // Hides the soft keyboard, which may still be open from a text field, before the
                // gender icons are swapped.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                sex = MAN;
                setSex(sex);
                break;
            case R.id.iv_girl:
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                sex = FEMAN;
                setSex(sex);
                break;
            case R.id.tv_hetong:
                // Opens the guarantee-letter PDF under `UrlUtil.BASE_URL` with ACTION_VIEW,
                // leaving it to whichever app handles that URI.
                Uri uri = Uri.parse(UrlUtil.BASE_URL + "download/file/litterofguarantee.pdf");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.tv_liucheng:
                startActivity(this, LiuchengActivity.class, false);
                break;
            case R.id.tv_or_beian:
                // isWarrantorRoute true means the warrantor route: the llGone, llGone1 and llGone2 rows are
                // shown and the record-number row llGone3 is hidden. false is the reverse.
                // tvSubmit validates against this flag.
                if (!isWarrantorRoute) {
                    isWarrantorRoute = true;
                    llGone.setVisibility(View.VISIBLE);
                    llGone1.setVisibility(View.VISIBLE);
                    llGone2.setVisibility(View.VISIBLE);
                    llGone3.setVisibility(View.GONE);
                    // The two labels are swapped together so the toggle text always names the
                    // other route.
                    tvOrBeian1.setText("请填写信息并上传担保合同照片");
                    tvOrBeian.setText("我有备案登记证号");
                } else {
                    isWarrantorRoute = false;
                    llGone.setVisibility(View.GONE);
                    llGone1.setVisibility(View.GONE);
                    llGone2.setVisibility(View.GONE);
                    llGone3.setVisibility(View.VISIBLE);
                    tvOrBeian1.setText("请填写您在公安局的备案信息");
                    tvOrBeian.setText("没有备案?");
                }

                break;
            case R.id.tv_goPhone:
                // From API 23, CALL_PHONE must be granted at runtime. If it is already granted the
                // call is placed now; otherwise the request is made and
                // `onRequestPermissionsResult` places the call once it is granted. Below 23 the
                // install-time grant is enough.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, mPermissionList[0]);
                    if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                        call();
                    } else {
                        ActivityCompat.requestPermissions(this, mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                    }
                    // Returns so the request branch does not fall through to `call()` before
                    // permission is granted.
                    return;
                }
                call();
                break;
            case R.id.ll_time:
                //选择日期
                showDateDialog(DateUtil.getDateForString("2018-01-01"));

                break;
            case R.id.ll_chengshi:
                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                //初始化选择器
                cityPicker = new CityPickerView.Builder(this)
                        .textSize(14)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .title("")
                        .province("北京")
                        .city("北京")
                        .district("东城区")
                        .textColor(Color.parseColor("#000000"))
                        .confirTextColor("#1b65de")
                        .cancelTextColor("#1b65de")
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .onlyShowProvinceAndCity(false)
                        .visibleItemsCount(5)
                        .itemPadding(10)
                        .build();
                //监听选择点击事件及返回结果
                cityPicker.show();
                // The listener is attached after `show()`; it only matters once the user confirms
                // or cancels.
                cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        sheng = province.getName();
                        shi = city.getName();
                        qu = district.getName();
                        // Joins the three picker IDs with "/" in the same order as the name text
                        // shown in `tvChengshi`.
                        provinceCityCode = province.getId() + "/" + city.getId() + "/" + district.getId();
                        tvChengshi.setText(sheng + "/" + shi + "/" + qu);
                        // Drops the picker so the next tap on the city row builds a fresh one.
                        cityPicker = null;
                        // Both spellings of the province name are accepted. Choosing 广西 hides
                        // every record and warrantor row. Any other province resets to the
                        // record-number route with isWarrantorRoute false.
                        if (sheng.equals("广西省") || sheng.equals("广西") ) {
                            isWarrantorRoute = false;
                            tv_goPhone.setText("96123");
                            ll_beian.setVisibility(View.GONE);
                            llGone3.setVisibility(View.GONE);
                            llGone.setVisibility(View.GONE);
                            llGone1.setVisibility(View.GONE);
                            llGone2.setVisibility(View.GONE);
                        } else {
                            isWarrantorRoute = false;
                            tv_goPhone.setText("4000000000");
                            ll_beian.setVisibility(View.VISIBLE);
                            llGone3.setVisibility(View.VISIBLE);
                            llGone.setVisibility(View.GONE);
                            llGone1.setVisibility(View.GONE);
                            llGone2.setVisibility(View.GONE);
                            tvOrBeian1.setText("请填写您在公安局的备案信息");
                            tvOrBeian.setText("没有备案?");
                        }
                    }

                    @Override
                    public void onCancel() {
                        cityPicker = null;
                    }
                });
                break;
            case R.id.tv_submit:
                tvSubmit();
                break;
                case R.id.photoview:
                    // Tapping the full-screen photo animates it back towards `mInfo` and hides it
                    // once the animation ends, the same as the back key.
                    photoView.animaTo(mInfo, new Runnable() {
                        @Override
                        public void run() {
                            photoView.setVisibility(View.GONE);
                        }
                    });
                break;
            case R.id.rl_iv1:
                // In the approved or under-review state the slot opens the zoom viewer instead of
                // the picker. The front image is first in `mList` whenever it exists, so the
                // viewer starts at index 0.
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getIdcardFrontImg().equals("")) {
                        ZoomPhotoView bb = ZoomPhotoView.size(12)
                                .bacColor(Color.BLACK)
                                .color(Color.WHITE)
                                .current(0).build();
                        bb.addImages(mList);
                        bb.show(getSupportFragmentManager(), "tag");
                    }
                } else {
                    // Single selection is re-applied on each launch because the picker is a shared
                    // singleton. `images`, the last pick or null, is passed as the grid's
                    // preselected images.
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(InformationActivity2.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent, REQUEST_CODE_SELECT1);
                }
                break;
            case R.id.rl_iv2:
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getIdcardOppositeImg().equals("")) {
                        // The reverse image sits at index 1 when a front image precedes it in
                        // `mList`, otherwise at 0.
                        if (!userInfo.getIdcardFrontImg().equals("")) {
                            ZoomPhotoView bb = ZoomPhotoView.size(12)
                                    .bacColor(Color.BLACK)
                                    .color(Color.WHITE)
                                    .current(1).build();
                            bb.addImages(mList);
                            bb.show(getSupportFragmentManager(), "tag");
                        } else {
                            ZoomPhotoView bb = ZoomPhotoView.size(12)
                                    .bacColor(Color.BLACK)
                                    .color(Color.WHITE)
                                    .current(0).build();
                            bb.addImages(mList);
                            bb.show(getSupportFragmentManager(), "tag");
                        }

                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(InformationActivity2.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent, REQUEST_CODE_SELECT2);
                }
                break;
            case R.id.rl_iv3:
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getBusinessImage().equals("")) {
                        // The licence index counts the non-empty ID images before it: both present
                        // gives 2, exactly one gives 1, neither gives 0.
                        int num = 0;
                        if (!userInfo.getIdcardFrontImg().equals("") || !userInfo.getIdcardOppositeImg().equals("")) {
                            num = 1;
                        }
                        if (!userInfo.getIdcardFrontImg().equals("") && !userInfo.getIdcardOppositeImg().equals("")) {
                            num = 2;
                        }
                        ZoomPhotoView bb = ZoomPhotoView.size(12)
                                .bacColor(Color.BLACK)
                                .color(Color.WHITE)
                                .current(num).build();
                        bb.addImages(mList);
                        bb.show(getSupportFragmentManager(), "tag");
                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(InformationActivity2.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent, REQUEST_CODE_SELECT3);
                }
                break;
            case R.id.rl_iv4:
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getImageUrl().equals("")) {
                        // The head-photo index counts the non-empty images among front, reverse
                        // and licence. For example, front and licence present with reverse empty
                        // gives 2.
                        int num = 0;
                        if (!userInfo.getIdcardFrontImg().equals("")) {
                            num = num + 1;
                        }
                        if (!userInfo.getIdcardOppositeImg().equals("")) {
                            num = num + 1;
                        }
                        if (!userInfo.getBusinessImage().equals("")) {
                            num = num + 1;
                        }
                        ZoomPhotoView bb = ZoomPhotoView.size(12)
                                .bacColor(Color.BLACK)
                                .color(Color.WHITE)
                                .current(num).build();
                        bb.addImages(mList);
                        bb.show(getSupportFragmentManager(), "tag");
                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(InformationActivity2.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent, REQUEST_CODE_SELECT4);
                }
                break;
            case R.id.ll_iv5:
                if (approveResult.equals("1") || approveResult.equals("2")) {
                    if (!userInfo.getWarrantorImg().equals("")) {
                        // The contract index counts the non-empty images among the four slots
                        // before it in `mList`; all four present gives 4.
                        int num = 0;
                        if (!userInfo.getIdcardFrontImg().equals("")) {
                            num = num + 1;
                        }
                        if (!userInfo.getIdcardOppositeImg().equals("")) {
                            num = num + 1;
                        }
                        if (!userInfo.getBusinessImage().equals("")) {
                            num = num + 1;
                        }
                        if (!userInfo.getImageUrl().equals("")) {
                            num = num + 1;
                        }
                        ZoomPhotoView bb = ZoomPhotoView.size(12)
                                .bacColor(Color.BLACK)
                                .color(Color.WHITE)
                                .current(num).build();
                        bb.addImages(mList);
                        bb.show(getSupportFragmentManager(), "tag");
                    }
                } else {
                    imagePicker.setMultiMode(false);
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(InformationActivity2.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                    startActivityForResult(intent, REQUEST_CODE_SELECT5);
                }
                break;
            default:
        }
    }

    /**
     * Dials the number currently shown in `tv_goPhone` (96123 or 4000000000) with ACTION_CALL,
     * which places the call directly and so depends on the CALL_PHONE grant.
     */
    private void call() {
        String s = tv_goPhone.getText().toString().trim();
        Intent intents = new Intent();
        intents.setAction(Intent.ACTION_CALL);
        intents.setData(Uri.parse("tel:" + s));
        startActivity(intents);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast; `uploadMineInfo` is
     * called only when every check passes. Images are not sent here: each was uploaded when
     * picked, and only its path is checked.
     */
    private void tvSubmit() {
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
            showToast("名字不能为空");
        } else if (TextUtils.isEmpty(CcardNo)) {
            showToast("身份证号不能为空");
        } else if (CcardNo.length() != 15 && CcardNo.length() != 18) {
            showToast("您输入的身份证位数不正确，请重新输入");
        } else if (city.contains("广西") && qiye.equals("")) {
            showToast("所属企业不可为空");
        } else if (city.contains("广西") && qiyeNo.equals("")) {
            showToast("营业执照号码不可为空");
        } else if (!city.contains("广西") && !isWarrantorRoute && recordNo.equals("")) {
            showToast("备案登记证号不能为空");
        } else if (!city.contains("广西") && isWarrantorRoute && danbaoNo.equals("")) {
            showToast("担保人账号不能为空");
        } else if (!city.contains("广西") && isWarrantorRoute && danbaoNo != "" && danbao.equals("")) {
            showToast("担保合同不能为空");
        }
                else if (imagePathZheng.equals("")) {
                    showToast("身份证正面图片不能为空");
                } else if (getImagePathFan.equals("")) {
                    showToast("身份证反面图片不能为空");
                } else if (city.contains("广西") && imagePath.equals("")) {
                    showToast("营业执照照片不可为空");
                } else if (touXiang.equals("")) {
                    showToast("两寸免冠不能为空");
                } else {
                    presenter.uploadMineInfo(dataStroage.getTerminal(""), name, sex, CcardNo, "1", qiye, city, recordNo, time, fzDanWei, danbaoNo, qiyeNo
                            , provinceCityCode);
                }
    }

    /**
     * Marks the chosen gender by giving its icon `icon_s1` and the other `icon_s2`; any value
     * other than "M" is shown as female.
     */
    private void setSex(String gender) {
        if (gender.equals(MAN)) {
            ivMan.setBackgroundResource(R.drawable.icon_s1);
            ivGirl.setBackgroundResource(R.drawable.icon_s2);
        } else {
            ivMan.setBackgroundResource(R.drawable.icon_s2);
            ivGirl.setBackgroundResource(R.drawable.icon_s1);
        }
    }

    /**
     * Read-only form of `setSex`: it hides both icons and shows only the text label for the stored
     * gender.
     */
    private void setSexs(String gender) {
        if (gender.equals(MAN)) {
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

    /**
     * Expects a list of year, month and day; 1 is subtracted from each before it reaches the
     * builder's setters.
     */
    private void showDateDialog(List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final int[] dates) {
                // Formats the picked date as year-month-day and zero-pads the month and day below
                // 10. For example, 2018, 3, 15 becomes "2018-03-15".
                tvTime.setText(dates[0] + "-" + (dates[1] > 9 ? dates[1] : "0" + dates[1]) + "-" + (dates[2] > 9 ? dates[2] : "0" + dates[2]));
            }

            @Override
            public void onCancel() {

            }
        });
        builder.setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);//为你要显示的时间
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Sent with every image upload together with the platform string "android".
     */
    String versionName = BuildConfig.VERSION_NAME;

    //上传图片
    private void upLoadImage(String imagePath) {
        // Head-photo upload: it goes through `uploadImg`, which takes no type name.
        String phoneNo = dataStroage.getTerminal("");
        presenter.uploadImg(phoneNo, versionName, "android", dataStroage.getToken(), imagePath);
    }

    /**
     * Upload for the other four slots; `type` is the name of the matching employee field, such as
     * "idcardFrontImg".
     */
    private void upLoadImage(String type, String imagePath) {
        String phoneNo = dataStroage.getTerminal("");
        presenter.postImage(phoneNo, type, versionName, "android", dataStroage.getToken(), imagePath);
    }


    /**
     * Image URLs for the zoom viewer, filled only by `setUserInfo`. Picks made in
     * `onActivityResult` are not added, so the viewer shows the server's images.
     */
    ArrayList<String> mList = new ArrayList<>();


    /**
     * The last picker result, shared by all five slots and passed back to the grid as its
     * preselection on the next launch.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Each path field is empty until its slot has an image; `tvSubmit` treats empty as missing.
     */
    String imagePath = "";
    String imagePathZheng = "";
    String getImagePathFan = "";
    String touXiang = "";
    String danbao = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed selection, which returns `RESULT_CODE_ITEMS`, is handled; leaving the
        // picker another way leaves every slot unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT1) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv1.setBackgroundColor(getResources().getColor(R.color.white));
                    // The pick limit is one, so the first item is the selection. Its path is
                    // stored, uploaded at once under its field name and previewed with the same
                    // transform as the server images.
                    imagePathZheng = images.get(0).path;
                    upLoadImage("idcardFrontImg", images.get(0).path);
                    Glide.with(this).load(images.get(0).path).error(null)
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).into(iv_SF);
                }
            } else if (data != null && requestCode == REQUEST_CODE_SELECT2) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv2.setBackgroundColor(getResources().getColor(R.color.white));
                    getImagePathFan = images.get(0).path;
                    upLoadImage("idcardOppositeImg", images.get(0).path);
                    Glide.with(this).load(images.get(0).path).error(null)
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).into(iv_SF2);
                }
            } else if (data != null && requestCode == REQUEST_CODE_SELECT3) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv3.setBackgroundColor(getResources().getColor(R.color.white));
                    imagePath = images.get(0).path;
                    upLoadImage("businessImage", images.get(0).path);
                    Glide.with(this).load(images.get(0).path).error(null)
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).into(iv_YY);
                }
            } else if (data != null && requestCode == REQUEST_CODE_SELECT4) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv4.setBackgroundColor(getResources().getColor(R.color.white));
                    // The head photo goes through the untyped upload; storing the path after the
                    // upload call is harmless because the path is passed as an argument.
                    upLoadImage(images.get(0).path);
                    touXiang = images.get(0).path;
                    Glide.with(this).load(images.get(0).path).error(null)
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).into(iv_touxiang);
                }
            } else if (data != null && requestCode == REQUEST_CODE_SELECT5) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    rl_iv5.setBackgroundColor(getResources().getColor(R.color.white));
                    // A contract image is uploaded under "warrantorImg" and satisfies the contract
                    // check in `tvSubmit`.
                    upLoadImage("warrantorImg", images.get(0).path);
                    danbao = images.get(0).path;
                    Glide.with(this).load(images.get(0).path).error(null)
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 10)).into(iv_HT);
                }
                LogUtils.e("imagePath:" + images.get(0).path);
            }
        }
    }

    @Override
    public void success(Object result) {
        // Only the first employee in the response is used; an empty list leaves the form at its
        // defaults with `approveResult` still "0".
        MineInfoBean obj = (MineInfoBean) result;
        List<MineInfoBean.Employee> empList = obj.getEmployee();
        if (empList.size() > 0) {
            MineInfoBean.Employee info = empList.get(0);
            setUserInfo(info);
        }
    }

    public void success2(Object result) {
        // Confirms with a toast and closes the screen.
        showToast("提交成功！");
        finish();
    }

    public void success4(Object result) {
        // Confirms with a toast but keeps the screen open.
        showToast("提交成功！");
    }


    @Override
    public void failed(String msg) {

    }

    /**
     * Null until `setUserInfo` runs. The image-slot clicks read it only in states "1" and "2", and
     * those values can only come from `setUserInfo`, so it is set by then.
     */
    MineInfoBean.Employee userInfo;


    @Override
    public void onBackPressed() {
        // While the full-screen photo is visible, back closes it with the animation instead of
        // leaving the screen.
        if (photoView.getVisibility() == View.VISIBLE) {
            photoView.animaTo(mInfo, new Runnable() {
                @Override
                public void run() {
                    photoView.setVisibility(View.GONE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CALL_PHONE_PERMISSION_REQUEST_CODE:
                // A granted permission places the call. A denial, or an empty result from an
                // interrupted request, opens the EasyPermissions settings dialog asking the user
                // to grant the permission there.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call();
                }
                else {
                    new AppSettingsDialog.Builder(this)
                            .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                            .setTitle("必需权限")
                            .build()
                            .show();
                }
                break;
            default:
        }
    }
}

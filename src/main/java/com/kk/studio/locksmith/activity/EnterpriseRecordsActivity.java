/*
 * Runs the enterprise filing form. It collects company details, a province/city/district choice,
 * an employee scale, licence validity dates, two ID-card photos and up to maxImgCount
 * business-licence photos, then sends them through EnterpriseRecordsPresenter as a submit or a
 * save. When the intent carries type 0 with an id, it first fetches the stored record. success()
 * fills the form, and the record's approval result decides which fields stay editable. ID photos
 * are compressed and uploaded one at a time; the returned URLs come back through success2, which
 * routes them by the shared uploadType field. Licence photos stay as local paths in selImageList
 * and are only sent as multipart parts when the form is submitted or saved.
 */
package com.kk.studio.locksmith.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.google.gson.Gson;
import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.imagerPicker.SelectDialog;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.EnterPriseBean;
import com.kk.studio.locksmith.retrofit.bean.EnterpriseImgBean;
import com.kk.studio.locksmith.retrofit.bean.ImgBean;
import com.kk.studio.locksmith.retrofit.bean.PoliceStationsBean;
import com.kk.studio.locksmith.retrofit.presenter.EnterpriseRecordsPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.uploadpic.ImagePickerAdapter1;
import com.kk.studio.locksmith.utils.DialogUtils;
import com.kk.studio.locksmith.utils.GlideImageLoader;
import com.kk.studio.locksmith.utils.GlideRoundTransform;
import com.kk.studio.locksmith.utils.PopWindowUtils;
import com.kk.studio.locksmith.view.LastInputEditText;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AppSettingsDialog;

public class EnterpriseRecordsActivity extends BaseActivity_v2 implements IView, ImagePickerAdapter1.OnRecyclerViewItemClickListener {
    /**
     * Request codes for the ID front and back picks; onActivityResult uses them to choose the
     * ImageView to fill and the upload type.
     */
    public static final int REQUEST_CODE_SELECT1 = 11;
    public static final int REQUEST_CODE_SELECT2 = 12;
    /**
     * UTYPE1 and UTYPE2 are passed as the type argument of presenter.uploadImg; UTYPE3 is also the
     * multipart form field name that getMultipart gives every licence part.
     */
    public static final String UTYPE1 = "idcardFrontImg";
    public static final String UTYPE2 = "idcardOppositeImg";
    public static final String UTYPE3 = "businessImage";
    private Dialog dateDialog;

    /**
     * Position the adapter reports for its add tile; onItemClick opens the photo source dialog
     * only for this value.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for licence photos from the add tile. Its result is compressed and appended to
     * selImageList instead of uploaded.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePicker imagePicker;
    /**
     * Static so that the static nested classes MyHandler and GetImageCacheAsyncTask can reach the
     * list and adapter. initWidget replaces both each time an activity instance is built.
     */
    private static ImagePickerAdapter1 adapter;
    private static ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private RecyclerView recyclerView;
    private String localPath;

    /**
     * Display names of the last region picked; onSelected sets all four, and quCode holds the
     * district id.
     */
    CityPickerView cityPicker = null;
    String sheng = "";
    String shi = "";
    String qu = "";
    String quCode = null;


    private Gson mGson;
    private Context mContext;
    Unbinder unbinder;

    @BindView(R.id.et_company_name)
    LastInputEditText etCompanyName;
    @BindView(R.id.et_company_leader)
    LastInputEditText etCompanyLeader;
    @BindView(R.id.et_company_code)
    LastInputEditText etCompanyCode;
    @BindView(R.id.et_company_address)
    LastInputEditText etCompanyAddress;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_chengshi)
    TextView tvChengshi;
    @BindView(R.id.et_contact_name)
    LastInputEditText etContactName;
    @BindView(R.id.et_contact_phone)
    LastInputEditText etContactPhone;
    @BindView(R.id.iv_identyty1)
    ImageView ivIdentyty1;
    @BindView(R.id.iv_identyty2)
    ImageView ivIdentyty2;
    @BindView(R.id.et_bussiness_scope)
    LastInputEditText etBussinessScope;
    @BindView(R.id.ll_chengshi)
    LinearLayout llChengshi;
    @BindView(R.id.tv_employee_counte)
    TextView tvEmployeeCounte;
    @BindView(R.id.ll_employee_counte)
    LinearLayout llEmployeeCounte;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.rl_failure)
    RelativeLayout rlFailure;
    @BindView(R.id.tv_goPhone)
    TextView tv_goPhone;
    @BindView(R.id.tv_regist_no)
    TextView tvRegistNo;
    @BindView(R.id.tv_regist_date)
    TextView tvRegistDate;
    @BindView(R.id.tv_regist_unit)
    TextView tvRegistUnit;
    @BindView(R.id.ll_regist_info)
    LinearLayout llRegistInfo;
    /**
     * Today's date, filled by initDate; month is stored 1-based, so Calendar.MONTH 0 becomes 1.
     */
    private int year, month, day;
    private LocalDataStroage dataStroage;
    /**
     * Region ids joined as "provinceId/cityId/districtId", set by the picker or copied from the
     * loaded record; sent with both submit and save.
     */
    String provinceCityCode = "";
    /**
     * The presenter reports back through the IView callbacks in this class: success, success2,
     * success3, success4 and failed.
     */
    EnterpriseRecordsPresenter presenter = new EnterpriseRecordsPresenter(this);
    /**
     * Scale code sent to the server: "1" for "1-5人", "2" for "6-10人", "3" otherwise.
     */
    private String scaleType;
    ArrayList<String> scaleList = new ArrayList<>();
    /**
     * Launch mode from the "type" extra: 0 opens an existing record, 1 starts a new one, and -1
     * means the extra was absent.
     */
    private int fromType;
    private String checkStatus;
    /**
     * Mode string handed to the adapter: "1" in the states where the form is editable, "0" where
     * it is locked. It is static so MyHandler can pass the same value when it refreshes the
     * adapter.
     */
    private static String type = "0";
    @BindView(R.id.tv_shenhe)
    TextView tvShenhe;
    private Dialog chooseDialog;

    /**
     * Request code matched in onRequestPermissionsResult for the CALL_PHONE request made by the
     * hotline click.
     */
    private final int CALL_PHONE_PERMISSION_REQUEST_CODE = 0;
    private String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * Which date label the date dialog writes: 0 for the start date, 1 for the end date. It stays
     * -1 until a date field is tapped.
     */
    private int timeType = -1;
    /**
     * Server URLs of the ID front, ID back and last licence upload. submit refuses to send while
     * either of the first two is empty.
     */
    private String identityImgUrl1;
    private String identityImgUrl2;
    private String identityImgUrl3;
    private int maxImgCount = 8;   //允许选择图片最大数
    private String policeStationCode;
    private List<PoliceStationsBean.PoliceStation> policeStationsList;
    private String id;
    /**
     * Records which image the next upload belongs to. The pressImage callback and success2 read it
     * when they run, not when the upload was started, so a later pick changes where an earlier
     * result lands.
     */
    private String uploadType=null;//上传图片的类型
    /**
     * 版本号
     */
    String versionName = BuildConfig.VERSION_NAME;
    /**
     * The list returned by the last picker result. getPressedPath's callback reads index 0 and
     * appends the whole list.
     */
    ArrayList<ImageItem> images = null;  //当前选择的所有图片
 /**
  * Label shown for a licence with no end date; submit and save both send it as an empty end date.
  */
 private String TIME_FOREVER="长期";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.SetContentLayout(R.layout.activity_enterprise_records);
        // Intent data must be read before initView, because initView checks fromType and id, and
        // initWidget passes type to the adapter.
        getIntentData();
        initView();
    }

    /**
     * For an existing record (type 0), it reads id and status and derives the adapter mode from
     * the status. Any other launch gets mode "1". For example, status "待提交" gives "1" and any
     * other status gives "0".
     */
    private void getIntentData() {
        fromType = getIntent().getIntExtra("type", -1);
        if (fromType != -1) {
            if (fromType == 0) {
                id=getIntent().getStringExtra("id");
                checkStatus = getIntent().getStringExtra("status");
                type = getType(checkStatus);
            } else {
                type = "1";
            }
        } else {
            type = "1";
        }
    }

    /**
     * Returns "1" only for an exact match of "待提交" and "0" for every other status text.
     */
    private String getType(String name) {
        if (name.equals("待提交")) {
            return "1";
        } else {
            return "0";
        }
    }

    public void initView() {
        setTvTitle("企业备案");
        mContext = EnterpriseRecordsActivity.this;
        mGson = new Gson();
        dataStroage = LocalDataStroage.getInstance();
        versionName = BuildConfig.VERSION_NAME;
      if (fromType==0){
          // Only an existing record is fetched. The reply reaches success(), which fills the form
          // and sets the lock state.
          presenter.getEnterPriseInfoById(id);
      }
        initImagePicker();
        initWidget();
    }
    private void initImagePicker() {
        // Configures the process-wide ImagePicker singleton. choicePhoto and onItemClick later
        // change its select limit for each request, so the limit set here is only the starting
        // value.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Crop box and output sizes are in pixels: an 800x800 crop box with 1000x1000 saved
        // output.
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initWidget() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onBackPressed: a new record (fromType 1), or an existing one whose
                // status is "待提交", gets the save prompt. fromType -1 and other statuses close at
                // once.
                if (fromType==1||(fromType==0&&!TextUtils.isEmpty(checkStatus)&&checkStatus.equals("待提交"))){
                    showSaveDialog();
                }else {
                    finish();
                }
            }
        });
        /***************************************
         * 用于显示营业执照的图片的适配器
         ***************************************/
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is built over this list, and later code mutates the list and then calls
        // setImages to refresh the grid.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter1(this, selImageList, maxImgCount,type);
        adapter.setOnItemClickListener(this);
        // Licence photos are shown in a two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Cancel discards the input and finishes. Confirm runs save() and closes the dialog but does
     * not finish; if save's validation fails, the user stays on the form with a toast.
     */
    private void showSaveDialog(){
        View v=LayoutInflater.from(mContext).inflate(R.layout.dialog_is_save,null);
        TextView tv_cancel=v.findViewById(R.id.tv_cancel);
        TextView tv_confirm=v.findViewById(R.id.tv_confirm);
        final Dialog dialog= DialogUtils.showDialog(mContext,v,0.8f, Gravity.CENTER,true);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog!=null){
                    dialog.dismiss();
                    dialog.cancel();
                }
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
                if (dialog!=null){
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
    }
    /**
     * The dialog is shown only if the activity is not finishing, but it is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is paired, start on resume and end on pause, under the page name
        // as written.
        MobclickAgent.onPageStart("InfoFragment2");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InfoFragment2");
        MobclickAgent.onPause(mContext);
    }

    /**
     * ButterKnife routes clicks from these bound views to onViewClicked, and each case below
     * handles one view id.
     */
    @OnClick({R.id.iv_cancel, R.id.tv_submit,
            R.id.ll_chengshi, R.id.ll_employee_counte,
            R.id.iv_identyty1, R.id.iv_identyty2,R.id.tv_goPhone
            ,R.id.tv_time_end,R.id.tv_time_start})
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Hides the failure banner and clears its text.
                isShowFailue(false, "");
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_chengshi:
                /*************************
                 * 用于选择申请注册地
                 **************************/
                InputMethodManager imm3 = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard before the wheel picker opens over the form.
                imm3.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);   //强制隐藏键盘
                // A new picker is built on every click, preset to the first province, city and
                // district entries shown; provinceCyclic makes only the province wheel wrap
                // around.
                cityPicker = new CityPickerView.Builder(mContext)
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
                cityPicker.show();
                cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        sheng = province.getName();
                        shi = city.getName();
                        qu = district.getName();
                        quCode = district.getId();
                        // Builds the region code from the three ids, for example province P, city
                        // C and district D give "P/C/D", and the label from the three names in the
                        // same order.
                        provinceCityCode = province.getId() + "/" + city.getId() + "/" + district.getId();
                        tvChengshi.setText(sheng + "/" + shi + "/" + qu);
                        // The picker reference is dropped after a choice or a cancel, so the next
                        // click builds a fresh one.
                        cityPicker = null;

                        // Guangxi (either spelling) shows one hotline number and every other
                        // province shows the other. call() dials whatever the label holds.
                        if (sheng.equals("广西省")||sheng.equals("广西")){
                            tv_goPhone.setText("96123");
                        }else {
                            tv_goPhone.setText("4000000000");
                        }
                    }

                    @Override
                    public void onCancel() {
                        cityPicker = null;
                    }
                });
                break;
            case R.id.iv_identyty1:
                // The request code passed here decides the outcome; onActivityResult sets
                // uploadType again from that code when the pick returns.
                uploadType=UTYPE1;
                choicePhoto(REQUEST_CODE_SELECT1);
                break;
            case R.id.iv_identyty2:
                uploadType=UTYPE1;
                choicePhoto(REQUEST_CODE_SELECT2);
                break;
            case R.id.ll_employee_counte:
                // The list is rebuilt on each open. submit and save map these exact label texts to
                // scale codes, so any label change must be made in all three places.
                scaleList.clear();
                scaleList.add("1-5人");
                scaleList.add("6-10人");
                scaleList.add("10人以上");
                counteChooseDialog(scaleList);
                break;
            case R.id.tv_goPhone:
                // From Android M on, CALL_PHONE is granted at runtime; if it is missing, the call
                // waits for onRequestPermissionsResult. Older versions grant it at install, so the
                // call goes straight out.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, mPermissionList[0]) == PackageManager.PERMISSION_GRANTED) {
                        call();
                    } else {
                        ActivityCompat.requestPermissions(this, mPermissionList, CALL_PHONE_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    call();
                }
                break;

            case R.id.tv_time_start:
                // timeType must be set before the dialog opens, because its listener reads the
                // value when a date is picked. initDate supplies today as "year-month-day" for
                // DateUtil to parse.
                timeType=0;
                initDate();
                showDateDialog(DateUtil.getDateForString(year+"-"+month+"-"+day));
                break;
            case R.id.tv_time_end:
                // The end date first offers a choice between long-term and a specific date.
                showTimeTypePop();
                break;
            default:
                break;
        }
    }

    /**
     * The banner text is set even when hiding, so hiding with "" also clears the old message.
     */
    private void isShowFailue(boolean isShow, String content) {
        tvShenhe.setText(content);
        if (isShow) {
            rlFailure.setVisibility(View.VISIBLE);
        } else {
            rlFailure.setVisibility(View.GONE);
        }
    }

    private void showTimeTypePop() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.pop_time_type,null);
        TextView tv_time1=view.findViewById(R.id.tv_forever);
        TextView tv_time2=view.findViewById(R.id.tv_time);
        // The popup is anchored to the end-date label. "Long-term" writes TIME_FOREVER directly,
        // and the date option sets timeType to 1 before opening the date dialog.
        final PopupWindow mPopWindow = PopWindowUtils.showRecordPop(mContext,view, tvTimeEnd,false);
        tv_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTimeEnd.setText(TIME_FOREVER);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
        tv_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeType=1;
                initDate();
                showDateDialog(DateUtil.getDateForString(year+"-"+month+"-"+day));
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Dials the number shown on the hotline label. ACTION_CALL places the call directly, so it is
     * reached only after the CALL_PHONE check in onViewClicked or a granted permission result.
     */
    private void call() {
        String phone = tv_goPhone.getText().toString().trim();
        Intent intents = new Intent();
        intents.setAction(Intent.ACTION_CALL);
        intents.setData(Uri.parse("tel:"+phone));
        startActivity(intents);
    }

    /**
     * Checks fields in a fixed order; the first failure shows a toast and returns without sending
     * anything. The licence number must be 15 to 18 characters inclusive: 14 is rejected and 18 is
     * accepted.
     */
    private void submit() {
        String city = tvChengshi.getText().toString().trim();
        String companyName = etCompanyName.getText().toString().trim();
        String companyLeader = etCompanyLeader.getText().toString().trim();
        String companyCode = etCompanyCode.getText().toString().trim();
        String companyAddress = etCompanyAddress.getText().toString().trim();
        String employeeCounte = tvEmployeeCounte.getText().toString().trim();
        String startTime = tvTimeStart.getText().toString().trim();
        String endTime = tvTimeEnd.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        String contactPhone = etContactPhone.getText().toString().trim();
        String bussinessScope = etBussinessScope.getText().toString().trim();

        if (TextUtils.isEmpty(city)) {
            showToast("城市不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyName)) {
            showToast("企业名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyLeader)) {
            showToast("企业法人不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyCode)) {
            showToast("营业执照号码不能为空");
            return;
        } else {
            if (companyCode.length() < 15 || companyCode.length() > 18) {
                showToast("请输入15-18位的营业执照号码");
                return;
            }
        }
        if (TextUtils.isEmpty(companyAddress)) {
            showToast("注册地址不能为空");
            return;
        }

        // A blank scale leaves scaleType at its previous value, which is null until a scale has
        // been mapped once.
        if (!TextUtils.isEmpty(employeeCounte)) {
            if (employeeCounte.equals("1-5人")) {
                scaleType = "1";
            } else if (employeeCounte.equals("6-10人")) {
                scaleType = "2";
            } else {
                scaleType = "3";
            }
        }
        if (endTime.equals(TIME_FOREVER)){
            endTime="";
        }else {
            // Dates are compared as strings. This orders them correctly for "yyyy-MM-dd", because
            // the date dialog zero-pads month and day. Equal dates give 0 and are rejected, as are
            // both fields blank; a blank end with a filled start compares negative and is rejected
            // too.
            int i=endTime.compareTo(startTime);
            if (i<=0){
                showToast("截止日期必须大于开始日期");
                return;
            }
        }

        // Both ID URLs must already exist, either from success2 after an upload or from the loaded
        // record.
        if (TextUtils.isEmpty(identityImgUrl1)) {
            showToast("请先上传身份证头像页");
            return;
        }
        if (TextUtils.isEmpty(identityImgUrl2)) {
            showToast("请先上传身份证国徽页");
            return;
        }
        List<MultipartBody.Part> parts = getMultipart();
        if (parts != null && parts.size() > 0) {
            // Arguments are terminal, version name, platform "android", token, the form fields,
            // the two ID URLs, "" where save passes "3", the record id (null for a new record) and
            // the licence parts.
            presenter.uploadEnterpriseInfoByMutil(dataStroage.getTerminal(""), versionName, "android", dataStroage.getToken(), companyName, city, provinceCityCode,
                    companyLeader, companyCode, companyAddress, scaleType, startTime, endTime, contactName, contactPhone, bussinessScope, identityImgUrl1, identityImgUrl2
            ,"",id, parts);
            // Disabled to block repeat submits; failed and success3 enable it again.
            tvSubmit.setClickable(false);
        } else {
            showToast("请至少上传一张营业执照照片");
        }
    }
    /**
     * Runs the same checks as submit, except the two ID photos and the end-after-start rule. It
     * still needs at least one licence photo.
     */
    private void save() {
        String city = tvChengshi.getText().toString().trim();
        String companyName = etCompanyName.getText().toString().trim();
        String companyLeader = etCompanyLeader.getText().toString().trim();
        String companyCode = etCompanyCode.getText().toString().trim();
        String companyAddress = etCompanyAddress.getText().toString().trim();
        String employeeCounte = tvEmployeeCounte.getText().toString().trim();
        String startTime = tvTimeStart.getText().toString().trim();
        String endTime = tvTimeEnd.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        String contactPhone = etContactPhone.getText().toString().trim();
        String bussinessScope = etBussinessScope.getText().toString().trim();

        if (TextUtils.isEmpty(city)) {
            showToast("城市不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyName)) {
            showToast("企业名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyLeader)) {
            showToast("企业法人不能为空");
            return;
        }
        if (TextUtils.isEmpty(companyCode)) {
            showToast("营业执照号码不能为空");
            return;
        } else {
            if (companyCode.length() < 15 || companyCode.length() > 18) {
                showToast("请输入15-18位的营业执照号码");
                return;
            }
        }
        if (TextUtils.isEmpty(companyAddress)) {
            showToast("注册地址不能为空");
            return;
        }

        // Unlike submit, there is no blank check here, so an unchosen scale falls to the else
        // branch and is sent as "3".
        if (employeeCounte.equals("1-5人")) {
            scaleType = "1";
        } else if (employeeCounte.equals("6-10人")) {
            scaleType = "2";
        } else {
            scaleType = "3";
        }
        if (endTime.equals(TIME_FOREVER)){
            endTime="";
        }

        List<MultipartBody.Part> parts = getMultipart();
        if (parts != null && parts.size() > 0) {
            presenter.saveEnterpriseEditedInfo(dataStroage.getTerminal(""), versionName, "android", dataStroage.getToken(), companyName, city, provinceCityCode,
                    companyLeader, companyCode, companyAddress, scaleType, startTime, endTime, contactName, contactPhone, bussinessScope, identityImgUrl1, identityImgUrl2, "3",id,parts);
            tvSubmit.setClickable(false);
        } else {
            showToast("请至少上传一张营业执照照片");
        }
    }

    /**
     * This builds one part per selected image, all under the field name UTYPE3, with a timestamped
     * file name. If an exception is thrown, an empty list is returned; an empty selection also
     * gives an empty list.
     */
    private List<MultipartBody.Part> getMultipart() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        File file;
        RequestBody requestFileItem;
        String imgPath;
        try {
            for (int i = 0; i < selImageList.size(); i++) {
                imgPath = selImageList.get(i).path;
                file = new File(imgPath);
                // The file is only read when OkHttp writes the body, so a missing file shows up
                // when the request is sent, not here.
                requestFileItem = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Each name uses the current milliseconds, so parts built in the same millisecond
                // can share a file name; all parts use the same field name.
                String imgName = "image_bus" + System.currentTimeMillis() + ".jpg";
                MultipartBody.Part part = MultipartBody.Part.createFormData(UTYPE3, imgName, requestFileItem);
                parts.add(part);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parts.clear();
        }
        return parts;
    }

    private  void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the calendar month number.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 显示日期
     */
    private  void showDateDialog(List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(mContext);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                if (timeType==0){
                    // Pads month and day below 10 with a leading zero, for example month 3 becomes
                    // "03" and day 12 stays "12". This keeps the string comparison in submit
                    // correct.
                    tvTimeStart.setText(dates[0] + "-" + (dates[1] > 9 ? dates[1] : ("0" + dates[1])) + "-" + (dates[2] > 9 ? dates[2] : ("0" + dates[2])));
                }else {
                    tvTimeEnd.setText(dates[0] + "-" + (dates[1] > 9 ? dates[1] : ("0" + dates[1])) + "-" + (dates[2] > 9 ? dates[2] : ("0" + dates[2])));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        builder.setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * A granted result places the call. An empty or denied result opens a dialog that points the
     * user to the app's settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PHONE_PERMISSION_REQUEST_CODE) {
            // 检查该权限是否已经获取
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            } else {
                // 提示用户去应用设置界面手动开启权限
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置以修改应用权限")
                        .setTitle("必需权限").build().show();
            }
        }
    }

    private void counteChooseDialog(List<String> mlist) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(EnterpriseRecordsActivity.this);
        // The chooser opens with index 1 preselected, the second entry; the picked label text goes
        // straight into the scale field.
        chooseDialog = builder.setData(mlist).setSelection(1).setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        tvEmployeeCounte.setText(itemValue);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        chooseDialog.show();
    }

    /**
     * Expects an EnterPriseBean. A reply without a record object leaves the form untouched.
     */
    @Override
    public void success(Object o) {
        EnterPriseBean obj = (EnterPriseBean) o;
        if (obj.getObject()!=null){
            setEnterpriseInfo(obj.getObject());
        }
    }
    /**
     * Copies only non-empty values, so blank fields keep their current text. The approval result
     * then sets the submit button label, whether it can be clicked, the field lock state and the
     * adapter mode.
     */
    private void setEnterpriseInfo(EnterPriseBean.EnterPrise object) {
        if (!TextUtils.isEmpty(object.getProvinceCity())){
            tvChengshi.setText(object.getProvinceCity());
            // Chooses the hotline from the stored region text, using the same Guangxi rule as the
            // region picker.
            if (object.getProvinceCity().contains("广西")||object.getProvinceCity().contains("广西省")){
                tv_goPhone.setText("96123");
            }else {
                tv_goPhone.setText("4000000000");
            }
        }
        if (!TextUtils.isEmpty(object.getProvinceCityCode())){
            provinceCityCode = object.getProvinceCityCode();
        }
        if (!TextUtils.isEmpty(object.getName())){
            etCompanyName.setText(object.getName());
        }
        if (!TextUtils.isEmpty(object.getRegistPerson())){
            etCompanyLeader.setText(object.getRegistPerson());
        }
        if (!TextUtils.isEmpty(object.getBusinessLicense())){
            etCompanyCode.setText(object.getBusinessLicense());
        }
        if (!TextUtils.isEmpty(object.getBusinessAddr())){
            etCompanyAddress.setText(object.getBusinessAddr());
        }
        if (!TextUtils.isEmpty(object.getScale())){
            tvEmployeeCounte.setText(object.getScale());
        }
        if (!TextUtils.isEmpty(object.getGslicenceEffDate())){
            if (object.getGslicenceEffDate().contains("")){
                // Keeps the part before the first whitespace, so a value shaped like "date time"
                // shows only its date part.
                String[] time=object.getGslicenceEffDate().split("\\s+");
                tvTimeStart.setText(time[0].toString());
            }else {
                tvTimeStart.setText(object.getGslicenceEffDate());
            }
        }

        if (!TextUtils.isEmpty(object.getGslicenceExpDate())){
            if (object.getGslicenceExpDate().contains("")){
                String[] time=object.getGslicenceExpDate().split("\\s+");
                tvTimeEnd.setText(time[0].toString());
            }else {
                tvTimeEnd.setText(object.getGslicenceExpDate());
            }
        }else {
            // A record with no expiry date is shown as long-term.
            tvTimeEnd.setText(TIME_FOREVER);
        }
        if (!TextUtils.isEmpty(object.getRegistPerson())){
            // The contact name is filled from the registered person field, the same value used for
            // the legal representative above.
            etContactName.setText(object.getRegistPerson());
        }
        if (!TextUtils.isEmpty(object.getRelationTel())){
            etContactPhone.setText(object.getRelationTel());
        }
        if (!TextUtils.isEmpty(object.getBusinessScope())){
            etBussinessScope.setText(object.getBusinessScope());
        }
        if (!TextUtils.isEmpty(object.getRecordRegistNO())){
            tvRegistNo.setText(object.getRecordRegistNO());
        }
        if (!TextUtils.isEmpty(object.getRecordDate())){
            tvRegistDate.setText(object.getRecordDate());
        }
        if (!TextUtils.isEmpty(object.getRecordUnit())){
            tvRegistUnit.setText(object.getRecordUnit());
        }
        // Copied even when null, so a record without ID images clears any earlier URLs and submit
        // will ask for the photos again.
        identityImgUrl1=object.getIdCardFrontImg();
        identityImgUrl2=object.getIdCardOppImg();
        // "0" (rejected) and "3" (to be submitted) unlock every field with mode "1". "1"
        // (approved) and "2" (in review) lock them with mode "0", and only "1" shows the
        // registration block. Any other value leaves the controls as they were.
        if (object.getApproveResult().equals("0")){  //审核失败
            type="1";
            tvSubmit.setClickable(true);
            tvSubmit.setText("审核未通过，重新提交");
            control1(true,true,true,true,true,true,
                    true,true,true,true,true,
                    true,true,View.GONE);
        }else if (object.getApproveResult().equals("1")){  //审核成功
            type="0";
            tvSubmit.setClickable(false);
            tvSubmit.setText("审核通过");
            control1(false,false,false,false,false,false,
                    false,false,false,false,false,
                    false,false,View.VISIBLE);
        }else if (object.getApproveResult().equals("2")){   //审核中
            type="0";
            tvSubmit.setClickable(false);
            tvSubmit.setText("审核中");
            control1(false,false,false,false,false,false,
                    false,false,false,false,false,
                    false,false,View.GONE);
        }else if (object.getApproveResult().equals("3")){   //待提交
            type="1";
            tvSubmit.setClickable(true);
            tvSubmit.setText("提交审核");
            control1(true,true,true,true,true,true,
                    true,true,true,true,true,
                    true,true,View.GONE);
        }
        control2(object);
    }
    /**
     * Loads the stored ID images into 400x320 bitmaps, centre-cropped with corners of radius 10.
     * It replaces the licence list with the server paths, then enables grid clicks for states "0"
     * and "3" and removes them for "1" and "2".
     */
    private void control2(EnterPriseBean.EnterPrise object) {
        if (!TextUtils.isEmpty(identityImgUrl1)){
            Glide.with(mContext).load(identityImgUrl1)
                    .asBitmap()
                    .placeholder(R.drawable.iv_default)    //加载中显示加载图片
                    .error(R.drawable.iv_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(400,320) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivIdentyty1.setImageBitmap(resource);
                        }
                    });
        }
        if (!TextUtils.isEmpty(identityImgUrl2)){
            Glide.with(mContext).load(identityImgUrl2)
                    .asBitmap()
                    .placeholder(R.drawable.iv_default)    //加载中显示加载图片
                    .error(R.drawable.iv_default)
                    .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(400,320) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ivIdentyty2.setImageBitmap(resource);
                        }
                    });
        }
      if (object.getBusinessImgArray()!=null&&object.getBusinessImgArray().size()>0){
          List<ImgBean> list=object.getBusinessImgArray();
          if (selImageList!=null){
              selImageList.clear();
              for (int i=0;i<list.size();i++){
                  ImageItem imageItem=new ImageItem();
                  imageItem.path=list.get(i).getPath();
                  selImageList.add(imageItem);
              }
              // Mode is passed along with the list so the adapter matches the lock state just set
              // by setEnterpriseInfo.
              adapter.setImages(selImageList,type);
          }

      }
      if (object.getApproveResult().equals("0")){
          adapter.setOnItemClickListener(this);
      }else if (object.getApproveResult().equals("1")){
          adapter.setOnItemClickListener(null);
      }else if (object.getApproveResult().equals("2")){
          adapter.setOnItemClickListener(null);
      }else if (object.getApproveResult().equals("3")){
          adapter.setOnItemClickListener(this);
      }

    }
    /**
     * Takes thirteen flags in the order of the views they control. Text inputs use focusable and
     * pickers use clickable. The final int sets the visibility of the registration-info block.
     */
    private void control1(boolean chengshiClickable,boolean companyNameFocusable,boolean companyLeaderFocusable,
                          boolean companyCodeFocusable,boolean companyAddressFocusable,boolean employeeCounteClickable,
                          boolean timeStartClickable,boolean timeEndClickable,boolean contactNameFocusable,
                          boolean contactPhoneFocusable,boolean bussinessScopeFocusable,boolean identity1Clickable,
                          boolean identity2Clickable,int isVisible){
        llChengshi.setClickable(chengshiClickable);
        etCompanyName.setFocusable(companyNameFocusable);
        etCompanyLeader.setFocusable(companyLeaderFocusable);
        etCompanyCode.setFocusable(companyCodeFocusable);
        etCompanyAddress.setFocusable(companyAddressFocusable);
        llEmployeeCounte.setClickable(employeeCounteClickable);
        tvTimeStart.setClickable(timeStartClickable);
        tvTimeEnd.setClickable(timeEndClickable);
        etContactName.setFocusable(contactNameFocusable);
        etContactPhone.setFocusable(contactPhoneFocusable);
        etBussinessScope.setFocusable(bussinessScopeFocusable);
        ivIdentyty1.setClickable(identity1Clickable);
        ivIdentyty2.setClickable(identity2Clickable);
        llRegistInfo.setVisibility(isVisible);
    }

    /**
     * Both sources limit the pick to one image and return under the request code given here. The
     * camera option opens the picker straight into capture. The gallery option passes the previous
     * picker result as the "IMAGES" extra.
     */
    private void choicePhoto(final int  REQUEST_CODE) {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 直接调起相机拍照
                        ImagePicker.getInstance().setSelectLimit(1);
                        //打开选择,本次允许选择的数量
                        Intent intent = new Intent(mContext, ImageGridActivity.class);
                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                    case 1:
                        //打开选择,本次允许选择的数量
                        imagePicker.setMultiMode(false);
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                        intent1.putExtra("IMAGES",images);
                        startActivityForResult(intent1, REQUEST_CODE);
                        break;
                    default:
                        break;
                }
            }
        }, names);
    }
    /**
     * Only the add tile reacts. The limit is the remaining free slots, for example 8 allowed with
     * 3 chosen leaves 5.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            List<String> names = new ArrayList<>();
            names.add("拍照");
            names.add("相册");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0: // 直接调起相机拍照
                            imagePicker.setSelectLimit(maxImgCount);
                            ImagePicker.getInstance().setSelectLimit(maxImgCount-selImageList.size());
                            Intent intent = new Intent(mContext, ImageGridActivity.class);
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS,true); // 是否是直接打开相机
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                            break;
                        case 1:
                            imagePicker.setSelectLimit(maxImgCount);
                            ImagePicker.getInstance().setSelectLimit(maxImgCount-selImageList.size());
                            Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                            startActivityForResult(intent1, REQUEST_CODE_SELECT);
                            break;
                        default:
                            break;
                    }
                }
            }, names);
        }
    }
    /**
     * Compresses only the first image of the latest pick. On success its path is replaced with the
     * compressed file; on failure the original path stays. The whole list is then appended to the
     * licence photos and the grid is refreshed.
     */
    private  void getPressedPath(final String srcPath){
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(srcPath).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess, final String outfile, Throwable t) {
                // The library calls this with the result of compression, and outfile is used
                // only when isSuccess is true; otherwise the original path is kept.
                if (isSuccess) {
                    images.get(0).path=outfile;
                }
                selImageList.addAll(images);
                adapter.setImages(selImageList,type);
            }

        });
    }
    /**
     * Handles results by result code, then request code. Item results feed the licence list or one
     * of the two ID slots. Back results from preview replace the licence list with the returned
     * one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {  //营业执照
                // Licence picks are not uploaded here; they are sent as parts when submit or save
                // runs.
                uploadType=UTYPE3;
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    getPressedPath(images.get(0).path);
                }

            } else if (data != null && requestCode == REQUEST_CODE_SELECT1) {//选择相片上身份证头像
                // uploadType must be set before pressImage, because its callback reads the field
                // to choose the upload type and success2 reads it again to store the URL.
                uploadType=UTYPE1;
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    pressImage(images.get(0).path);
                    // The original picked file is shown at once while the compressed copy uploads
                    // in the background.
                    Glide.with(mContext).load(images.get(0).path)
                            .asBitmap()
                            .placeholder(R.drawable.iv_default)    //加载中显示加载图片
                            .error(R.drawable.iv_default)
                            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>(400,320) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ivIdentyty1.setImageBitmap(resource);
                                }
                            });
                }
            }else if (data!=null && requestCode==REQUEST_CODE_SELECT2){//选择相片上身份证国徽
                uploadType=UTYPE2;
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    pressImage(images.get(0).path);
                    Glide.with(mContext).load(images.get(0).path)
                            .asBitmap()
                            .placeholder(R.drawable.iv_default)    //加载中显示加载图片
                            .error(R.drawable.iv_default)
                            .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 10))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>(400,320) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    ivIdentyty2.setImageBitmap(resource);
                                }
                            });
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    // Uses the list returned by preview in full, so removals made there show up in
                    // the grid.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList,type);
                }
            }
        }
    }

    /**
     * 压缩图片
     * @param path 原图路径
     */
    private void pressImage(final String path){
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(path).asFile().withOptions(options).compress(new FileCallback() {
            @Override
            public void callback(boolean isSuccess,String outFile, Throwable t) {
                // Uploads the compressed file when compression succeeds and falls back to the
                // original path when it fails.
                upLoadImage(isSuccess ? outFile : path,uploadType);
            }
        });
    }
    private void upLoadImage(String imagePath,String type) {
        // The stored terminal value is sent as the phone-number argument, together with version,
        // platform and token.
        String phoneNo = dataStroage.getTerminal("");
        presenter.uploadImg(phoneNo, versionName, "android", dataStroage.getToken(), type, imagePath);
    }

    public void success1(Object o) {

    }

    /**
     * Stores the returned object's string form in the slot named by the current uploadType; the
     * UTYPE3 slot is not read by submit or save.
     */
    public void success2(Object o) {
        EnterpriseImgBean obj = (EnterpriseImgBean) o;
        if (uploadType.equals(UTYPE1)){
            identityImgUrl1 = obj.getObject().toString();
        }else  if (uploadType.equals(UTYPE2)){
            identityImgUrl2 = obj.getObject().toString();
        }else if (uploadType.equals(UTYPE3)){
            identityImgUrl3 = obj.getObject().toString();
        }
    }

    public void success3(BaseSheetBean t) {
        EnterPriseBean obj = (EnterPriseBean) t;
        // Status "40011" shows the server's message in the failure banner. Any other reply hides
        // the banner and opens the completion dialog. Both paths re-enable the submit button.
        if (!TextUtils.isEmpty(obj.getStatusCode()) && obj.getStatusCode().equals("40011")) {
            isShowFailue(true, obj.getResultInfo());
            tvSubmit.setClickable(true);
        } else {
            isShowFailue(false, "");
            showEnterpriseInfoDialog();
            tvSubmit.setClickable(true);
        }
    }
    /**
     * Closes the loading indicator and finishes with RESULT_OK so the calling screen can react.
     */
    public void success4(BaseSheetBean t) {
        closeLonding();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shows the server message when there is one and re-enables submit so the user can retry.
     */
    @Override
    public void failed(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        tvSubmit.setClickable(true);
    }
    private void showEnterpriseInfoDialog(){
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_post_enterprise_info,null);
        TextView tv_go=view.findViewById(R.id.tv_go);
        // A full-screen dialog whose only button returns RESULT_OK and closes the activity.
        final Dialog dialog = DialogUtils.showFullScreenDialog(mContext, view, 1.0f, Gravity.NO_GRAVITY, false);
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
                if (dialog!=null){
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the title bar back button.
        if (fromType==1||(fromType==0&&!TextUtils.isEmpty(checkStatus)&&checkStatus.equals("待提交"))){
            showSaveDialog();
        }else {
            finish();
        }
    }


    /**
     * Runs with two string parameters: an image URL and a list position. Glide's
     * downloadOnly(...).get() blocks, so it runs in doInBackground and yields the cached file.
     * onPostExecute points the item at that position to the local file, and a null result on any
     * exception leaves the list unchanged.
     */
    public static class GetImageCacheAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;
        private int cPosition;
        String localPath;

        public GetImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUrl = params[0];
            // The position arrives as a decimal string and must be a valid index into selImageList
            // when the task finishes.
            cPosition = Integer.parseInt(params[1]);
            try {
                return Glide.with(context)
                        .load(imgUrl)
                        .downloadOnly(400,320)
                        .get();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File result) {
            if (result == null) {
                return;
            }
            localPath = result.getPath();
            if (selImageList.size() > 0 && selImageList.get(cPosition) != null) {
                selImageList.get(cPosition).path = localPath;
            }

        }


    }

    /**
     * Removes the licence image whose index arrives in msg.what, then refreshes the shared adapter
     * with the current static mode string.
     */
    public static class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position=msg.what;
            // The index must lie inside the list. The size check guards only against an empty
            // list.
            if (selImageList!=null&&selImageList.size()>0&&selImageList.contains(selImageList.get(position))){
                selImageList.remove(selImageList.get(position));
            }
            if (adapter!=null){
                adapter.setImages(selImageList,type);
            }
        }
    }

}

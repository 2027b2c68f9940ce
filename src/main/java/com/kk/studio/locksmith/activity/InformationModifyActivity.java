/*
 * Lets a user view and edit their own profile. On creation it asks the presenter for the current
 * record and fills the form from the first employee returned. On submit it checks the required
 * fields and sends the whole form back through the same presenter. Every reply arrives in success,
 * which branches on presenter.flag: it treats the object as the loaded profile, as the result of
 * the upload, or as a company list for the picker. The sex and skill-type toggles, the city, date
 * and company pickers, and the single-image ID photo picker each write into fields or views that
 * submit reads later.
 */
package com.kk.studio.locksmith.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.CompanysBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;
import com.kk.studio.locksmith.retrofit.presenter.MineInfoModifyPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.GlideImageLoader;
import com.kk.studio.locksmith.utils.Utils;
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

public class InformationModifyActivity extends BaseActivity_v2 {

    @BindView(R.id.iv_man)
    ImageView iv_man;
    @BindView(R.id.iv_girl)
    ImageView iv_girl;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ed_cardNo)
    EditText edCardNo;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.iv_isVehicle)
    ImageView iv_isVehicle;
    @BindView(R.id.iv_vehicle)
    ImageView iv_vehicle;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.iv_ID_Photo)
    ImageView iv_ID_Photo;


    @BindView(R.id.ed_recordNo)
    EditText edRecordNo;
    @BindView(R.id.ed_lssuing_unit)
    EditText edLssuingUnit;
    @BindView(R.id.ed_securitySystemID)
    EditText edSecuritySystemID;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    /**
     * Holds the city picker only while it is on screen; both listener callbacks set it back to
     * null.
     */
    CityPickerView cityPicker = null;
    /**
     * Province, city and district names from the last city selection; only province and city are
     * written to tvCity.
     */
    String sheng = "";
    String shi = "";
    String qu = "";
    List<String> list = new ArrayList<>();
    /**
     * Company names, rebuilt on each company reply in the same order as companyList, so a picker
     * position can index companyList directly.
     */
    List<String> listItem = new ArrayList<>();


    /**
     * Starts as "M", and skillType as "1", because static fields are initialized before instance
     * fields even though they are declared lower down.
     */
    private String sex = MAN;
    private String skillType = CARLOCK;

    /**
     * Built with this activity as its view, so each reply comes back through success or failed.
     */
    MineInfoModifyPresenter presenter = new MineInfoModifyPresenter(this);
    /**
     * Company id sent with the upload. It becomes the profile's org id when an org name is loaded,
     * becomes a picked company's id, and is otherwise "4", which setUserInfo pairs with the label
     * "个人".
     */
    private String companyId = "4";
    private static String MAN = "M";
    private static String FEMAN = "F";
    private static String CARLOCK = "1";
    private static String LOCK = "2";
    private LocalDataStroage dataStroage;
    /**
     * Also set from the loaded profile, so it holds the server's name until a submit overwrites
     * it.
     */
    private String name;
    ImagePicker imagePicker;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Last selection from the image picker; it is handed back to ImageGridActivity under "IMAGES"
     * each time the picker opens again.
     */
    ArrayList<ImageItem> images = null;
    int code = 0;
    int mIndex = 0;

    /**
     * The shared image picker is configured before the profile request goes out, so the photo
     * button works whatever the reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_modify_information);
        setTvTitle("个人信息");
        initImagePicker();
        dataStroage = LocalDataStroage.getInstance();
        presenter.getMineInfo(dataStroage.getTerminal(""));
    }

    /**
     * Paired with onPause so the analytics page timing covers only the time this screen is
     * visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InformationModifyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InformationModifyActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * Each toggle case stores the new value in its field and then redraws both paired images, so
     * what submit sends always matches what is highlighted.
     */
    @Override
    @OnClick({R.id.iv_man, R.id.iv_girl, R.id.ll_city, R.id.tv_submit, R.id.ll_time, R.id.iv_vehicle, R.id.iv_isVehicle, R.id.ll_showCompany, R.id.iv_ID_Photo, 2131296968})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_man:
                sex = MAN;
                setSex(sex);
                break;
            case R.id.iv_girl:
                sex = FEMAN;
                setSex(sex);
                break;
            case R.id.ll_city:

                // The keyboard is hidden first so it does not cover the pop-up. A new picker is
                // built on every tap with Beijing preselected, showing only the province and city
                // columns.
                hideInput(this, tvCity);
                cityPicker = new CityPickerView.Builder(this)
                        .textSize(14)
                        .titleTextColor("#000000")
                        .backgroundPop(0xa0000000)
                        .title("")
                        .province("北京").city("北京")
                        .textColor(Color.parseColor("#000000"))
                        .confirTextColor("#1b65de")
                        .cancelTextColor("#1b65de")
                        .provinceCyclic(true)
                        .cityCyclic(false)
                        .onlyShowProvinceAndCity(true)
                        .visibleItemsCount(5)
                        .itemPadding(10).build();
                cityPicker.show();
                cityPicker.setOnCityItemClickListener(new CityPickerView.OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                        sheng = province.getName();
                        shi = city.getName();
                        // When the city and the district share a name, the city part is cleared.
                        // For example, province P, city A and district A show "P/".
                        if (district != null) {
                            qu = district.getName();
                            if (shi.equals(qu)) shi = "";
                        }
                        tvCity.setText(sheng + "/" + shi);
                        cityPicker = null;
                    }

                    @Override
                    public void onCancel() {
                        cityPicker = null;
                    }
                });

                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_time:
                // The dialog always opens at a fixed start date, not at the date already shown in
                // tvTime.
                showDateDialog(DateUtil.getDateForString("2018-01-01"));
                break;
            case R.id.iv_vehicle:
                skillType = LOCK;
                setSkillType(skillType);
                break;
            case R.id.iv_isVehicle:
                skillType = CARLOCK;
                setSkillType(skillType);
                break;
            case R.id.ll_showCompany:
                presenter.getCompany();
                break;
            case R.id.iv_ID_Photo:
                // Single mode and a limit of one are set again on every tap, because the picker is
                // a shared instance that other screens may have changed.
                imagePicker.setMultiMode(false);
                ImagePicker.getInstance().setSelectLimit(1);
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                intent1.putExtra("IMAGES", images);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
        }
    }

    /**
     * Any value other than MAN, including one loaded from the server, highlights the second image.
     */
    private void setSex(String s) {
        if (s.equals(MAN)) {
            iv_man.setBackgroundResource(R.drawable.icon_s1);
            iv_girl.setBackgroundResource(R.drawable.icon_s2);
        } else {
            iv_man.setBackgroundResource(R.drawable.icon_s2);
            iv_girl.setBackgroundResource(R.drawable.icon_s1);
        }
    }

    /**
     * Any value other than CARLOCK highlights iv_vehicle; the two images always show opposite
     * states.
     */
    private void setSkillType(String s) {
        if (s.equals(CARLOCK)) {
            iv_isVehicle.setBackgroundResource(R.drawable.icon_s1);
            iv_vehicle.setBackgroundResource(R.drawable.icon_s2);
        } else {
            iv_isVehicle.setBackgroundResource(R.drawable.icon_s2);
            iv_vehicle.setBackgroundResource(R.drawable.icon_s1);
        }
    }

    /**
     * Checks name, ID card, company and city in that order. The first empty one shows a toast and
     * stops the submit without contacting the presenter.
     */
    private void submit() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("姓名不能为空");
            return;
        }
        String cardNum = edCardNo.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            showToast("身份证不能为空");
            return;
        }
        String companyName = tvCompany.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            showToast("所属企业不能为空");
            return;
        }
        String cityName = tvCity.getText().toString().trim();
        if (TextUtils.isEmpty(cityName)) {
            showToast("所在城市不能为空");
            return;
        }
        // These four fields are optional and are sent even when empty; the expiry date is sent
        // exactly as the date dialog or the profile formatted it.
        String recordNo = edRecordNo.getText().toString().trim();
        String invalidTime = tvTime.getText().toString().trim();
        String licenceUnit = edLssuingUnit.getText().toString().trim();
        String securitySystemID = edSecuritySystemID.getText().toString().trim();

        presenter.uploadMineInfo(dataStroage.getTerminal("")
                , name
                , sex
                , cardNum
                , skillType
                , companyId
                , cityName
                , recordNo
                , invalidTime
                , licenceUnit, securitySystemID);
        // The trimmed name is kept so success() can return it to the caller once the upload is
        // accepted; the screen stays open until then.
        this.name = name;
    }

    /**
     * Passing 0 as the flags hides the keyboard whatever way it was opened.
     */
    private void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }


    /**
     * Sets up single-image capture with a rectangular 800×800 crop frame, saved as a 1000×1000
     * file, so the ID photo always comes out at one size.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);                     //单选
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);
    }

    /**
     * Only the picker's result codes are handled. A selection arrives under "extra_result_items"
     * and a preview under "extra_image_items"; either way the first image is loaded into
     * iv_ID_Photo and kept in images for the next pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null)
                    Glide.with(this)
                            .load(images.get(0).path)
                            .error(null)
                            .into(iv_ID_Photo);
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null)
                    Glide.with(this)
                            .load(images.get(0).path)
                            .error(null)
                            .into(iv_ID_Photo);
            }
        }
    }

    private Dialog chooseDialog;

    /**
     * The dialog opens on index 1. Choosing an entry sets the visible company name and, when the
     * list is loaded, the id that submit will send.
     */
    private void showChooseDialog(List<String> mlist) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        chooseDialog = builder.setData(mlist)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        tvCompany.setText(itemValue);
                        // Position lines up with companyList because listItem was filled from it
                        // in order. For example, position 2 takes the id of the third company.
                        if (companyList.size() > 0)
                            companyId = companyList.get(position).getId() + "";
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        chooseDialog.show();
    }

    private Dialog dateDialog;

    /**
     * Builds a fresh date dialog on each call and keeps it in dateDialog.
     */
    private void showDateDialog(List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                // Pads month and day to two digits. For example, {2018, 3, 7} gives "2018-03-07"
                // and {2018, 12, 25} gives "2018-12-25".
                tvTime.setText(dates[0] + "-" + (dates[1] > 9 ? dates[1] : ("0" + dates[1])) + "-" + (dates[2] > 9 ? dates[2] : ("0" + dates[2])));
            }

            @Override
            public void onCancel() {

            }
        });
        // Each part of the date passed in is reduced by one before it goes to the builder's
        // selection setters.
        builder.setSelectYear(date.get(0) - 1)
                .setSelectMonth(date.get(1) - 1)
                .setSelectDay(date.get(2) - 1);
        dateDialog = builder.create();
        dateDialog.show();
    }

    private List<CompanysBean.Company> companyList;

    /**
     * The cast depends on presenter.flag matching the request just made: 0 means a MineInfoBean, 1
     * means the upload result, and any other value means a CompanysBean.
     */
    public void success(Object o) {

        if (presenter.flag == 0) {
            MineInfoBean obj = (MineInfoBean) o;

            List<MineInfoBean.Employee> empList = obj.getEmployee();
            // An empty employee list leaves the form blank, so sex and skill type keep their
            // defaults.
            if (empList.size() > 0) {
                MineInfoBean.Employee info = empList.get(0);
                setUserInfo(info);
            }
        } else if (presenter.flag == 1) {
            gson.toJson(o).toString();
            showToast("修改成功");
            // On a successful upload, the name saved by submit goes back to the caller as the
            // "name" extra, and the screen closes.
            Intent data = new Intent();
            data.putExtra("name", name);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Replaces companyList and rebuilds listItem, so the dialog always shows the latest
            // reply. An empty list shows a toast instead.
            CompanysBean comObj = (CompanysBean) o;
            companyList = comObj.list;
            listItem.clear();
            if (companyList.size() > 0) {
                for (int i = 0; i < companyList.size(); i++)
                    listItem.add(companyList.get(i).getName());
                showChooseDialog(listItem);
            } else {
                showToast("没有获取到企业信息");
            }
        }
    }


    /**
     * Shows the presenter's message and leaves the form as it was, so the user can try again.
     */
    public void failed(String msg) {
        showToast(msg);
    }

    /**
     * Copies each non-empty profile field into the form and leaves the others as they were. The
     * company and the city fall back to fixed defaults when empty. The button text changes to show
     * that an existing record is being edited.
     */
    private void setUserInfo(MineInfoBean.Employee employee) {
        tv_submit.setText("修改信息");
        if (!TextUtils.isEmpty(employee.getNo())) {
            edPhone.setText(employee.getNo());
        }
        if (!TextUtils.isEmpty(employee.getName())) {
            name = employee.getName();
            etName.setText(employee.getName());
            Utils.setSection(etName);
        }
        if (!TextUtils.isEmpty(employee.getSex())) {
            sex = employee.getSex();
            setSex(sex);
        }
        if (!TextUtils.isEmpty(employee.getIdcardNo())) {
            edCardNo.setText(employee.getIdcardNo());
        }
        if (!TextUtils.isEmpty(employee.getSkillType())) {
            skillType = employee.getSkillType();
            setSkillType(skillType);
        }
        // The org id is taken only when an org name exists. Otherwise the id goes back to "4" with
        // the label "个人", matching the field's starting value.
        if (!TextUtils.isEmpty(employee.getOrgName())) {
            companyId = employee.getOrgId();
            tvCompany.setText(employee.getOrgName());
        } else {
            companyId = "4";
            tvCompany.setText("个人");
        }
        if (!TextUtils.isEmpty(employee.getProvinceCity())) {
            tvCity.setText(employee.getProvinceCity());
        } else {
            tvCity.setText("北京/北京市");
        }
        if (!TextUtils.isEmpty(employee.getBeianCode())) {
            edRecordNo.setText(employee.getBeianCode());
        }
        if (!TextUtils.isEmpty(employee.getValidDate())) {
            tvTime.setText(employee.getValidDate());
        }
        if (!TextUtils.isEmpty(employee.getCertOrg())) {
            edLssuingUnit.setText(employee.getCertOrg());
        }
        if (!TextUtils.isEmpty(employee.getZaEmployeeId())) {
            edSecuritySystemID.setText("" + employee.getZaEmployeeId());
        }

        Utils.setSection(etName);
    }
}

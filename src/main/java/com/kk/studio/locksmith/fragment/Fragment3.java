package com.kk.studio.locksmith.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.MineInfoBean;
import com.kk.studio.locksmith.retrofit.presenter.VerifyInfoPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 报备 (验车): fills in an unlocking declaration (customer, vehicle, service, times, price and
 * photos) and sends it with the locksmith's own details, which are read from the employee record.
 * Without photos it goes as report, with photos as reports (each picked file a part "image").
 */
public class Fragment3 extends BaseFragment implements View.OnClickListener {

    public static final int REQUEST_CODE_SELECT = 100;
    private static final int MAX_PHOTOS = 4;
    /**
     * serviceType "1".."6" is the position here plus one.
     */
    private static final String[] SERVICE_TYPES = {"新能源汽车开锁", "传统汽车开锁", "解救小孩、宠物",
            "当地政府（公安、消防等）协助救援", "道路救援", "其他"};

    VerifyInfoPresenter presenter = new VerifyInfoPresenter(this);
    private LocalDataStroage dataStroage;
    private TextView tvEmployee, tvTargetType, tvServiceType, tvBeginTime, tvEndTime;
    private EditText etCustName, etCustTel, etIdCard, etCustAddr, etCarNo, etCarFactory, etCarColor, etPrice, etRemark;
    private LinearLayout llPhotos;
    /**
     * "0" a person, "1" a company.
     */
    private String targetType = "0";
    private String serviceType = "";
    private ArrayList<ImageItem> images = new ArrayList<>();
    private MineInfoBean.Employee employee;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_declare;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        dataStroage = LocalDataStroage.getInstance();
        tvEmployee = (TextView) view.findViewById(R.id.tv_declare_employee);
        tvTargetType = (TextView) view.findViewById(R.id.tv_target_type);
        tvServiceType = (TextView) view.findViewById(R.id.tv_service_type);
        tvBeginTime = (TextView) view.findViewById(R.id.tv_begin_time);
        tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        etCustName = (EditText) view.findViewById(R.id.et_cust_name);
        etCustTel = (EditText) view.findViewById(R.id.et_cust_tel);
        etIdCard = (EditText) view.findViewById(R.id.et_id_card);
        etCustAddr = (EditText) view.findViewById(R.id.et_cust_addr);
        etCarNo = (EditText) view.findViewById(R.id.et_car_no);
        etCarFactory = (EditText) view.findViewById(R.id.et_car_factory);
        etCarColor = (EditText) view.findViewById(R.id.et_car_color);
        etPrice = (EditText) view.findViewById(R.id.et_price);
        etRemark = (EditText) view.findViewById(R.id.et_declare_remark);
        llPhotos = (LinearLayout) view.findViewById(R.id.ll_declare_photos);
        tvTargetType.setOnClickListener(this);
        tvServiceType.setOnClickListener(this);
        tvBeginTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        view.findViewById(R.id.tv_add_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_declare_submit).setOnClickListener(this);
        showTargetType();
        // The locksmith's name, ID number and company go with every declaration.
        presenter.getMineInfo(dataStroage.getTerminal(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_target_type:
                targetType = "0".equals(targetType) ? "1" : "0";
                showTargetType();
                break;
            case R.id.tv_service_type:
                new AlertDialog.Builder(mContext).setTitle("服务类型").setItems(SERVICE_TYPES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        serviceType = String.valueOf(which + 1);
                        tvServiceType.setText("服务类型：" + SERVICE_TYPES[which]);
                    }
                }).show();
                break;
            case R.id.tv_begin_time:
                tvBeginTime.setText(now());
                break;
            case R.id.tv_end_time:
                tvEndTime.setText(now());
                break;
            case R.id.tv_add_photo:
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());
                imagePicker.setShowCamera(true);
                imagePicker.setCrop(false);
                imagePicker.setMultiMode(true);
                imagePicker.setSelectLimit(MAX_PHOTOS);
                Intent intent = new Intent(mContext, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_IMAGES, images);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            case R.id.tv_declare_submit:
                submit();
                break;
        }
    }

    private void showTargetType() {
        tvTargetType.setText("报备对象：" + ("0".equals(targetType) ? "个人" : "公司") + "（点击切换）");
    }

    private String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE_SELECT && data != null) {
            ArrayList<ImageItem> picked = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (picked != null) {
                images = picked;
                showPhotos();
            }
        }
    }

    private void showPhotos() {
        llPhotos.removeAllViews();
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (ImageItem item : images) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            llPhotos.addView(imageView, params);
            Glide.with(this).load(item.path).centerCrop().into(imageView);
        }
    }

    private void submit() {
        String custName = etCustName.getText().toString().trim();
        String custTel = etCustTel.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String custAddr = etCustAddr.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String beginTime = tvBeginTime.getText().toString();
        String endTime = tvEndTime.getText().toString();
        if (employee == null) {
            showTost("没有获取到您的备案信息");
            presenter.getMineInfo(dataStroage.getTerminal(""));
            return;
        }
        if (TextUtils.isEmpty(custName)) {
            showTost("请输入客户姓名");
            return;
        }
        if (custTel.length() != 11) {
            showTost("请输入11位客户电话");
            return;
        }
        if (idCard.length() != 15 && idCard.length() != 18) {
            showTost("请输入正确的身份证号");
            return;
        }
        if (TextUtils.isEmpty(custAddr)) {
            showTost("请输入客户地址");
            return;
        }
        if (TextUtils.isEmpty(serviceType)) {
            showTost("请选择服务类型");
            return;
        }
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            showTost("请填写开始和结束时间");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            showTost("请输入开锁金额");
            return;
        }
        String carNo = etCarNo.getText().toString().trim();
        String carFactory = etCarFactory.getText().toString().trim();
        String carColor = etCarColor.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();
        String no = dataStroage.getTerminal("");
        showLonding();
        if (images.isEmpty()) {
            presenter.report(custTel, custName, idCard, custAddr, targetType, "0", beginTime, endTime,
                    employee.getName(), no, employee.getIdcardNo(), employee.getEntpriseName(), serviceType, price, remark,
                    carNo, carFactory, carColor, "");
        } else {
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (ImageItem item : images) {
                File file = new File(item.path);
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                parts.add(MultipartBody.Part.createFormData("image", file.getName(), body));
            }
            presenter.reports(no, BuildConfig.VERSION_NAME, "android", dataStroage.getToken(), custTel, custName, idCard,
                    custAddr, targetType, "0", beginTime, endTime, employee.getName(), no, employee.getIdcardNo(),
                    employee.getEntpriseName(), serviceType, price, remark, carNo, carFactory, carColor, parts);
        }
    }

    /**
     * The employee record: the locksmith's own details for the declaration.
     */
    public void success(BaseSheetBean data) {
        MineInfoBean bean = (MineInfoBean) data;
        if (bean.getEmployee() != null && bean.getEmployee().size() > 0) {
            employee = bean.getEmployee().get(0);
            tvEmployee.setText("报备人：" + employee.getName() + "  " + dataStroage.getTerminal(""));
        }
    }

    /**
     * The declaration was accepted: the form is cleared for the next one.
     */
    public void success2(BaseSheetBean data) {
        closeLonding();
        showTost(TextUtils.isEmpty(data.getResultInfo()) ? "报备成功" : data.getResultInfo());
        EditText[] fields = {etCustName, etCustTel, etIdCard, etCustAddr, etCarNo, etCarFactory, etCarColor, etPrice, etRemark};
        for (EditText field : fields) {
            field.setText("");
        }
        tvBeginTime.setText("");
        tvEndTime.setText("");
        tvServiceType.setText("");
        serviceType = "";
        images.clear();
        llPhotos.removeAllViews();
    }

    /**
     * Answer to a single image upload (uploadImg); this screen sends its photos with the
     * declaration, so only the loading view is closed.
     */
    public void success3(BaseSheetBean data) {
        closeLonding();
    }

    public void failed(String msg) {
        closeLonding();
        showTost(msg);
    }
}

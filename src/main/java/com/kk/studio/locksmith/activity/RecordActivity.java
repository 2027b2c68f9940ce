/*
 * Collects a locksmith verification registration and submits it as a web request. setupView binds
 * the form fields. setupClick wires three option dialogs and two time rows: each option dialog
 * turns the chosen label into a numeric code in targetType, certType or serviceType, and each time
 * row chains a date dialog into a time dialog. The shared year, month, day, hour and minute fields
 * carry picker state between those dialogs, so only one chain should run at a time. submitForm
 * checks the required fields, packs them with the codes into a Bundle and calls
 * startWebQuestService(1211, ...). onRequestSuccess opens QRActivity with the stored order number,
 * and onRequestFaild shows the returned message.
 */
package com.kk.studio.locksmith.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.dialog.OptDialog;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * @description 验证登记
 */
public class RecordActivity extends BaseActivity {

    /**
     * Page start and session timing begin here and end in onPause, so the two calls bracket each
     * period the form is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecordActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * The option dialog currently tracked; every option click dismisses the one showing before
     * replacing it, so only one tracked OptDialog is open at a time.
     */
    OptDialog dialog;
    private int year; // 年
    /**
     * Kept 1-based (January is 1) for formatting, and converted back to the picker's 0-based month
     * in showDate.
     */
    private int month; // 月
    private int day; // 日
    /**
     * Parts of the value written into a time field: showDate clears both, the date confirm fills
     * date, and the time confirm fills time and writes the pair.
     */
    private String date;
    private String time;
    /**
     * Holds 0-23, because it comes from HOUR_OF_DAY and the time picker runs in 24-hour view.
     */
    private int hour; // 时
    private int minute; // 分
    Context context;
    private LocalDataStroage dataStroage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupTitle and setupView must run after setContentView because both look up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // context backs the toasts and picker dialogs; mContext is what onRequestSuccess passes to
        // the QRActivity Intent.
        context = this;
        mContext = this;
        setupTitle("验证登记");
        setupView();
    }

    @Override
    protected void onRequestFaild(int type, String msg) {
        // Any failed request, whatever its type, posts 12111 to the local handler and shows the
        // returned message.
        super.onRequestFaild(type, msg);
        sendUIMessageToHandler(handler, 12111);
        showToast(msg);
    }

    @Override
    protected void onRequestSuccess(int type, String msg) {
        super.onRequestSuccess(type, msg);
        sendUIMessageToHandler(handler, 12111);
        showToast("提交成功");
        // Reads the order number from local storage under REPORT_ORDER_NO, with an empty string if
        // absent, and hands it to QRActivity as extra "no". finish then closes the form so Back
        // does not return to it.
        dataStroage = LocalDataStroage.getInstance();
        String sid = dataStroage.getStringProperty(GlobalConstants.StorageConstants.REPORT_ORDER_NO, "");
        Intent intent = new Intent(mContext, QRActivity.class);
        intent.putExtra("no", sid);
        startActivity(intent);
        finish();
    }

    @Override
    protected void showToast(String paramString) {
        // Uses LENGTH_LONG with the activity context; every validation and result message goes
        // through here.
        Toast toast = Toast.makeText(context, paramString, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The always-required fields, checked in this array's order by submitForm, so the first empty
     * one is the one reported.
     */
    TextInputLayout[] inputLayout;
    TextInputLayout et_name,// 姓名
            et_tel,// 电话
            et_id,// 身份证号码
            et_addr,// 地址
            et_car_color,// 车身颜色
            et_start_time,// 开始时间
            et_stop_time,// 结束时间
            et_staff_name,// 员工姓名
            et_staff_tel,// 员工电话
            et_staff_no,// 员工编号
            et_cor_name,// 机构名称
            et_fee;// 服务费用
    EditText et_remark;
    TextView tv_opt_target_type,// 标的物类别
            tv_opt_right_type,// 使用权证明类别
            tv_opt_ser_type;// 服务类型
    /**
     * Holds plate and brand; shown only after 机动车 is picked, and its visibility decides whether
     * plate, brand and color are validated.
     */
    View ly_vehicle;
    TextInputLayout et_plate,// 车牌号码
            et_brand;// 车辆品牌型号

    // 标的物类别 1-房屋 3-机动车 4-保险柜 99-其他
    String targetType = "1";
    // 使用权证明类别 1-房产证 2-租赁合同 3-行驶证 7-单位介绍信 99-其他
    String certType = "1";
    // 服务类型 1-开锁 3-换锁芯
    String serviceType = "1";

    private void setupView() {
        et_name = (TextInputLayout) findViewById(R.id.et_name);
        et_tel = (TextInputLayout) findViewById(R.id.et_tel);
        et_id = (TextInputLayout) findViewById(R.id.et_id);
        et_addr = (TextInputLayout) findViewById(R.id.et_addr);
        et_car_color = (TextInputLayout) findViewById(R.id.et_car_color);
        et_start_time = (TextInputLayout) findViewById(R.id.et_start_time);
        et_stop_time = (TextInputLayout) findViewById(R.id.et_stop_time);
        et_staff_name = (TextInputLayout) findViewById(R.id.et_staff_name);
        et_staff_tel = (TextInputLayout) findViewById(R.id.et_staff_tel);
        et_staff_no = (TextInputLayout) findViewById(R.id.et_staff_no);
        et_cor_name = (TextInputLayout) findViewById(R.id.et_cor_name);
        et_fee = (TextInputLayout) findViewById(R.id.et_fee);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_opt_target_type = (TextView) findViewById(R.id.tv_opt_target_type);
        tv_opt_right_type = (TextView) findViewById(R.id.tv_opt_right_type);
        tv_opt_ser_type = (TextView) findViewById(R.id.tv_opt_ser_type);
        ly_vehicle = findViewById(R.id.ly_vehicle);
        et_plate = (TextInputLayout) findViewById(R.id.et_plate);
        et_brand = (TextInputLayout) findViewById(R.id.et_brand);
        // Car color is left out of this array because it is required only for vehicles and is
        // checked in submitForm together with plate and brand. setupClick runs last because its
        // listeners use these fields.
        inputLayout = new TextInputLayout[]{et_name, et_tel, et_id, et_addr, et_start_time, et_stop_time, et_staff_name,
                et_staff_tel, et_staff_no, et_cor_name, et_fee};

        setupClick();
    }

    /**
     * Sets the fields to today, with the month shifted to 1-based (Calendar.MONTH 0 becomes 1), so
     * each date dialog opens on the current day rather than the last pick.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resets hour and minute to now, so the time dialog opens on the current time.
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * Validates and then submits. It returns at the first missing field with a toast that names
     * it, so one tap shows at most one message.
     */
    private void submitForm() {
        boolean isEmptyData = false;
        for (TextInputLayout inUpdatableView : inputLayout) {
            // Entries for which findViewById returned null are skipped rather than dereferenced.
            if (inUpdatableView != null) {
                if (TextUtils.isEmpty(inUpdatableView.getEditText().getText().toString())) {
                    isEmptyData = true;
                    // The hint doubles as the field label; a hint of 姓名 gives 请输入姓名.
                    showToast("请输入" + inUpdatableView.getHint().toString());
                    break;
                }
            }
        }

        if (isEmptyData) {
            return;
        }

        // The vehicle fields are checked in the order plate, brand, color, and only while the
        // vehicle section is visible.
        if (ly_vehicle.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(et_plate.getEditText().getText().toString())) {
                showToast("请输入" + et_plate.getHint().toString());
                return;
            } else if (TextUtils.isEmpty(et_brand.getEditText().getText().toString())) {
                showToast("请输入" + et_brand.getHint().toString());
                return;
            } else if (TextUtils.isEmpty(et_car_color.getEditText().getText().toString())) {
                showToast("请输入" + et_car_color.getHint().toString());
                return;
            }
        }

        if (isEmptyData) {
            return;
        }

        Bundle param = new Bundle();
        param.putString("custTel", et_tel.getEditText().getText().toString());
        param.putString("custName", et_name.getEditText().getText().toString());
        param.putString("idCard", et_id.getEditText().getText().toString());
        param.putString("custAddr", et_addr.getEditText().getText().toString());

        param.putString("targetType", targetType);
        param.putString("certType", certType);

        // Vehicle values are sent only for target code 3, which is the same choice that made the
        // vehicle section visible in doConfirm.
        if (targetType.equals("3")) {
            param.putString("carNo", et_plate.getEditText().getText().toString());
            param.putString("carFactory", et_brand.getEditText().getText().toString());
            param.putString("carColor", et_car_color.getEditText().getText().toString());
        }

        // When filled through the pickers, these hold text in the form yyyy-MM-dd HH:mm:00.
        param.putString("beginTime", et_start_time.getEditText().getText().toString());
        param.putString("endTime", et_stop_time.getEditText().getText().toString());
        param.putString("employeeName", et_staff_name.getEditText().getText().toString());
        param.putString("employeeTel", et_staff_tel.getEditText().getText().toString());
        param.putString("employeeRecord", et_staff_no.getEditText().getText().toString());
        param.putString("employeeCorp", et_cor_name.getEditText().getText().toString());
        param.putString("serviceType", serviceType);
        param.putString("price", et_fee.getEditText().getText().toString());
        // Hands the finished Bundle to startWebQuestService with code 1211.
        startWebQuestService(1211, param);
    }

    /**
     * Each option dialog follows one pattern: close the previous dialog, build a new one with
     * fixed labels, and map the confirmed label to its code.
     */
    private void setupClick() {
        //选择标的
        tv_opt_target_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the reference is replaced keeps an older dialog from staying
                // on screen untracked.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                dialog = new OptDialog(RecordActivity.this, "标的物类别", new String[]{"房屋", "机动车", "保险柜", "其他"}, new OptDialog.OnConfirmListener() {
                    @Override
                    public void doDismiss() {

                    }

                    @Override
                    public void doConfirm(String result) {
                        tv_opt_target_type.setText(result);
                        // submitForm later reads this visibility to decide whether the vehicle
                        // fields are required.
                        ly_vehicle.setVisibility(result.equals("机动车") ? View.VISIBLE : View.GONE);
                        // Labels map to 1, 3, 4 and 99. The codes are not consecutive, so they are
                        // matched on the label text rather than taken from the item index.
                        switch (result) {
                            case "房屋":
                                targetType = "1";
                                break;
                            case "机动车":
                                targetType = "3";
                                break;
                            case "保险柜":
                                targetType = "4";
                                break;
                            case "其他":
                                targetType = "99";
                                break;
                        }
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.show();
            }
        });
        //选择权证
        tv_opt_right_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                dialog = new OptDialog(RecordActivity.this, "使用权证明类别",
                        new String[]{"房产证", "租赁合同", "行驶证", "单位介绍信", "其他"}, new OptDialog.OnConfirmListener() {
                    @Override
                    public void doDismiss() {

                    }

                    @Override
                    public void doConfirm(String result) {
                        tv_opt_right_type.setText(result);
                        // Maps to 1, 2, 3, 7 and 99 by label text; a label outside these cases
                        // leaves certType at its previous value.
                        switch (result) {
                            case "房产证":
                                certType = "1";
                                break;
                            case "租赁合同":
                                certType = "2";
                                break;
                            case "行驶证":
                                certType = "3";
                                break;
                            case "单位介绍信":
                                certType = "7";
                                break;
                            case "其他":
                                certType = "99";
                                break;
                        }
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.show();
            }
        });
        //服务类型
        tv_opt_ser_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                dialog = new OptDialog(RecordActivity.this, "服务类型", new String[]{"开锁", "换锁芯"}, new OptDialog.OnConfirmListener() {
                    @Override
                    public void doDismiss() {

                    }

                    @Override
                    public void doConfirm(String result) {
                        tv_opt_ser_type.setText(result);

                        // 开锁 gives 1 and 换锁芯 gives 3, and any other text leaves serviceType
                        // unchanged.
                        if (result.equals("开锁")) {
                            serviceType = "1";
                        } else if (result.equals("换锁芯")) {
                            serviceType = "3";
                        }
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.show();
            }
        });
        // Both time rows share one date-then-time chain and differ only in which EditText receives
        // the result.
        findViewById(R.id.ly_time_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(et_start_time.getEditText());
            }
        });
        findViewById(R.id.ly_time_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDate(et_stop_time.getEditText());
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int wht = msg.what;

        }
    };

    @Override
    void setupTitle(String paramString) {
        try {
            TextView tv = (TextView) findViewById(R.id.action_title);
            tv.setText(paramString);

            findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示日期
     */
    void showDate(final EditText editText) {
        // Starts from today and clears date and time. Only the time dialog's confirm writes to
        // editText, so cancelling at either step leaves the field as it was.
        initDate();

        date = "";
        time = "";
        // 显示日期
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Zero-pads month and day, so month 3 and day 7 give year + "-03-07". The values
                // are those the picker last reported, or today if it was not moved.
                date = year + "-"
                        + (month < 10 ? ("0" + month) : month)
                        + "-"
                        + (day < 10 ? ("0" + day) : day);
                dialog.dismiss();
                // The time dialog opens only after a confirmed date, which is what makes the two
                // dialogs a chain.
                showTime(editText);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dataDialog = builder.create();
        View dialogView = View.inflate(context, R.layout.dialog_date, null);
        DatePicker datePicker = (DatePicker) dialogView
                .findViewById(R.id.datePicker);
        dataDialog.setView(dialogView);
        dataDialog.show();
        // init runs after show. month - 1 converts back to the picker's 0-based month, and each
        // change writes the fields that the confirm button reads.
        datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {
                year = selectedYear;
                // monthOfYear is 0-based, so 0 is stored as 1.
                month = monthOfYear + 1;
                day = dayOfMonth;
            }
        });
    }

    /**
     * 显示时间
     */
    void showTime(final EditText editText) {
        // Resets hour and minute to now; the date confirmed in the previous dialog is kept in its
        // field.
        initTime();

        AlertDialog.Builder timeBuilder = new AlertDialog.Builder(context);
        timeBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Seconds are always 00. Hour 9 and minute 5 give 09:05:00, and editText becomes
                // date, a space, then time.
                time = (hour < 10 ? ("0" + hour) : hour) + ":"
                        + (minute < 10 ? ("0" + minute) : minute) + ":00";
                editText.setText(date + " " + time);
                dialog.dismiss();
            }
        });
        timeBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog timeDialog = timeBuilder.create();
        View view = View.inflate(context, R.layout.dialog_time, null);
        TimePicker timePicker = (TimePicker) view
                .findViewById(R.id.timePicker);
        // The 24-hour view matches the HOUR_OF_DAY value set above, so there is no AM/PM step.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                // The parameter named minute hides the field, so the field has to be qualified.
                RecordActivity.this.minute = minute;

            }
        });
        timeDialog.setView(view);
        timeDialog.show();
    }

}

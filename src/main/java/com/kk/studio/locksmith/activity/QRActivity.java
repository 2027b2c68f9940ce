package com.kk.studio.locksmith.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;
import com.kk.studio.locksmith.retrofit.bean.PoliceStationsBean;
import com.kk.studio.locksmith.retrofit.presenter.QRPresenter;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.QRCodeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 报备: the declaration of a paid order. Shows its declaration number "no" (also as a QR code),
 * calls the police, and sends the customer's ID number with a police station of the customer's
 * district. Extras: "no", "flag" ("0" right after payment, "1" from the order review), "sheetNo",
 * "custCityCode" (the customer's district code), "account".
 */
public class QRActivity extends BaseActivity_v2 {

    @BindView(R.id.tv_declaration_no)
    TextView tvDeclarationNo;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_police_station)
    TextView tvPoliceStation;
    @BindView(R.id.et_idcard)
    EditText etIdcard;

    QRPresenter presenter = new QRPresenter(this);
    String no;
    String sheetNo;
    String custCityCode;
    List<PoliceStationsBean.PoliceStation> policeStations;
    String policeCode = "";
    String policeName = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("QRActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("QRActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_qr);
        setTvTitle("报备");
        Intent intent = getIntent();
        no = intent.getStringExtra("no");
        sheetNo = intent.getStringExtra("sheetNo");
        custCityCode = intent.getStringExtra("custCityCode");
        tvDeclarationNo.setText("报备编号：" + (no == null ? "" : no));
        if (!TextUtils.isEmpty(no)) {
            ivQr.setImageBitmap(QRCodeUtil.createQRCodeBitmap(no, 400, 400));
        }
        if ("0".equals(intent.getStringExtra("flag"))) {
            // Just paid: the order's payment screen closes.
            sendBroadcast(new Intent(LocalConstants.FINISH_ACTIVITY_PAY_FINISH));
        }
    }

    @OnClick({R.id.tv_call_police, R.id.tv_police_station, R.id.tv_submit})
    public void onQRClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_call_police:
                // The dialer opens at once; the order's police call is recorded on the server too.
                if (!TextUtils.isEmpty(sheetNo))
                    presenter.goPolice(sheetNo);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110")));
                break;
            case R.id.tv_police_station:
                if (policeStations != null && policeStations.size() > 0) {
                    showPoliceStations();
                } else if (TextUtils.isEmpty(custCityCode)) {
                    showToast("没有客户所在区县");
                } else {
                    presenter.getPoliceStations(custCityCode);
                }
                break;
            case R.id.tv_submit:
                String idcard = etIdcard.getText().toString().trim();
                if (TextUtils.isEmpty(sheetNo)) {
                    showToast("没有工单号");
                } else if (idcard.length() != 15 && idcard.length() != 18) {
                    showToast("请输入正确的身份证号");
                } else if (TextUtils.isEmpty(policeCode)) {
                    showToast("请选择派出所");
                } else {
                    presenter.goUpdateSheetPoliceInfo(sheetNo, idcard, policeCode, policeName);
                }
                break;
        }
    }

    private void showPoliceStations() {
        String[] names = new String[policeStations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = policeStations.get(i).getPoliceName();
        }
        new AlertDialog.Builder(this).setTitle("选择派出所").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                policeCode = policeStations.get(which).getPoliceCode();
                policeName = policeStations.get(which).getPoliceName();
                tvPoliceStation.setText(policeName);
            }
        }).show();
    }

    /**
     * sheetCallPolice answered: the police call is recorded with the order.
     */
    public void success2(BaseSheetBean data) {
        showToast(TextUtils.isEmpty(data.getResultInfo()) ? "报警已记录" : data.getResultInfo());
    }

    /**
     * The police stations of the customer's district.
     */
    public void success(BaseSheetBean data) {
        PoliceStationsBean bean = (PoliceStationsBean) data;
        if ("200".equals(bean.getStatusCode()) && bean.getObject() != null && bean.getObject().size() > 0) {
            policeStations = bean.getObject();
            showPoliceStations();
        } else {
            showToast("该区县没有可选派出所");
        }
    }

    /**
     * The police information was stored with the order.
     */
    public void success3(BaseSheetBean data) {
        showToast(TextUtils.isEmpty(data.getResultInfo()) ? "提交成功" : data.getResultInfo());
        finish();
    }

    public void failed(String msg) {
        showToast(msg);
    }
}

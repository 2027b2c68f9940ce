/*
 * Shows the fee for one work order and starts its payment. onCreate reads the sheet number, fee
 * and city code from the launching intent and shows the fee. A tap on the confirm view asks the
 * presenter for an offline payment. The IView success callback then asks the presenter for
 * paidSheetNew on the same sheet, and success2 turns a PaidSheetBean into a QRActivity launch
 * before closing this screen. Umeng page tracking starts in onResume and ends in onPause.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.IView;
import com.kk.studio.locksmith.retrofit.bean.PaidSheetBean;
import com.kk.studio.locksmith.retrofit.presenter.OrderConfirmation2Presenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.umeng.analytics.MobclickAgent;

/**
 * 工单支付
 */
public class OrderConfirmationActivity2 extends BaseActivity_v2 implements IView {

    @BindView(R.id.tv_money)
    TextView tvMoney;//金额
    OrderConfirmation2Presenter orderConfirmation2Presenter = new OrderConfirmation2Presenter(this);
    private LocalDataStroage dataStroage;
    String sheetNo;//工单号
    String account;//应交费用
    String no;
    String custCityCode;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderConfirmationActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderConfirmationActivity2");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activiry_order_confirmation);
        setTvTitle("工单支付");
        dataStroage = LocalDataStroage.getInstance();
        // The launching intent must carry extras, because getExtras() is dereferenced for each of
        // these reads without a null check.
        sheetNo = getIntent().getExtras().getString("SheetNo");//工单号
        account = getIntent().getExtras().getString("account");
        no = getIntent().getExtras().getString("no");
        custCityCode = getIntent().getExtras().getString("custCityCode");
        tvMoney.setText(account);//应交费用

    }


    @Override
    public void success(Object object) {
        // Any success from the presenter starts the second request for the same sheet, and the
        // object passed in is ignored.
        orderConfirmation2Presenter.paidSheetNew(sheetNo);
    }

    public void success2(Object object) {
        // Expects a PaidSheetBean, and any other object throws ClassCastException here.
        PaidSheetBean mBean = (PaidSheetBean) object;

        Intent intent = new Intent(OrderConfirmationActivity2.this, QRActivity.class);
        // The QR screen gets the declaration number from the response as "no", a fixed flag of
        // "0", and the fee, sheet number and city code held by this screen.
        intent.putExtra("no", mBean.getDeclarationNo());
        intent.putExtra("flag", "0");
        intent.putExtra("account", account);
        intent.putExtra("sheetNo", sheetNo);
        intent.putExtra("custCityCode", custCityCode);

        startActivity(intent);
        // Finishing here means Back from the QR screen does not return to this payment prompt.
        finish();
    }

    @Override
    public void failed(String s) {
        showToast(s);
    }

    @OnClick(R.id.tv_queren)
    public void onViewClicked() {
        // The fourth argument is the current epoch time in milliseconds as a decimal string, and
        // the terminal is read from local storage with null passed as its argument.
        orderConfirmation2Presenter.offlinePay(dataStroage.getTerminal(null), sheetNo, "8", System.currentTimeMillis() + "", "改版结单");
    }
}

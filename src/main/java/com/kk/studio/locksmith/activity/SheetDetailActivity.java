package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.entity.OrderListBean;
import com.kk.studio.locksmith.gson.GsonUtil;
import com.kk.studio.locksmith.http.WebRequestManager;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

/**
 * 工单详情. Opened either with the order itself (Serializable "BaseSheetBean", an
 * OrderListBean.ListBean, plus its status label "STATUSTEXT") or with only its number "SHEET_NO"
 * (alerts and notifications), in which case the order is looked up in the legacy querySheet list.
 * An accepted order can be handled from here (SheetAuthActivity, then SheetHandleActivity, which
 * closes this screen through instance).
 */
public class SheetDetailActivity extends BaseActivity {

    public static SheetDetailActivity instance;

    private static final int WHAT_SHEET_LOADED = 1;

    TextView sheetStatus, detailSheetNo, detailSheetTime, detailVisitTime, detailName, detailCustTel,
            detailCustAddr, detailServType, detailPrice, detailVisitRemark;
    Button detailHandle;
    OrderListBean.ListBean bean;
    String statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.sheet_detail);
        setupTitle("工单详情");
        sheetStatus = (TextView) findViewById(R.id.sheet_status);
        detailSheetNo = (TextView) findViewById(R.id.detail_sheet_no);
        detailSheetTime = (TextView) findViewById(R.id.detail_sheet_time);
        detailVisitTime = (TextView) findViewById(R.id.detail_visit_time);
        detailName = (TextView) findViewById(R.id.detail_name);
        detailCustTel = (TextView) findViewById(R.id.detail_cust_tel);
        detailCustAddr = (TextView) findViewById(R.id.detail_cust_addr);
        detailServType = (TextView) findViewById(R.id.detail_serv_type);
        detailPrice = (TextView) findViewById(R.id.detail_price);
        detailVisitRemark = (TextView) findViewById(R.id.detail_visit_remark);
        detailHandle = (Button) findViewById(R.id.detail_handle);
        detailHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SheetDetailActivity.this, SheetAuthActivity.class);
                intent.putExtra("SHEET_NO", bean.getSheetNo());
                intent.putExtra("SHEET_TYPE", bean.getServType());
                intent.putExtra("SHEET_PRICE", bean.getServPrice());
                startActivity(intent);
            }
        });

        bean = (OrderListBean.ListBean) getIntent().getSerializableExtra("BaseSheetBean");
        statusText = getIntent().getStringExtra("STATUSTEXT");
        if (bean != null) {
            showSheet();
        } else {
            final String sheetNo = getIntent().getStringExtra("SHEET_NO");
            detailSheetNo.setText("工单号：" + (sheetNo == null ? "" : sheetNo));
            loadSheet(sheetNo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;
    }

    /**
     * Finds the order in the terminal's legacy order list, off the main thread.
     */
    private void loadSheet(final String sheetNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = WebRequestManager.getInstance().querySheetSimple(LocalDataStroage.getInstance().getTerminal(null));
                OrderListBean orderListBean = GsonUtil.parseJsonWithGson(json, OrderListBean.class);
                if (orderListBean != null && "success".equals(orderListBean.getResult()) && orderListBean.getList() != null) {
                    for (OrderListBean.ListBean listBean : orderListBean.getList()) {
                        if (listBean.getSheetNo().equals(sheetNo)) {
                            handler.obtainMessage(WHAT_SHEET_LOADED, listBean).sendToTarget();
                            return;
                        }
                    }
                }
                handler.obtainMessage(WHAT_SHEET_LOADED, null).sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SHEET_LOADED) {
                if (msg.obj == null) {
                    showToast("没有找到该工单");
                    return;
                }
                bean = (OrderListBean.ListBean) msg.obj;
                showSheet();
            }
        }
    };

    private void showSheet() {
        if (statusText == null)
            statusText = statusText(bean.getStatus(), bean.getManualResult());
        sheetStatus.setText("状态：" + statusText);
        detailSheetNo.setText("工单号：" + bean.getSheetNo());
        detailSheetTime.setText("下单时间：" + bean.getSheetTime());
        detailVisitTime.setText("上门时间：" + bean.getVisitTime());
        detailName.setText("客户姓名：" + bean.getCustName());
        detailCustTel.setText("客户电话：" + bean.getCustTel());
        detailCustAddr.setText("客户地址：" + bean.getCustAddr());
        detailServType.setText("服务类型：" + bean.getServType());
        detailPrice.setText("服务价格：" + bean.getServPrice());
        detailVisitRemark.setText("备注：" + bean.getRemark());
        // Only an accepted order (status 4) can be worked on.
        detailHandle.setVisibility(GlobalConstants.SheetStatusCode.ACCEPT_SHEET.equals(bean.getStatus()) ? View.VISIBLE : View.GONE);
    }

    /**
     * The label of a status code, as the order lists show it; "12" (manual) takes the label of its
     * manual result.
     */
    private static String statusText(String status, String manualResult) {
        String[] codes = GlobalConstants.SheetStatus.manualResul;
        if ("12".equals(status)) {
            for (int i = 0; i < codes.length; i++) {
                if (codes[i].trim().equals(manualResult))
                    return GlobalConstants.SheetStatus.manualText[i];
            }
            return "";
        }
        for (int i = 0; i < GlobalConstants.SheetStatus.status.length; i++) {
            if (GlobalConstants.SheetStatus.status[i].equals(status))
                return GlobalConstants.SheetStatus.statusText[i];
        }
        return status;
    }
}

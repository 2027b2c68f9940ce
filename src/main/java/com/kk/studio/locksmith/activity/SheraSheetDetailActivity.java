/*
 * Shows one shared sheet read from the intent. The "DataBean" extra must hold a
 * ShareSheetBean.Sheet, and its fields fill eleven TextViews, while a separate "statusText" extra
 * fills the status line. Both the title and the back key lead to SheetHistoryActivity_v2.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.bean.ShareSheetBean;

public class SheraSheetDetailActivity extends BaseSigActivity {
	protected int LAYOUT = R.layout.shera_sheet_detail;
	TextView sheet_status, detail_sheet_no, detail_sheet_time,
			detail_visit_time, detail_cust_tel, detail_name,
			detail_visit_remark, detail_serv_type, detail_price, detail_price1,
			detail_price2, detail_cust_addr;
	String sheet_status_tv, detail_sheet_no_tv, detail_sheet_time_tv,
			detail_visit_time_tv, detail_cust_tel_tv, detail_name_tv,
			detail_visit_remark_tv, detail_serv_type_tv, detail_price_tv,
			detail_price1_tv, detail_price2_tv, detail_cust_addr_tv;
	ShareSheetBean.Sheet bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.shera_sheet_detail);
		setupTitle("工单详情", SheetHistoryActivity_v2.class);
		 // Every setText below reads from this bean, so the intent must carry it.
		 bean= (ShareSheetBean.Sheet) getIntent().getSerializableExtra("DataBean");

		sheet_status = (TextView) findViewById(R.id.sheet_status);
		detail_sheet_no = (TextView) findViewById(R.id.detail_sheet_no);
		detail_sheet_time = (TextView) findViewById(R.id.detail_sheet_time);
		detail_visit_time = (TextView) findViewById(R.id.detail_visit_time);
		detail_cust_tel = (TextView) findViewById(R.id.detail_cust_tel);
		detail_name = (TextView) findViewById(R.id.detail_name);
		detail_visit_remark = (TextView) findViewById(R.id.detail_visit_remark);
		detail_serv_type = (TextView) findViewById(R.id.detail_serv_type);
		detail_price = (TextView) findViewById(R.id.detail_price);
		detail_price1 = (TextView) findViewById(R.id.detail_price1);
		detail_price2 = (TextView) findViewById(R.id.detail_price2);
		detail_cust_addr = (TextView) findViewById(R.id.detail_cust_addr);
		
		// The status text comes from its own extra, not from the bean.
		sheet_status.setText(getIntent().getStringExtra("statusText"));
		detail_sheet_no.setText(bean.getSheetNo());
		detail_sheet_time.setText(bean.getSheetTime());
		detail_visit_time.setText(bean.getVisitTime());
		detail_cust_tel.setText(bean.getCustTel());
		detail_name.setText(bean.getCustName());
		detail_visit_remark.setText(bean.getRemark());
		detail_serv_type.setText(bean.getServType());
		detail_price.setText(bean.getServPrice());
		detail_price1.setText(bean.getAddedFee());
		detail_price2.setText(bean.getMoreServ());
		detail_cust_addr.setText(bean.getCustAddr());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Starts the history screen explicitly instead of relying on the back stack, then closes this
	 * one.
	 */
	@Override
	public void onBackPressed() {
			startActivity(new Intent(this, SheetHistoryActivity_v2.class));
			finish();
	}
}

/*
 * Collects invoice details for a work sheet, checks that the required fields are filled, and
 * submits them through the base class's web request service. When a "SheetNo" extra is passed, the
 * sheet number is filled in and the address, contact name and phone are prefilled from the
 * notification content provider. On submit, a progress message goes to handler and the fields are
 * sent in a Bundle with the upload-invoice request code. The result comes back through
 * onRequestSuccess or onRequestFaild, and both send the dismiss message.
 */
package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

public class SheetInvoiceActivity extends BaseActivity {

	/**
	 * Message codes passed to handler through sendUIMessageToHandler: show is sent just before the
	 * request, and dismiss is sent on both success and failure.
	 */
	protected static final int WHAT_SHOW_PROGRESSDIALOG = 0x10018;
	protected static final int WHAT_DISMISS_PROGRESSDIALOG = 0x10019;
	private TextInputLayout inputLayoutTex;
	private TextInputLayout inputAddr;
	private TextInputLayout inputLayoutother;
	private TextInputLayout inputLayoutSheetNo;
	private TextInputLayout inputLayoutHeader;
	private TextInputLayout inputMoney;
	private TextInputLayout inputName;
	private TextInputLayout telPhone;
	private Button submit;
	private ProgressDialog progressDialog;
	private LocalDataStroage dataStroage;

	private void initProgressDialog() {
		// Must run after mContext is assigned in onCreate, because the dialog is created against
		// it.
		progressDialog = createProgressDialogPrompt(mContext, "正在提交，请稍后");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_invoice);
		mContext = this;
		setupTitle("发票");

    inputLayoutSheetNo = (TextInputLayout) findViewById(R.id.input_layout_1);
    inputLayoutHeader = (TextInputLayout) findViewById(R.id.input_layout_2);
    inputAddr= (TextInputLayout) findViewById(R.id.input_layout_5);
    inputLayoutTex = (TextInputLayout) findViewById(R.id.input_layout_3);
    inputMoney = (TextInputLayout) findViewById(R.id.input_layout_4);
    telPhone = (TextInputLayout) findViewById(R.id.input_layout_7);
    inputName = (TextInputLayout) findViewById(R.id.input_layout_6);
    inputLayoutother = (TextInputLayout) findViewById(R.id.input_layout_8);
    submit = (Button) findViewById(R.id.invoice_submit);
		dataStroage = LocalDataStroage.getInstance();

		initProgressDialog();

    getIntent();
    String sheetNo = getIntent().getExtras().getString("SheetNo");
    // Prefill happens only when a sheet number is passed; otherwise the user types it and no local
    // lookup runs.
    if (!TextUtils.isEmpty(sheetNo)){
      inputLayoutSheetNo.getEditText().setText(sheetNo);
      queryData(sheetNo);
      // Focus moves to the payer field, the first field the lookup does not fill.
      inputLayoutHeader.getEditText().requestFocus();
    }
    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Values are read at click time, so edits made after the prefill are what get sent.
        String sheetno = inputLayoutSheetNo.getEditText().getText().toString();
        String corpName = inputLayoutHeader.getEditText().getText().toString();
        String custAddr = inputAddr.getEditText().getText().toString();
        String custName = inputName.getEditText().getText().toString();
        String custTel = telPhone.getEditText().getText().toString();
        String faceAmount = inputMoney.getEditText().getText().toString();
        String corpTaxNo = inputLayoutTex.getEditText().getText().toString();
        // Checks run in form order and only the first empty field is reported; the remark field is
        // optional and is not checked.
        if (TextUtils.isEmpty(sheetno)){
          showToast("请输入工单号");
        }else if (TextUtils.isEmpty(corpName)){
          showToast("请输入付款单位");
        }else if (TextUtils.isEmpty(corpTaxNo)){
          showToast("请输入纳税人识别号");
        }else if (TextUtils.isEmpty(faceAmount)){
          showToast("请输入开票金额");
        }else if (TextUtils.isEmpty(custAddr)){
          showToast("请输入发票邮寄地址");
          }else if (TextUtils.isEmpty(custName)){
          showToast("请输入联系人姓名");
          }else if (TextUtils.isEmpty(custTel)){
          showToast("请输入联系电话");
          }else{
          sendUIMessageToHandler(handler, WHAT_SHOW_PROGRESSDIALOG);
          Bundle b = new Bundle();
          b.putString("sheetNo",sheetno);
          b.putString("corpName",corpName);
          b.putString("corpTaxNo",corpTaxNo);
          b.putString("faceAmount",faceAmount);
          b.putString("custAddr",custAddr);
          b.putString("custName",custName);
          b.putString("custTel",custTel);
          // The remark is sent even when it is empty.
          b.putString("remark",inputLayoutother.getEditText().getText().toString());
          // The outcome arrives in onRequestSuccess or onRequestFaild.
          startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_INVOICE, b);
        }

      }
    });
  }

	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		};
	};

  // Prefills the customer contact fields from the locally stored notification of this sheet
  private void queryData(String sheetno) {
    if (TextUtils.isEmpty(sheetno)) {
      return;
    }
    ContentResolver contentResolver = this.contentResolver;
    Uri uri = GlobalConstants.StorageConstants.URI_NOTIFICATION;
    String where = "_terminal=? and _sheetno=?";
    // Rows are matched on both this device's terminal id from local storage and the sheet number.
    String[] whereArgs = new String[] { String.valueOf(dataStroage.getTerminal(null)), sheetno };
    Cursor cursor = contentResolver.query(uri,
        new String[] { "_custaddr", "_custtel", "_custname" },
        where, whereArgs, "_id desc");
    // With no matching row, the fields keep whatever they held.
    while (cursor.moveToNext()){
      inputAddr.getEditText().setText(cursor.getString(cursor.getColumnIndex("_custaddr")));
      inputName.getEditText().setText(cursor.getString(cursor.getColumnIndex("_custname")));
      telPhone.getEditText().setText(cursor.getString(cursor.getColumnIndex("_custtel")));
    }
    cursor.close();
  }
	@Override
	protected void onRequestFaild(int what, String result) {
		super.onRequestFaild(what, result);
		// On failure the screen stays open with the entered values, so the user can resubmit.
		sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
		showToast(result);
	}

	@Override
	protected void onRequestSuccess(int what, String result) {
		super.onRequestSuccess(what, result);
		sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
		// An empty server reply is replaced by a default success prompt.
		showToast(TextUtils.isEmpty(result) ? "提交成功" : result);
    // Closes the screen held in Distribute_Over_Activity.mActivity as well as this one, so the
    // user does not land back on it.
    Distribute_Over_Activity.mActivity.finish();
		finish();

	}

}

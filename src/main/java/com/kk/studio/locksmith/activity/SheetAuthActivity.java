/*
 * Collects identity and vehicle details for a work order, uploads them through the base activity's
 * web request service and, on success, moves on to the handling screen. The sheet number, type and
 * price arrive as intent extras, and the number pre-fills the first field. A click posts a
 * show-dialog message to the handler and calls doAuth, which checks the input and sends the
 * request. The request callbacks dismiss the dialog, then either leave the error text on screen or
 * mark the sheet as in handling and pass all three extras to SheetHandleActivity.
 */
package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;

public class SheetAuthActivity extends BaseActivity {

	TextInputLayout inputLayoutNO;
	TextInputLayout inputLayoutID;
	TextInputLayout inputLayoutNoP;
	TextInputLayout inputLayoutBrand;
	TextInputLayout inputLayoutColor;
	TextInputLayout inputLayoutOther;
	private Button submit;
	private TextView result;
	private String sheetNo;
	private String sheetType;
	private String sheetPrice;
	private LocalDataStroage dataStroage;
	private ProgressDialog progressDialog;
	/**
	 * Message codes the handler switches on; the two values differ, so show and dismiss requests
	 * cannot be confused.
	 */
	protected static final int WHAT_SHOW_PROGRESSDIALOG = 0x10012;
	protected static final int WHAT_DISMISS_PROGRESSDIALOG = 0x10013;

	/**
	 * For the back view it reopens the detail screen for the same sheet and finishes; after that
	 * branch every click still shows the progress dialog and runs doAuth.
	 */
	private class authListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.auth_back) {
				Intent indent = new Intent(SheetAuthActivity.this,
						SheetDetailActivity.class);
				indent.putExtra("SHEET_NO", sheetNo);
				startActivity(indent);
				finish();
			}
			sendUIMessageToHandler(handler, WHAT_SHOW_PROGRESSDIALOG);
			doAuth();
		}
	}

	/**
	 * Built during construction, so it handles messages on the thread that created the activity;
	 * dialog show and dismiss requests posted with sendUIMessageToHandler arrive here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_SHOW_PROGRESSDIALOG:
				// The dialog is rebuilt if it is null, and show is skipped if it is already
				// visible, so repeated clicks do not stack dialogs.
				if (progressDialog == null) {
					initDialog();
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case WHAT_DISMISS_PROGRESSDIALOG:
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	private void initDialog() {
		// Uses mContext, so onCreate must assign mContext before this runs.
		progressDialog = createProgressDialogPrompt(mContext, "正在验证，请稍后");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initDialog at the end of onCreate, which builds the dialog from
		// mContext.
		mContext = this;
		setContentView(R.layout.sheet_authentication);
		setupTitle("身份验证");
		dataStroage = LocalDataStroage.getInstance();

		submit = (Button) findViewById(R.id.auth_submit);
		result = (TextView) findViewById(R.id.auth_result);

		inputLayoutNO = (TextInputLayout) findViewById(R.id.input_layout_1);
		inputLayoutID = (TextInputLayout) findViewById(R.id.input_layout_2);
		inputLayoutNoP = (TextInputLayout) findViewById(R.id.input_layout_3);
		inputLayoutBrand = (TextInputLayout) findViewById(R.id.input_layout_4);
		inputLayoutColor = (TextInputLayout) findViewById(R.id.input_layout_5);
		inputLayoutOther = (TextInputLayout) findViewById(R.id.input_layout_6);

		submit.setOnClickListener(new authListener());

		// An absent extra gives null; doAuth then refuses to send and shows a toast.
		sheetNo = getIntent().getStringExtra("SHEET_NO");
		sheetType = getIntent().getStringExtra("SHEET_TYPE");
		sheetPrice = getIntent().getStringExtra("SHEET_PRICE");
		inputLayoutNO.getEditText().setText(sheetNo);
		
		// 初始化对话框
		initDialog();

	}

	/**
	 * Only the sheet number and ID number are required; plate, brand, colour and other text are
	 * sent as typed, possibly empty. Each early return dismisses the dialog that the click showed.
	 */
	public void doAuth() {
		Bundle bundle = new Bundle();
		String idValue = inputLayoutID.getEditText().getText().toString();
		if (TextUtils.isEmpty(sheetNo)) {
			showToast("没有获取到工单号");
			sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
			return;
		}
		if (TextUtils.isEmpty(idValue)) {
			showToast("请输入证件号码");
			sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
			return;
		}
		bundle.putString("sheetNo", sheetNo);
		bundle.putString("idCard", idValue);
		bundle.putString("plate", inputLayoutNoP.getEditText().getText()
				.toString());
		bundle.putString("carFactory", inputLayoutBrand.getEditText().getText()
				.toString());
		bundle.putString("carColor", inputLayoutColor.getEditText().getText()
				.toString());
		bundle.putString("other", inputLayoutOther.getEditText().getText()
				.toString());
		// The outcome arrives later in onRequestSuccess or onRequestFaild, matched by this same
		// request code.
		startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_AUTHMSG, bundle);
	}

	@Override
	protected void onRequestFaild(int requestCode, String message) {
		super.onRequestFaild(requestCode, message);
		// Other request codes are left to the base class only.
		if (requestCode == GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_AUTHMSG) {
			sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
			Debugger.printUserOperationInfo("F");
			showToast("验证失败");
			// The failure message stays visible in the result view after the toast fades.
			result.setText(message);
		}
	}

	@Override
	protected void onRequestSuccess(int requestCode, String message) {
		super.onRequestSuccess(requestCode, message);
		if (requestCode == GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_AUTHMSG) {
			
			sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);

			Debugger.printUserOperationInfo("S");
			showToast("验证成功");

			// Records the sheet as in handling before leaving, and finish removes this screen from
			// the back stack.
			setSheetStatus(sheetNo, GlobalConstants.SheetStatusCode.SHEET_HANDLE);
			Intent intent = new Intent(this, SheetHandleActivity.class);
			intent.putExtra("SHEET_NO", sheetNo);
			intent.putExtra("SHEET_TYPE", sheetType);
			intent.putExtra("SHEET_PRICE", sheetPrice);
			startActivity(intent);
			finish();
		}
	}
}

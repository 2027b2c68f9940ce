/*
 * Shows the user's sheet counts for last month, this month and today. onCreate shows a progress
 * dialog and starts a statistics request. Both the success and the failure callbacks dismiss the
 * dialog and fill the three fields from local storage. After a failed request, the values already
 * stored are shown, or 0 if none.
 */
package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

public class SheetStatisticalActivity extends BaseActivity {

	private LocalDataStroage dataStroage;
	private Button back;
	private TextView lastMonth;
	private TextView currMonth;
	private TextView currDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_statistical);
		mContext = this;
		dataStroage = LocalDataStroage.getInstance();
		lastMonth = (TextView) findViewById(R.id.statiscal_last_month);
		currMonth = (TextView) findViewById(R.id.statiscal_curr_month);
		currDay = (TextView) findViewById(R.id.statiscal_curr_day);

		setupTitle("我的统计");
		// The show message is sent before the request starts, because the dismiss case needs the
		// dialog it creates.
		sendUIMessageToHandler(handler, WHAT_SHOW_PROGRESSDIALOG);
		getStatSheet();
	}

	@Override
	protected void onRequestSuccess(int where, String obj) {
		super.onRequestSuccess(where, obj);
		sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
		// This screen does not parse the response; it reads counts the request path has stored
		// under the STAT_* keys.
		initContent();
	}

	@Override
	protected void onRequestFaild(int where, String obj) {
		super.onRequestFaild(where, obj);
		sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
		// Same refresh as on success, so stale or zero values appear instead of an error.
		initContent();
	}

	private void getStatSheet() {
		startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_GET_STATISTICAL, null);
	}

	private void initContent() {
		int lastM = dataStroage.getIntProperty(GlobalConstants.StorageConstants.STAT_LAST_MONTH, 0);
		int currM = dataStroage.getIntProperty(GlobalConstants.StorageConstants.STAT_CURR_MONTH, 0);
		int currD = dataStroage.getIntProperty(GlobalConstants.StorageConstants.STAT_CURR_DAY, 0);
		lastMonth.setText(String.valueOf(lastM));
		currMonth.setText(String.valueOf(currM));
		currDay.setText(String.valueOf(currD));
	}

	protected static final int WHAT_SHOW_PROGRESSDIALOG = 0x1002a;
	protected static final int WHAT_DISMISS_PROGRESSDIALOG = 0x1002b;
	private ProgressDialog progressDialog = null;

	/**
	 * The dialog is built lazily on the first show message and reused, and show() is skipped while
	 * it is already visible.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// show ProgressDialog
			case WHAT_SHOW_PROGRESSDIALOG:
				if (progressDialog == null) {
					initProgressDialog();
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			// dismiss ProgressDialog
			case WHAT_DISMISS_PROGRESSDIALOG:
				// Uses progressDialog without a null check; only the show case creates it.
				progressDialog.dismiss();
				break;
			}
		}

	};

	private void initProgressDialog() {

		progressDialog = createProgressDialogPrompt(mContext, "正在更新数据，请稍后");
	}

}

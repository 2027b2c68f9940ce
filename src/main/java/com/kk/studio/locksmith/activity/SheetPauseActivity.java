/*
 * Pauses a work order: the sheet number comes from the "SheetNo" extra, and the user types a
 * duration and a cause. Submit shows a progress dialog through the handler, then handleSheet
 * checks the input and sends a bundle with the sheet number, the pause status and a
 * "cause,duration分钟" description to startWebQuestService. The request's outcome arrives in
 * onRequestSuccess or onRequestFaild, both of which dismiss the dialog. On success the activity
 * sets result code 101 with the extra "statu", finishes Distribute_received_Activity.mActivity and
 * then finishes itself.
 */
package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.utils.Debugger;

public class SheetPauseActivity extends BaseSigActivity{
    private String sheetNo;
    private TextView sheetNoTextView;
    private EditText timeLength;
    private EditText cause;
    private Button submit;
    private Button back;

    private ProgressDialog progressDialog;

    /**
     * Message codes that the handler below compares against msg.what.
     */
    protected static final int WHAT_SHOW_PROGRESSDIALOG = 65562;
    protected static final int WHAT_DISMISS_PROGRESSDIALOG = 65563;

    /**
     * Builds the dialog lazily if it is missing, and shows it only when it is not already showing,
     * so repeated show messages do not stack dialogs.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_PROGRESSDIALOG:
                    if (progressDialog == null) {
                        initProgressDialog();
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                case WHAT_DISMISS_PROGRESSDIALOG:
                    // Assumes the dialog exists; onCreate builds it through initProgressDialog
                    // before any message can arrive.
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    private void initProgressDialog() {
        progressDialog = createProgressDialogPrompt(mContext, "正在暂停，请稍后");
    }

    public void handleSheet() {
        String causeText = cause.getText().toString();
        String timeText = timeLength.getText().toString();
        // Submission is refused only when both fields are empty; with one field filled the request
        // still goes out.
        if ("".equals(causeText) && "".equals(timeText)) {
            // The click handler showed the dialog before this check, so it is dismissed here.
            sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
            showToast("请输入暂停时长和暂停原因");
        } else {
            Debugger.printUserOperationInfo("P");
            Bundle dataBundle = new Bundle();
            dataBundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNo);
            dataBundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_STATUS,
                    GlobalConstants.SheetStatusCode.PAUSE_SHEET);
            String urlEncodedString = "";
            try {
                // Example: cause "parts" and duration "30" give "parts,30分钟"; an empty duration
                // gives "parts,分钟".
                urlEncodedString = cause.getText().toString() + "," + timeLength.getText().toString() + "分钟";
            } catch (Exception e) {

                e.printStackTrace();
            }
            dataBundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_EXTRAS_DESCRIPTION, urlEncodedString);
            startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETSTATUS, dataBundle);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_pause);
        // mContext must be set before initProgressDialog below uses it to create the dialog.
        mContext = this;
        setupTitle("暂停工单");
        back = (Button) findViewById(R.id.pause_back);
        submit = (Button) findViewById(R.id.pause_submit);
        sheetNoTextView = (TextView) findViewById(R.id.pause_sheetno);
        timeLength = (EditText) findViewById(R.id.pause_time);
        cause = (EditText) findViewById(R.id.pause_cause);


        initProgressDialog();

        Intent recIntent = getIntent();
        Bundle ParamBundle = recIntent.getExtras();
        // Reads the sheet number from the extras, which must be present or getString is called on
        // null.
        sheetNo = ParamBundle.getString("SheetNo");
        sheetNoTextView.setText(sheetNo);

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog appears before validation; handleSheet dismisses it again if both
                // fields are empty.
                sendUIMessageToHandler(handler, WHAT_SHOW_PROGRESSDIALOG);
                handleSheet();
            }
        });

    }

    @Override
    protected void onRequestFaild(int requestCode, String msg) {
        super.onRequestFaild(requestCode, msg);
        sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
        Debugger.printUserOperationInfo("F");
        showToast(msg);
    }

    @Override
    protected void onRequestSuccess(int requestCode, String msg) {
        super.onRequestSuccess(requestCode, msg);
        sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
        Debugger.printUserOperationInfo("S");
        showToast("暂停成功");
        Intent backIntent = new Intent(SheetPauseActivity.this, SheetDetailActivity.class);
        backIntent.putExtra("statu","6");
        // The caller receives result code 101 and the "statu" extra; the received-orders screen is
        // closed too, through its static reference.
        setResult(101,backIntent);
        Distribute_received_Activity.mActivity.finish();
        finish();
    }
}

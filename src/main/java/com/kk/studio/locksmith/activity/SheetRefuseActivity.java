/*
 * Refuses a work order: the user types a cause for the sheet number passed in the "SheetNo" extra.
 * Submit calls getIndentInfo with the handler and R.id.refuse_submit, and the handler's case for
 * that code runs handleSheet. handleSheet requires a non-empty cause, shows the progress dialog
 * and sends the refuse status with the cause to startWebQuestService. The request's outcome
 * arrives in onRequestSuccess or onRequestFaild, which dismiss the dialog. Success opens
 * MainActivity with "chengFragment" set to "fragment2", finishes whichever distribute screen is
 * still referenced and closes this one.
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

/**
 * 拒单界面,输入拒接原因拒单
 */
public class SheetRefuseActivity extends BaseSigActivity{

    private String sheetNo;
    private TextView sheetNoView;
    private EditText cause;
    private Button submit;
    private Button back;
    private ProgressDialog progressDialog;

    /**
     * Message codes for showing and dismissing the dialog, compared against msg.what alongside
     * R.id.refuse_submit.
     */
    protected static final int WHAT_SHOW_PROGRESSDIALOG = 65564;
    protected static final int WHAT_DISMISS_PROGRESSDIALOG = 65565;

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The submit button's resource id doubles as a message code; it is the code passed
                // to getIndentInfo in the click listener.
                case R.id.refuse_submit:
                    handleSheet();
                    break;

                case WHAT_SHOW_PROGRESSDIALOG:
                    if (progressDialog == null) {
                        initProgressDialog();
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

    private void initProgressDialog() {
        progressDialog = createProgressDialogPrompt(mContext, "正在拒单");

    }

    /**
     * 处理点击提交(拒单)按钮事件
     */
    public void handleSheet() {

        String causeText = cause.getText().toString();
        // An empty cause only shows a toast: no dialog is shown and no request is sent.
        if ("".equals(causeText)) {
            showToast("请输入拒接原因");
        } else {
            Debugger.printUserOperationInfo("R");
            // The dialog is shown only after the cause passes the check, so there is nothing to
            // dismiss on the empty path.
            sendUIMessageToHandler(handler, WHAT_SHOW_PROGRESSDIALOG);
            Bundle dataBundle = new Bundle();
            dataBundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_NO, sheetNo);
            dataBundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_STATUS,
                    GlobalConstants.SheetStatusCode.REFUSE_SHEET);
            // The cause text is sent unchanged as the description.
            dataBundle.putString(GlobalConstants.HttpParams.UPLOAD_SHEET_EXTRAS_DESCRIPTION, cause.getText().toString());
            startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOAD_SHEETSTATUS, dataBundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_refuse);
        setupTitle("拒接工单");
        // mContext is set before initProgressDialog, which needs it to create the dialog.
        mContext = this;

        back = (Button) findViewById(R.id.refuse_back);
        submit = (Button) findViewById(R.id.refuse_submit);
        sheetNoView = (TextView) findViewById(R.id.refuse_sheet_no);
        cause = (EditText) findViewById(R.id.refuse_cause);

        initProgressDialog();

        Intent recIntent = getIntent();
        Bundle ParamBundle = recIntent.getExtras();
        // Reads the sheet number from the extras, which must be present or getString is called on
        // null.
        sheetNo = ParamBundle.getString("SheetNo");
        sheetNoView.setText(sheetNo);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发消息给后台处理，判断工单状态是否改变
                getIndentInfo(handler,R.id.refuse_submit,sheetNo);
            }
        });

    }

    @Override
    protected void onRequestFaild(int requestCode, String msg) {

        super.onRequestFaild(requestCode, msg);
        Debugger.printUserOperationInfo("F");
        sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
        showToast(msg);
    }

    @Override
    protected void onRequestSuccess(int requestCode, String msg) {

        super.onRequestSuccess(requestCode, msg);

        sendUIMessageToHandler(handler, WHAT_DISMISS_PROGRESSDIALOG);
        showToast("拒单成功");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("chengFragment", "fragment2");
        // DistributeActivity is checked first, and at most one of the two screens is finished.
        if (DistributeActivity.mActivity != null)
            DistributeActivity.mActivity.finish();
        else if(Distribute_received_Activity.mActivity != null)
            Distribute_received_Activity.mActivity.finish();
        startActivity(intent);
        finish();
    }


}

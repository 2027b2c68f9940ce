package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;

/**
 * 意见反馈: sends the text with the legacy advice upload (WebRequestService request 19); the
 * answer comes back as ACTION_UPLOAD_ADVICE_COMPLETE.
 */
public class FeedbackActivity extends BaseActivity {

    EditText etFeedback;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupTitle("意见反馈");
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        progress = createProgressDialogPrompt(this, "正在提交...");
        findViewById(R.id.btn_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入您的意见或建议");
                    return;
                }
                progress.show();
                Bundle bundle = new Bundle();
                bundle.putString(GlobalConstants.HttpParams.UPLOAD_ADVICE_EXTRAS_DESCRIPTION, text);
                bundle.putString(GlobalConstants.HttpParams.UPLOAD_ADVICE_EXTRAS_VERSION, BuildConfig.VERSION_NAME);
                startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_UPLOADADVICE, bundle);
            }
        });
    }

    @Override
    protected void onRequestSuccess(int requestCode, String responseInfo) {
        super.onRequestSuccess(requestCode, responseInfo);
        progress.dismiss();
        showToast("提交成功，感谢您的反馈");
        finish();
    }

    @Override
    protected void onRequestFaild(int requestCode, String responseInfo) {
        super.onRequestFaild(requestCode, responseInfo);
        progress.dismiss();
        showToast(responseInfo);
    }
}

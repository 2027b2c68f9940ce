/*
 * Handles two password flows chosen by the PASSWORD_HANDLE_FLAG extra. "modifyPwd" shows the new
 * and confirm password fields, and "findPwd" shows the phone number field with its own title. The
 * submit listener checks the inputs of the active flow and calls handlePassword. handlePassword
 * shows a progress dialog and sends a REQUESTCODE_HANDLE_PASSWORD request through
 * startWebQuestService. Both request callbacks dismiss the dialog, and on success a changed
 * password is also stored locally before the screen closes.
 */
package com.kk.studio.locksmith.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Utils;

public class PasswordHandleActivity extends BaseActivity{
    private EditText phoneNumber;
    private EditText newPwd;
    private EditText confirmPwd;
    private View pwdFindView;
    private View pwdModifyView;
    private Button submit;
    private String pwdStatus = "";
    private ProgressDialog progress;
    private LocalDataStroage dataStroage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.password_manager_layout);
        setupTitle("修改密码");
        dataStroage = LocalDataStroage.getInstance();
        phoneNumber = (EditText) findViewById(R.id.pwd_no);
        newPwd = (EditText) findViewById(R.id.pwd_new);
        confirmPwd = (EditText) findViewById(R.id.pwd_confirm);
        pwdFindView = findViewById(R.id.pwd_find_view);
        pwdModifyView = findViewById(R.id.pwd_modify_view);
        // This is null when the extra is absent. Each comparison puts the constant first, so a
        // null status matches neither flow without throwing.
        pwdStatus = getIntent().getStringExtra("PASSWORD_HANDLE_FLAG");
        if("modifyPwd".equals(pwdStatus)) {
            setupTitle("修改密码");
            pwdFindView.setVisibility(View.GONE);
            pwdModifyView.setVisibility(View.VISIBLE);
        }
        submit = (Button) findViewById(R.id.pwd_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("modifyPwd".equals(pwdStatus) && newPwd.getText().toString().isEmpty()) {
                    showToast("请输入新密码");

                }
                // Any status other than "findPwd", including null, goes through the
                // confirm-password checks and not the phone checks.
                if(!"findPwd".equals(pwdStatus)) {
                    if(confirmPwd.getText().toString().isEmpty()) {
                        showToast("请输入确认密码");
                        return;
                    }
                    else if(!newPwd.getText().toString().equals(confirmPwd.getText().toString())) {
                        showToast("输入的新密码和确认密码不相同");
                        // Clearing the confirm field after a mismatch makes the user type it
                        // again.
                        confirmPwd.setText("");
                        return;
                    }
                    handlePassword();
                    return;
                }
                if(phoneNumber.getText().toString().isEmpty()) {
                    showToast("请输入手机号码");
                    return;
                }
                else if(!Utils.isCellphone(phoneNumber.getText().toString())) {
                    showToast("输入的手机号码错误");
                    return;
                }
                handlePassword();
            }
        });
        // The dialog is created before onCreate returns and so before any click can run, so
        // handlePassword never sees a null progress.
        initProgress();
        // Applied last, so for "findPwd" this title and visibility replace the ones set earlier.
        if("findPwd".equals(pwdStatus)) {
            setupTitle("找回密码");
            pwdFindView.setVisibility(View.VISIBLE);
            pwdModifyView.setVisibility(View.GONE);
        }

    }
    private void initProgress() {
        progress = createProgressDialogPrompt(mContext, "正在处理...");
    }
    @Override
    protected void onRequestFaild(int opcode, String msg) {
        super.onRequestFaild(opcode, msg);
        progress.dismiss();
        showToast(msg);
    }

    @Override
    protected void onRequestSuccess(int opcode, String ret) {
        super.onRequestSuccess(opcode, ret);
        progress.dismiss();
        if("modifyPwd".equals(pwdStatus)) {
            // Saves the text still in the new-password field, which passed the match with the
            // confirm field before the request was sent.
            dataStroage.setPassword(newPwd.getText().toString());
        }
        showToast("处理成功");
        finish();
    }
    private void handlePassword() {
        progress.show();
        Bundle localBundle = new Bundle();
        // For a status that is neither value, the bundle goes out with no flag and no fields.
        if("modifyPwd".equals(pwdStatus)) {
            localBundle.putString("PASSWORD_HANDLE_FLAG", "modifyPwd");
            localBundle.putString(GlobalConstants.HttpParams.MODIFY_PASSWORD_NEWPWD, newPwd.getText().toString());
        }
        if ("findPwd".equals(pwdStatus)) {
            localBundle.putString("PASSWORD_HANDLE_FLAG", "findPwd");
            localBundle.putString(GlobalConstants.HttpParams.FIND_PASSWORD_CELLPHONE, phoneNumber.getText().toString());
        }
        // The dialog shown above is dismissed in onRequestSuccess or onRequestFaild.
        startWebQuestService(GlobalConstants.HttpRequestConstants.REQUESTCODE_HANDLE_PASSWORD, localBundle);
    }
}

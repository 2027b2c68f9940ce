package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.storage.LocalDataStroage;

/**
 * 个人信息: the signed-in account (phone number) and app version; the filed personal details are
 * opened from here (InformationActivity).
 */
public class PersonalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        setupTitle("个人信息");
        ((TextView) findViewById(R.id.tv_personal_phone)).setText("账号：" + LocalDataStroage.getInstance().getTerminal(""));
        ((TextView) findViewById(R.id.tv_personal_version)).setText("版本：" + BuildConfig.VERSION_NAME);
        findViewById(R.id.tv_personal_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalActivity.this, InformationActivity.class));
            }
        });
    }
}

/*
 * Shows a fixed example page from the activity_user_example layout under its title, and reports
 * page start, page end and session time to the analytics agent in onResume and onPause.
 */
package com.kk.studio.locksmith.activity;

import android.os.Bundle;

import com.kk.studio.locksmith.R;
import com.umeng.analytics.MobclickAgent;

public class UserExampleActivity extends BaseActivity_v2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_user_example);
        setTvTitle("支付宝示例");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserExampleActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // These calls pair with those in onResume, so each visit is timed.
        MobclickAgent.onPageEnd("UserExampleActivity");
        MobclickAgent.onPause(this);
    }

}

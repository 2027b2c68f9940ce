/*
 * Shows the "服务流程" page by placing the activitynotice2 layout in the base activity's frame; all
 * its content comes from that layout. Umeng page tracking is paired across onResume and onPause.
 */
package com.kk.studio.locksmith.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.kk.studio.locksmith.R;
import com.umeng.analytics.MobclickAgent;

public class NoticeActivity2 extends BaseActivity_v2{
    ImageView pic;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoticeActivity2");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoticeActivity2");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activitynotice2);
        setTvTitle("服务流程");
    }
}

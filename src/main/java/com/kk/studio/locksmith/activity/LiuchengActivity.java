/*
 * Shows the guarantee-process page: it sets the layout and title on create and reports page start
 * and end to the analytics agent on resume and pause.
 */
package com.kk.studio.locksmith.activity;

import android.os.Bundle;

import com.kk.studio.locksmith.R;
import com.umeng.analytics.MobclickAgent;

public class LiuchengActivity extends BaseActivity_v2 {
	
	@Override
   public void onResume() {
		super.onResume();
		// The page name passed here must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("LiuchengActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
  public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("LiuchengActivity");
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetContentLayout(R.layout.activity_liucheng);
		setTvTitle("担保流程");
	}

}

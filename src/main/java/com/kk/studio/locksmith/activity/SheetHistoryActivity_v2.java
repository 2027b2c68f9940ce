/*
 * Shows the user's work orders as two swipeable tabs, one for GRFragment and one for FXFragment.
 * The pages sit in a ViewPager and are labelled by an EasySlidingTabs strip. Back always returns
 * to SheetMainActivity_v2.
 */
package com.kk.studio.locksmith.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telvalin.easyslidingtabs.widget.EasySlidingTabs;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.adapter.TabsFragmentAdapter;
import com.kk.studio.locksmith.fragment.FXFragment;
import com.kk.studio.locksmith.fragment.GRFragment;

import java.util.LinkedList;
import java.util.List;

public class SheetHistoryActivity_v2 extends BaseActivity {

	private EasySlidingTabs easySlidingTabs;
	private ViewPager easyVP;
	/**
	 * Title i labels fragments.get(i), so the two arrays must stay in the same order.
	 */
	public static final String[] titles = { "个人工单", "分享工单" };

	private TabsFragmentAdapter adapter;
	List<Fragment> fragments;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.sheet_history_v2);

		setupTitle("我的工单", SheetMainActivity_v2.class);

		easySlidingTabs = (EasySlidingTabs) findViewById(R.id.easy_sliding_tabs);
		easyVP = (ViewPager) findViewById(R.id.easy_vp);

		fragments = new LinkedList<Fragment>();
		GRFragment grFragment = GRFragment.getInstance();
		FXFragment fxFragment = FXFragment.getInstance();
		
		fragments.add(grFragment);
		fragments.add(fxFragment);
		// The adapter takes titles and pages together; a new tab needs an entry in both.
		adapter = new TabsFragmentAdapter(getSupportFragmentManager(), titles,
				fragments);
		easyVP.setAdapter(adapter);
		// Called after setAdapter so the tab strip can read the pages and titles from the pager's
		// adapter.
		easySlidingTabs.setViewPager(easyVP);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Starts SheetMainActivity_v2 and finishes instead of returning to whatever screen was
		// below.
		startActivity(new Intent(this, SheetMainActivity_v2.class));
		finish();
	}
}

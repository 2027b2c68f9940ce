/*
 * Switches one container, R.id.rl_fragment, between InfoFragment1 and InfoFragment2 each time the
 * right-hand title text is tapped, and swaps the page title and that text to match. Fragments are
 * added once under the tags "TAG1" and "TAG2", then only hidden or shown, so each keeps its state
 * across switches. isFragment1 records which one is visible and decides the direction of the next
 * switch.
 */
package com.kk.studio.locksmith.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.fragment.InfoFragment1;
import com.kk.studio.locksmith.fragment.InfoFragment2;
import com.kk.studio.locksmith.retrofit.bean.BaseSheetBean;

public class InformationActivity extends BaseActivity_v2{
    private FragmentManager fm;
    private FragmentTransaction trans;
    Fragment fragment1;
    Fragment fragment2;
    /**
     * True while InfoFragment1 is visible; it is flipped after every switch so the next tap goes
     * the other way.
     */
    private boolean isFragment1 = true;//用于切换类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_information);
        setTvTitle("个人备案");
        tvRightText.setText("企业备案");
        tvRightText.setVisibility(View.VISIBLE);
        // The screen opens on InfoFragment1, matching the initial title and right text set just
        // above.
        changeFragment(0);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_right_text})
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right_text:
                // Example: on the first tap isFragment1 is true, so InfoFragment2 is shown, the
                // title becomes "企业备案", the right text becomes "个人备案" and the flag turns false;
                // the next tap reverses all three.
                if (isFragment1) {
                    changeFragment(1);
                    switchTitle(1);
                    isFragment1 = false;
                } else {
                    changeFragment(0);
                    switchTitle(0);
                    isFragment1 = true;
                }
                break;
        }
    }

    /**
     * 切换tab标题
     */
    private void switchTitle(int i) {
        if (i == 0) {
            setTvTitle("个人备案");
            tvRightText.setText("企业备案");
        } else {
            setTvTitle("企业备案");
            tvRightText.setText("个人备案");
        }
    }

    /**
     * 切换界面
     *
     * @param i 0：个人界面 1：企业界面
     */
    private void changeFragment(int i) {


        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        switch (i) {
            case 0:
                // Both fragments are looked up by tag, so hideTab can hide one the manager still
                // holds even when the fields are null, for example after the activity is
                // recreated.
                fragment1 = fm.findFragmentByTag("TAG1");
                fragment2 = fm.findFragmentByTag("TAG2");
                // Everything is hidden before adding or showing one fragment, so only one is
                // visible at a time.
                hideTab(trans);
                if(fragment1==null){
                    fragment1 = new InfoFragment1();
                    // Added only on first use, under its tag, so later switches find it by tag and
                    // show it instead of making a new one.
                    trans.add(R.id.rl_fragment, fragment1, "TAG1");
                }else {
                    trans.show(fragment1);
                }
                break;

            case 1:
                // Only fragment2 is looked up here; fragment1 is the reference kept from the
                // previous switch, and hideTab hides it if it is not null.
                fragment2 = fm.findFragmentByTag("TAG2");
                hideTab(trans);
                if(fragment2==null){
                    fragment2 = new InfoFragment2();
                    trans.add(R.id.rl_fragment, fragment2, "TAG2");
                }else {
                    trans.show(fragment2);
                }

                break;
        }
        // Hiding, adding and showing take effect together in this one commit.
        trans.commit();
    }

    /**
     * 隐藏所有Fragment
     */
    private void hideTab(FragmentTransaction transaction) {
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
    }

    /**
     * Accepts a BaseSheetBean result and takes no action; failed likewise ignores its message.
     */
    public void success(BaseSheetBean t) {

    }

    public void failed(String msg) {

    }


}

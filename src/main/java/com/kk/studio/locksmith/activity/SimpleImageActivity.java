/*
 * Full-screen image viewer. It reads a start "position" and an "imgs" list of image addresses from
 * the launching intent, then builds one zoomable PhotoView page per entry, loaded by Glide. The
 * pages go into a BuildingLayoutViewpagerAdapter on a HackyViewPager. A page listener keeps the
 * "n/total" title in step, and a tap on any image toggles the toolbar through the shared isVisible
 * flag.
 */
package com.kk.studio.locksmith.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.adapter.BuildingLayoutViewpagerAdapter;
import com.kk.studio.locksmith.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SimpleImageActivity extends BaseActivity {

    private static final String TAG = "SimpleImageActivity";
    private BuildingLayoutViewpagerAdapter adapter;
    private List<String> imgList;
    private List<View> viewList;

    HackyViewPager viewpager;

    //ViewPager设置数字标题
    TextView action_title;

    private Handler handler;

    /**
     * Shared by every page, so a tap on any image flips the toolbar state for all of them.
     */
    private boolean isVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is drawn without the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_simple_image_layout);
        mContext = this;
        handler = new Handler();
        setupView();
        initBundle();
    }

    private void setupView() {
        setupTitle("查看图片");
        viewpager = (HackyViewPager) findViewById(R.id.viewpager);
        action_title = (TextView) findViewById(R.id.action_title);
    }

    private void initBundle() {
        int position = 0;
        // If reading the extras throws, the error is printed and position stays 0.
        try {
            position = getIntent().getIntExtra("position", 0);
            imgList = getIntent().getStringArrayListExtra("imgs");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no images the method returns before an adapter is set, so the pager stays empty and
        // the title is never filled.
        if (imgList == null || imgList.size() == 0) {
            return;
        }
        viewList = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            View v = getLayoutInflater().inflate(R.layout.item_imageview, null, false);
            PhotoView iv = (PhotoView) v.findViewById(R.id.pic);
            Glide.with(mContext).load(imgList.get(i)).into(iv);
            // The attacher gives the PhotoView zoom and tap handling. update() refreshes it once
            // the view is set up.
            PhotoViewAttacher attacher = new PhotoViewAttacher(iv);
            attacher.update();

            attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // The toolbar toggle is posted to the main-thread handler, so it runs after
                    // the tap callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any exception here, for example a missing ly_toolbar, is
                                // swallowed and the flag is left unchanged.
                                findViewById(R.id.ly_toolbar).setVisibility(isVisible ? View.GONE : View.VISIBLE);
                                isVisible = !isVisible;
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            viewList.add(v);
        }
        adapter = new BuildingLayoutViewpagerAdapter(viewList);
        viewpager.setAdapter(adapter);
        // The title is set before the jump because onPageSelected may not fire when the start page
        // is already current. For example, position 2 with 5 images shows "3/5".
        setupTips(position);
        viewpager.setCurrentItem(position);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setupTips(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTips(int position) {
        if (imgList != null) {
            // Converts the 0-based index to a 1-based count over the list size.
            action_title.setText((position + 1) + "/" + imgList.size());
        }
    }
}

package com.kk.studio.locksmith.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.adapter.BuildingLayoutViewpagerAdapter;
import com.kk.studio.locksmith.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen photo viewer: the photos (URLs) as zoomable pages to swipe through, with an "n/m"
 * counter. A tap on a photo closes it. Built with
 * ZoomPhotoView.size(counterSp).bacColor(background).color(counterColor).current(first).build(),
 * then addImages(urls) and show(fragmentManager, tag).
 */
public class ZoomPhotoView extends DialogFragment {

    private static final String KEY_SIZE = "size";
    private static final String KEY_BAC_COLOR = "bacColor";
    private static final String KEY_COLOR = "color";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_IMAGES = "images";

    public static Builder size(float size) {
        return new Builder(size);
    }

    public void addImages(ArrayList<String> images) {
        ArrayList<String> all = getArguments().getStringArrayList(KEY_IMAGES);
        all.addAll(images);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        final List<String> images = args.getStringArrayList(KEY_IMAGES);

        View root = inflater.inflate(R.layout.zoom_photo_view, container, false);
        root.setBackgroundColor(args.getInt(KEY_BAC_COLOR));
        HackyViewPager pager = (HackyViewPager) root.findViewById(R.id.zoom_photo_pager);
        final TextView tvIndicator = (TextView) root.findViewById(R.id.zoom_photo_indicator);
        tvIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, args.getFloat(KEY_SIZE));
        tvIndicator.setTextColor(args.getInt(KEY_COLOR));

        List<View> pages = new ArrayList<>();
        for (String url : images) {
            View page = inflater.inflate(R.layout.zoom_photo_item, pager, false);
            PhotoView photoView = (PhotoView) page.findViewById(R.id.zoom_photo_image);
            Glide.with(this).load(url).into(photoView);
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            attacher.update();
            attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dismiss();
                }
            });
            pages.add(page);
        }
        pager.setAdapter(new BuildingLayoutViewpagerAdapter(pages));
        int current = Math.max(0, Math.min(args.getInt(KEY_CURRENT), images.size() - 1));
        pager.setCurrentItem(current);
        tvIndicator.setText((current + 1) + "/" + images.size());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndicator.setText((position + 1) + "/" + images.size());
            }
        });
        return root;
    }

    public static class Builder {
        private final float size;
        private int bacColor = Color.BLACK;
        private int color = Color.WHITE;
        private int current;

        Builder(float size) {
            this.size = size;
        }

        public Builder bacColor(int bacColor) {
            this.bacColor = bacColor;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder current(int current) {
            this.current = current;
            return this;
        }

        public ZoomPhotoView build() {
            Bundle args = new Bundle();
            args.putFloat(KEY_SIZE, size);
            args.putInt(KEY_BAC_COLOR, bacColor);
            args.putInt(KEY_COLOR, color);
            args.putInt(KEY_CURRENT, current);
            args.putStringArrayList(KEY_IMAGES, new ArrayList<String>());
            ZoomPhotoView view = new ZoomPhotoView();
            view.setArguments(args);
            return view;
        }
    }
}

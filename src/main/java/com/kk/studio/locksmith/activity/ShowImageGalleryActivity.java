/*
 * Shows the photos whose paths are stored as a comma-separated string in LocalDataStroage, as a
 * Gallery strip of thumbnails above an ImageSwitcher holding the selected image. onCreate reads
 * and filters the stored paths twice, once into the array used on selection and once into the
 * adapter, so positions match only while both reads see the same string. Selecting a strip item
 * loads the path at the same index into the switcher with a slide animation.
 */
package com.kk.studio.locksmith.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.ArrayList;
import java.util.List;

public class ShowImageGalleryActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	private ImageSwitcher mSwitcher;
	private Gallery mGallery;
	private List<String> imagePathList;
	private String list[] = null;

	private int downX, upX;

	private LocalDataStroage dataStroage;

	/**
	 * The extension is the text after the last dot, lowercased; with no dot, lastIndexOf gives -1,
	 * so the whole name is tested. For example, "/x/123.JPEG" gives "jpeg", which is accepted.
	 */
	private boolean checkIsImageFile(String fName) {
		boolean isImageFile = false;
		// 获取扩展名
		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase();
		if (FileEnd.equals("jpg") || FileEnd.equals("gif")
				|| FileEnd.equals("png") || FileEnd.equals("jpeg")
				|| FileEnd.equals("bmp")) {
			isImageFile = true;
		} else {
			isImageFile = false;
		}
		return isImageFile;
	}

	/**
	 * A null store gives an empty list. Kept entries stay in stored order and non-image names are
	 * dropped.
	 */
	private List<String> getImagePathFromSD() {
		List<String> it = new ArrayList<String>();
		String imageStr=dataStroage.getImagePaths(null);
		String[] tempStr=new String[0];
		if(imageStr!=null){
			tempStr=imageStr.split(",");
		}
		for(int i=0;i<tempStr.length;i++){
			if(checkIsImageFile(tempStr[i])){
				it.add(tempStr[i]);
			}
		}
		return it;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_gallery);
		setupTitle("照片浏览");
		mContext = this;
		dataStroage = LocalDataStroage.getInstance();
		mGallery = (Gallery) findViewById(R.id.gallery);
		imagePathList = getImagePathFromSD();
		// The array is indexed by onItemSelected with the gallery's position.
		list = imagePathList.toArray(new String[imagePathList.size()]);
		mSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
		mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				ImageView i = new ImageView(ShowImageGalleryActivity.this);
				i.setBackgroundColor(0x00000000);
				// MATRIX scale type with an identity matrix draws the image unscaled from the
				// top-left corner.
				i.setScaleType(ImageView.ScaleType.MATRIX);
				i.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				return i;
			}
		});
		// 应用动画
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.in_right_left));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.out_right_left));
		// gallery 控件跨style应用
		mGallery.setAdapter(new ImageAdapter(mContext,getImagePathFromSD()));
		mGallery.setOnItemSelectedListener(this);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the array built in onCreate, which lines up with the adapter's
		// separately read list.
		String name = list[position];
		mSwitcher.setImageURI(Uri.parse(name));
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> paths;
		public ImageAdapter(Context c, List<String> imagePathList) {
			mContext = c;
			paths=imagePathList;
		}

		public int getCount() {
			return paths.size();
		}

		/**
		 * getItem returns the position itself rather than a path.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view and a full-resolution decode are made on each call; convertView is not
			// reused.
			ImageView i = new ImageView(mContext);
			i.setImageBitmap(BitmapFactory
					.decodeFile(paths.get(position).toString()));
			i.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each thumbnail is 240 px wide, from 320 * 3 / 4, and wraps its height.
			i.setLayoutParams(new Gallery.LayoutParams(320 * 3 / 4, Gallery.LayoutParams.WRAP_CONTENT));
			// Reads the first attribute of the Gallery styleable as a background resource, giving
			// 0 when the theme does not set it.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery);
			int selectionItemID = a.getResourceId(0, 0);
			a.recycle();
			i.setBackgroundResource(selectionItemID);
			return i;
		}
	}
}

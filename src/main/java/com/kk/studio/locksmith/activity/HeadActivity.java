/*
 * Shows the user's current avatar from the "imgUrl" extra and lets them replace it with one image
 * chosen through the shared ImagePicker, either by opening the camera directly or by browsing
 * images. The picker is set to single, rectangular, cropped selection with an 800-pixel crop frame
 * and a 1000 by 1000 pixel output. When a pick returns, the first image is displayed at once and
 * its path is uploaded through ImageUploadPresenter with the terminal value from LocalDataStroage.
 * success and failed report the outcome as toasts.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.retrofit.presenter.ImageUploadPresenter;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.GlideImageLoader;
import com.kk.studio.locksmith.utils.LogUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HeadActivity extends BaseActivity_v2 {

    public final static int IMAGE_ITEM_ADD = -1;
    /**
     * Both buttons launch the picker with this code, and onActivityResult only uploads when the
     * result comes back under it.
     */
    public final static int REQUEST_CODE_SELECT = 100;
    public final static int REQUEST_CODE_PREVIEW = 101;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    private LocalDataStroage dataStroage;
    /**
     * Created in the constructor, so it exists before onCreate runs.
     */
    ImageUploadPresenter presenter ;

    ImagePicker imagePicker;
    /**
     * Holds the last picked items; the browse button passes them back to the picker under
     * "IMAGES".
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HeadActivity"); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HeadActivity");
        MobclickAgent.onPause(this);
    }

    public HeadActivity(){
        presenter = new ImageUploadPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_head);
        setTvTitle("头像");
        // Extras must be present whenever there is an intent, since getExtras() is dereferenced
        // directly.
        if(getIntent()!=null){
            //加载头像
            String url = getIntent().getExtras().getString("imgUrl");
            Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.ic_default_pic)
                    .into(ivHead);

            // The picker is configured only in this branch, and onViewClicked uses imagePicker, so
            // both buttons depend on it being set here.
            initImagePicker();
        }
    }


    @OnClick({R.id.tv_bendi, R.id.tv_xiangce})
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_xiangce:
                // imagePicker is the same instance returned by ImagePicker.getInstance(), so these
                // two calls reset single selection with a limit of 1 on one shared picker before
                // each launch.
                imagePicker.setMultiMode(false);
                ImagePicker.getInstance().setSelectLimit(1);
                Intent intent1 = new Intent(HeadActivity.this, ImageGridActivity.class);
                intent1.putExtra("TAKE", true); // 是否是直接打开相机
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            case R.id.tv_bendi:
                imagePicker.setMultiMode(false);
                ImagePicker.getInstance().setSelectLimit(1);
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Passing the previous pick lets the picker start with it selected; it is null
                // before the first pick.
                intent.putExtra("IMAGES", images);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                break;
        }
    }


    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);  //单选
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick is reported with resultCode 1004 and its items under "extra_result_items"; only
        // this path uploads.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if(images!=null && !images.isEmpty()){
                    Glide.with(this)
                            .load(images.get(0).path)
                            .error(null)
                            .into(ivHead);
                    LogUtils.e("imagePath:" + images.get(0).path);
                    // Only the first item is uploaded, which matches the selection limit of 1.
                    upLoadImage(images.get(0).path);
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if(images!=null){
                    Glide.with(this)
                            .load(images.get(0).path)
                            .error(null)
                            .into(ivHead);
                }
            }
        }
    }

    private void upLoadImage(String imagePath) {
        dataStroage = LocalDataStroage.getInstance();
        // The terminal value is read with "" as its default argument, and the image is sent by its
        // local file path.
        presenter.uploadImg(dataStroage.getTerminal(""), imagePath);
    }


    public void success(Object result) {
        // result must not be null, since its text is logged before the success toast is shown.
        LogUtils.i(result.toString());
        Toast.makeText(HeadActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
    }

    public void failed(String message) {
        Toast.makeText(HeadActivity.this,message,Toast.LENGTH_SHORT).show();
    }

}

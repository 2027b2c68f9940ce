/*
 * Shows a QR code for an OAuth-style link whose state parameter carries the stored terminal
 * number. Saving writes the bitmap to LocalConstants.QR_IMAGE_PATH, asks the media scanner to
 * index it, and returns RESULT_OK, which makes WxPayBindActivity close too.
 */
package com.kk.studio.locksmith.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.DensityUtil;
import com.kk.studio.locksmith.utils.FileUtils;
import com.kk.studio.locksmith.utils.LocalConstants;
import com.kk.studio.locksmith.utils.QRCodeUtil;
import com.kk.studio.locksmith.utils.UrlUtil;

import java.io.File;

/**
 * 绑定微信二维码
 */

public class WxPayBindConfirmActivity extends BaseActivity_v2 {

    @BindView(R.id.iv_qr)
    ImageView ivQr;
    private Bitmap mBitmap;

    private LocalDataStroage dataStroage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_wxpay_confirm);
        setTvTitle("绑定微信");
        dataStroage = LocalDataStroage.getInstance();
        createQr();
    }

    /**
     * 创建二维码
     */
    private void createQr() {
        // Appends code-flow parameters to UrlUtil.WX_QR; the terminal number goes in state, and
        // the link ends in the redirect fragment.
        String qrUrl = UrlUtil.WX_QR + "&response_type=code&scope=snsapi_userinfo&state=";
        String qrStr = qrUrl + dataStroage.getTerminal("") + "#wechat_redirect";
        // Square bitmap of 240dp converted to pixels for this screen's density.
        int wh = DensityUtil.dip2px(this, 240.0F);
        mBitmap = QRCodeUtil.createQRCodeBitmap(qrStr, wh, wh);
        ivQr.setImageBitmap(mBitmap);
    }

    @Override
    @OnClick(R.id.tv_save_image)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_save_image) {
            String realFilePath = LocalConstants.QR_IMAGE_PATH;
            //保存图片
            FileUtils.saveImg(realFilePath, mBitmap);

            //通知媒体库扫描保存的图片
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            Uri uri = Uri.fromFile(new File(realFilePath));

            intent.setData(uri);

            sendBroadcast(intent);

            // RESULT_OK tells WxPayBindActivity to finish after this one closes.
            setResult(RESULT_OK);
            finish();
        }
    }
}

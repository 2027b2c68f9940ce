/*
 * Displays one of two bundled HTML agreements from the app assets in a WebView, chosen by the
 * integer extra "agreementType".
 */
package com.kk.studio.locksmith.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.kk.studio.locksmith.R;

/**
 * activity 服务协议
 */
public class AgreementActivity extends BaseActivity_v2 {

    @BindView(R.id.wv_ag)
    WebView wv_ag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_agreement);
        setTvTitle("服务协议");

        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        wv_ag.setWebViewClient(new WebViewClient());
        wv_ag.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = wv_ag.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);//隐藏原生的缩放控件
        // A wide viewport combined with overview mode scales the page so its full width fits the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Renders page text at 140 percent of its normal size.
        webSettings.setTextZoom(140);
        wv_ag.setVerticalScrollBarEnabled(false);   //禁止显示滚动条
        String url = "file:///android_asset/";
        // A missing extra defaults to 0, the service agreement, and 1 selects the locksmith
        // agreement. Any other value leaves the URL pointing at the asset folder itself.
        int agreementType = this.getIntent().getIntExtra("agreementType", 0);
        if (agreementType == 0) {
            url = url + "agreement_service.html";
        } else if (1 == agreementType) {
            url = url + "agreement_locksmith.html";
        }
        wv_ag.loadUrl(url);
    }
}

package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class c extends com.pingplusplus.android.e {

    boolean o = true;

    public c(Activity activity, JSONObject charge) {
        super(activity, charge);
    }

    @Override
    protected void a(JSONObject charge) {
        h = charge.optString("channel");
        JSONObject credential = charge.optJSONObject("credential");
        String key;
        // For qgbc_wap the credential is nested under the channel name and the value is its url
        // field. Other channels store the value directly under the channel name.
        if ("qgbc_wap".equals(h)) {
            credential = credential.optJSONObject(h);
            key = "url";
        } else {
            key = h;
        }

        c_3 = credential.optString(key);
        a(c_3, null);
    }

    @Override
    protected void a() {
        a_3.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL, and true blocks it. o starts true
                // so the first navigation is allowed, and after that it depends on the last
                // finished page.
                if (o) {
                    return false;
                } else {
                    return true;
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (url != null) {
                    if (url.contains("sysmem")) {
                        // Only a finished page whose URL contains "sysmem" allows further
                        // navigation.
                        o = true;
                    } else {
                        o = false;
                    }
                }
            }
        });
        a_3.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                a(filePathCallback);
                // Returning true means filePathCallback must be answered later; it is kept in l
                // until the result for request code 2 arrives.
                return true;
            }
        });
    }

    private void a(ValueCallback<Uri[]> filePathCallback) {
        this.l = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        b_3.startActivityForResult(chooser, 2);
    }
}

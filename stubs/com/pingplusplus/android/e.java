/* Stand-in for Ping++'s channel base class com.pingplusplus.android.e (no registry serves it): what the first
   commit's a.c (the web-page channels) builds on. It keeps the activity (b_3), a WebView (a_3) and the charge;
   b() lets the subclass set up the WebView (a()) and read the charge (a(JSONObject)), which loads the channel's
   page through a(url, postData). Pingpp here answers unpaid and never starts a channel. */
package com.pingplusplus.android;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

public abstract class e {

    protected final Activity b_3;
    protected final WebView a_3;
    protected final JSONObject charge;
    /** The charge's channel, e.g. "alipay_wap". */
    protected String h;
    /** The page or form the channel opens. */
    protected String c_3;
    /** A file chooser of the page waiting for the result of request code 2. */
    protected ValueCallback<Uri[]> l;

    public e(Activity activity, JSONObject charge) {
        this.b_3 = activity;
        this.charge = charge;
        this.a_3 = new WebView(activity);
    }

    /** Sets up the WebView, then opens the charge's page in it. */
    public void b() {
        a();
        a(charge);
    }

    protected abstract void a(JSONObject charge);

    protected abstract void a();

    /** Loads url in the WebView, posting postData when there is some. */
    protected void a(String url, String postData) {
        if (postData == null) {
            a_3.loadUrl(url);
        } else {
            a_3.postUrl(url, postData.getBytes());
        }
    }
}

/* Stand-in for Umeng share's WXCallbackActivity (no registry serves it): the screen WeChat calls back after a share
   or login. No WeChat SDK is here, so there is never a callback to hand on; it closes at once. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

/*
 * Activity that inherits all of its behaviour from the Umeng WeChat callback activity and adds
 * nothing.
 */
package com.kk.studio.locksmith.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

/* Stand-in for Aliyun push's PushServiceFactory (no registry serves it): the push service only records which
   account is bound (no push cloud is reached; the app's own XMPP link delivers orders) and calls back success. */
package com.alibaba.sdk.android.push.noonesdk;

import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        private String account;

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            Log.i("PushServiceFactory", "bound account " + account);
            if (callback != null) callback.onSuccess(account);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            Log.i("PushServiceFactory", "unbound account " + account);
            account = null;
            if (callback != null) callback.onSuccess("");
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}

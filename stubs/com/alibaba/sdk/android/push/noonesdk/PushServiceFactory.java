/* Stand-in for Aliyun push's PushServiceFactory (no registry serves it): the push service records which
   account is bound (no push cloud is reached) and calls back success. push() is the push cloud's side, for
   tests and tries: a message sent to the bound account reaches the app as the start of the service it
   declares for ACTION_MESSAGE, the message's fields as string extras. */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Map;

public class PushServiceFactory {

    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.MESSAGE";

    private static String account;

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void bindAccount(String name, CommonCallback callback) {
            synchronized (PushServiceFactory.class) {
                account = name;
            }
            Log.i("PushServiceFactory", "bound account " + name);
            if (callback != null) callback.onSuccess(name);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            synchronized (PushServiceFactory.class) {
                Log.i("PushServiceFactory", "unbound account " + account);
                account = null;
            }
            if (callback != null) callback.onSuccess("");
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    /** Delivers a message sent to the account; false when this device has not bound it. */
    public static synchronized boolean push(Context context, String to, Map<String, String> fields) {
        if (account == null || !account.equals(to)) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        for (Map.Entry<String, String> field : fields.entrySet()) {
            intent.putExtra(field.getKey(), field.getValue());
        }
        context.startService(intent);
        return true;
    }
}

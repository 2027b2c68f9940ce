/* Stand-in for Aliyun push's CloudPushService (no registry serves it): binds this device to an account name. */
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}

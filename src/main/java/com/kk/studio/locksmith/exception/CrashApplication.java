package com.kk.studio.locksmith.exception;

import android.content.Context;

/**
 * The Application class that the manifest declares; LocalDataStroage and WebRequestManager take
 * their context from getContext().
 */
public class CrashApplication extends VftcApplication {

    public static Context getContext() {
        return getInstance();
    }
}

package com.kk.studio.locksmith.exception;

import android.app.Application;

import com.google.gson.Gson;

/**
 * The app's Application: SPUtil and the phone book read it through getInstance(), and its one Gson
 * parses what the app stores as JSON.
 */
public class VftcApplication extends Application {

    private static VftcApplication instance;

    public Gson mGson = new Gson();

    public static VftcApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}

package com.kk.studio.locksmith.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in SharedPreferences. get/put use the app's file LocalConstants.APP_NAME; the
 * *Preference(s) methods name the file themselves.
 */
public class SPUtil {

    public static void put(Context context, String key, String value) {
        setStringPreferences(context, LocalConstants.APP_NAME, key, value);
    }

    public static Object get(Context context, String key, String defaultValue) {
        return getStringPreference(context, LocalConstants.APP_NAME, key, defaultValue);
    }

    public static void setStringPreferences(Context context, String spName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String spName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }
}

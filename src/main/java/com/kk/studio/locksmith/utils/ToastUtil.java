package com.kk.studio.locksmith.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Callers pass either a string resource id (R.string.no_result) or a map search result code
     * (e.g. 1802). Resource ids carry a package id in their top byte, result codes do not, so a
     * code is shown as a number.
     */
    public static void show(Context context, int info) {
        if ((info >>> 24) != 0) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "错误码：" + info, Toast.LENGTH_SHORT).show();
        }
    }
}

package com.kk.studio.locksmith.utils;

import android.content.Context;

import java.io.File;

/**
 * Wipes the app's local data on logout.
 */
public class DataCleanManager {

    /**
     * Deletes the app's caches (internal and external), databases, shared preferences and files.
     */
    public static void cleanApplicationData(Context context) {
        Utils.clearCache(context);
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        deleteFilesIn(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
        deleteFilesIn(context.getFilesDir());
    }

    /**
     * Deletes everything below dir, keeping dir itself.
     */
    static void deleteFilesIn(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesIn(file);
            }
            file.delete();
        }
    }
}

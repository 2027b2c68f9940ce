package com.kk.studio.locksmith.version;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.kk.studio.locksmith.BuildConfig;
import com.kk.studio.locksmith.http.HttRequestInterface;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;
import com.kk.studio.locksmith.utils.Debugger;
import com.kk.studio.locksmith.utils.UrlUtil;

import org.json.JSONObject;

/**
 * App update: isNeedAppUpdate asks the server for its latest version, downLoadNewVersionApp hands
 * the APK download to the system DownloadManager. The download id is kept in the preferences
 * "downloadplato" under "plato", where NotificationReceiver looks for it on DOWNLOAD_COMPLETE to
 * install the APK.
 */
public class DownloadManagerCustom {

    private static DownloadManagerCustom instance;
    private Context mContext;

    private DownloadManagerCustom(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DownloadManagerCustom getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerCustom(context);
        }
        return instance;
    }

    /**
     * Blocking; call it off the main thread. Returns 0: the new version name ("" when the installed
     * version is current), 1: the download URL; empty when the server could not be asked.
     */
    public SparseArray<String> isNeedAppUpdate(HttRequestInterface requestInterface) {
        String result = requestInterface.sendHttpGetRequest(UrlUtil.BASE_URL + "mobile/appVersion");
        SparseArray<String> versionInfo = new SparseArray<>();
        if (TextUtils.isEmpty(result) || TextUtils.isDigitsOnly(result)) {
            return versionInfo;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (!"success".equals(json.getString("result"))) {
                return versionInfo;
            }
            boolean isNewer = Integer.parseInt(json.getString("versionCode")) > BuildConfig.VERSION_CODE;
            versionInfo.put(0, isNewer ? json.getString("versionName") : "");
            versionInfo.put(1, json.getString("downloadUrl"));
            LocalDataStroage storage = LocalDataStroage.getInstance();
            storage.setBooleanProperty(GlobalConstants.StorageConstants.APP_HAS_NEW_VERSION, isNewer);
            storage.setStringProperty(GlobalConstants.StorageConstants.APP_NEW_VERSION_DESC, json.optString("description"));
            storage.setStringProperty(GlobalConstants.StorageConstants.ISFORCE_UPDATE, json.optString("isForceUpdate"));
            return versionInfo;
        } catch (Exception e) {
            Debugger.printException(e);
            return new SparseArray<>();
        }
    }

    /**
     * Returns whether the download could be queued.
     */
    public boolean downLoadNewVersionApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType("application/vnd.android.package-archive");
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "SJ_Android.apk");
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            long id = downloadManager.enqueue(request);
            mContext.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).edit().putLong("plato", id).apply();
            return true;
        } catch (Exception e) {
            Debugger.printException(e);
            return false;
        }
    }
}

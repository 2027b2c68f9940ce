/*
 * Logging helpers for Android Log. show splits long text into numbered chunks. The connection and
 * user-operation methods also pass the message to LogPrinter's file writer, but only when
 * LocalDataStroage reports the SOCEKT_CONNECTION_INFO_UPLOAD property as true.
 */
package com.kk.studio.locksmith.utils;

import android.util.Log;

import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.List;

public class Debugger {

    private static final String TAG = "Debugger";

    /**
     * A null log throws on trim, and an empty trimmed string logs nothing.
     */
    public static void show(String log) {
        // Example: a trimmed length of 4500 gives chunks 0–1999, 2000–3999 and 4000–4499, logged
        // under locksmith[0], [1] and [2].
        int index = 0;
        int maxLength = 2000;
        String sub;
        int i = 0;
        String text = log.trim();
        long length = text.length();

        // 分段打印，避免单条日志过长被截断
        while (index < length) {
            // The last chunk takes whatever remains, so substring never runs past the end.
            if (text.length() <= index + maxLength) {
                sub = text.substring(index);
            } else {
                sub = text.substring(index, index + maxLength);
            }
            index += maxLength;
            // Each chunk is trimmed again, so whitespace at a chunk boundary is dropped from the
            // output.
            Log.i("locksmith[" + i + "]", sub.trim());
            i++;
        }
    }


    public static void printConsoleLog(Object object, String info) {
        // object must be non-null because toString is called on it.
        Log.i("printErrorMessage", object.toString() + ":" + info);
    }

    public static void printConsoleLog(String info) {
        Log.i("printErrorMessage", info);
    }

    /**
     * 打印异常信息,不会退出程序
     */
    public static void printErrorMessage(Exception e, String title, int printFlag) {
        Log.e("printErrorMessage", title);
    }

    public static void printCrashMessage(Throwable e) {
        LogPrinter.printCrash(e);
    }

    public static void printHttpConnectionInfo(String message) {
        if (LocalDataStroage.getInstance().getBooleanProperty(
                GlobalConstants.StorageConstants.SOCEKT_CONNECTION_INFO_UPLOAD, true)) {
            LogPrinter.saveLogToExternalFiles(null, message,
                    1);
        }
    }

    public static void printSocketConnectionInfo(String message) {

        // Logged to Logcat every time, before the property decides whether the message also goes
        // to a file.
        Log.e(TAG, message);
        if (LocalDataStroage.getInstance().getBooleanProperty(
                GlobalConstants.StorageConstants.SOCEKT_CONNECTION_INFO_UPLOAD, true)) {
            LogPrinter.saveLogToExternalFiles(null, message,
                    LogPrinter.WHICH_SOCKETCONNECTION_INFO);
        }
    }

    public static void printException(Exception e) {

        Log.e("printException", e.toString());
    }

    /**
     * 屏幕唤醒
     */
    public static void printWakelock(String msg) {

    }

    public static void printImportantDebugInfo(boolean what, String what1, String info,
                                               String className, String methodName) {

    }

    /**
     * for important debug info
     * 调试信息
     * @param className
     * @param methodName
     * @param info
     */
    public static void printImportantDebugInfo(String className, String methodName, String info) {

        // Logged with an empty tag, with the three parts joined by slashes.
        Log.i("", className + "/" + methodName + "/" + info);
    }

    public static void printImportantDebugInfo(String className, String methodName, List<String> infos,
                                               String name) {

    }


    public static void printLog(String info, String className, String methodName) {

    }

    public static void printUserOperationInfo(String message) {

        if (LocalDataStroage.getInstance().getBooleanProperty(
                GlobalConstants.StorageConstants.SOCEKT_CONNECTION_INFO_UPLOAD, true)) {
            LogPrinter.saveLogToExternalFiles(null, message,
                    LogPrinter.WHICH_USER_OPERATION_LOG);
        }
        // Logged to Logcat whatever the property decides about the file copy.
        Log.i("printUserOperationInfo", message);
    }

    public static void printLog(boolean what, String className, String methodName, String info,
                                String name) {

    }

    public static void printLocateLog(String msg) {
        Log.e("printLocateLog",msg);

    }
}

/*
 * Appends text entries to per-category log files on external storage. The caller passes a category
 * code from the WHICH_ constants. saveLogToExternalFiles maps that code to a file name under
 * kaisuotong/logs/ and creates the directory and file when they are absent. It then opens the file
 * and moves to its end before writing. Codes 20, 1 and 21 write the message text through
 * printSocketConnectionStateLog, and every other code goes through printExceptionLog with a
 * timestamp and then prints the stack trace of the passed object.
 */
package com.kk.studio.locksmith.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * 写入数据到日志文件
 */

public class LogPrinter {


    /**
     * Category codes for saveLogToExternalFiles; 1 and 20 have no case in its switch, so their
     * entries go to the default http_connection_info.txt file.
     */
    public static final int WHICH_DATACONNECTION_STATE_LOG = 1;
    public static final int WHICH_SOCKETCONNECTION_STATE_LOG = 2;
    public static final int WHICH_AUTOCONNECTION_LOG = 3;
    public static final int WHICH_HOLD_SOCKETCONNECTION_LOG = 4;
    public static final int WHICH_ALL_SEND_MESSAGES = 5;
    public static final int WHICH_ALL_RECEIVED_MESSAGES = 6;
    public static final int WHICH_ALL_CRASHED = 7;
    public static final int WHICH_ALL_LOCATION_MESSAGES = 8;
    public static final int WHICH_FILE_UPLOAD_MESSAGES = 9;
    public static final int WHICH_DISCONNECT_MESSAGE = 16;
    public static final int WHICH_WAKE_LOCK_MESSAGE = 17;
    public static final int WHICH_CONSOLE_MESSAGE = 18;
    public static final int WHICH_LOCATION_MESSAGE = 19;
    public static final int WHICH_SOCKETCONNECTION_INFO = 20;
    public static final int WHICH_USER_OPERATION_LOG=21;

    /**
     * 输出Crash Log
     */
    public static void printCrash(Throwable e) {
        // Writes only to standard error through printStackTrace; nothing is saved to a file.
        e.printStackTrace();
    }

    /**
     * 网络连接状态日志
     */
    public static void printDataConnectionStateLog(String tag,Object log){

    }



    /**
     * socket 连接状态日志
     */
    private static void printSocketConnectionStateLog(RandomAccessFile raf, String log) throws UnsupportedEncodingException, IOException {
      // A null message writes nothing. Each entry is a "|" followed by the UTF-8 bytes of the text
      // with no line break, so successive entries run together on one line.
      if (log!=null){
          raf.write(("|"+log).getBytes("utf-8"));
      }
    }

    /**
     * 打印日志内容
     *
     * @param log     需要打印的内容
     */
    public static void printInfo(boolean isDetail, String tag, String log) {
    }

    /**
     * 打印异常日志
     */
    private static void printExceptionLog(RandomAccessFile raf, Object obj, String msg, String time) throws Exception {
    }

    /**
     * 保存日志到本地文件中
     */
    public static void saveLogToExternalFiles(Object object, String msg, int which) {
        String hasSDcard = Environment.MEDIA_MOUNTED;
        String logFileName = "";
        hasSDcard.equals(Environment.getExternalStorageState());
        try {
            // Resolved against the external storage root. If the directory or file can't be
            // created or opened, the exception is dropped by the outer catch, so callers get no
            // sign that nothing was written.
            File parentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "kaisuotong/logs/");
            File file;
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            switch (which) {
                case WHICH_SOCKETCONNECTION_STATE_LOG:
                    logFileName = "socket_state_log.txt";
                    break;
                case WHICH_AUTOCONNECTION_LOG:
                    logFileName = "autoconnection_log.txt";
                    break;
                case WHICH_HOLD_SOCKETCONNECTION_LOG:
                    logFileName = "holdsocketconnection_log.txt";
                    break;
                case WHICH_ALL_SEND_MESSAGES:
                    logFileName = "all_sendmsg_log.txt";
                    break;
                case WHICH_ALL_RECEIVED_MESSAGES:
                    logFileName = "all_recemsg_log.txt";
                    break;
                case WHICH_ALL_CRASHED:
                    logFileName = "crashed_message.txt";
                    break;
                case WHICH_ALL_LOCATION_MESSAGES:
                    logFileName = "location_message.txt";
                    break;
                case WHICH_FILE_UPLOAD_MESSAGES:
                    logFileName = "file_upload_error.txt";
                    break;
                case WHICH_DISCONNECT_MESSAGE:
                    logFileName = "client_disconnect.txt";
                    break;
                case WHICH_WAKE_LOCK_MESSAGE:
                    logFileName = "wakelock_use.txt";
                    break;
                case WHICH_CONSOLE_MESSAGE:
                    logFileName = "console_log.txt";
                    break;
                case WHICH_LOCATION_MESSAGE:
                    logFileName = "locate_accuracy.txt";
                    break;
                case WHICH_USER_OPERATION_LOG:
                    logFileName = "user_operation_info.txt";
                    break;
                default:
                    logFileName = "http_connection_info.txt";
                    break;
            }
            file = new File(parentDir, logFileName);
            RandomAccessFile raf;
            if (!file.exists()) {
                file.createNewFile();
            }
            raf = new RandomAccessFile(file, "rw");
            try {
                // Seeking to the current length makes each write append instead of overwriting the
                // start of the file.
                raf.seek(raf.length());

                // Only these three codes write the plain message text; all other codes take the
                // exception path, which expects object to be an Exception.
                if (which==WHICH_SOCKETCONNECTION_INFO||which==WHICH_DATACONNECTION_STATE_LOG||which==WHICH_USER_OPERATION_LOG){
                    printSocketConnectionStateLog(raf,msg);
                    raf.close();
                }else{
                    // The cast after this call throws if object is null or not an Exception; the
                    // finally block still closes the file and the outer catch then drops that
                    // exception.
                    printExceptionLog(raf, object, msg, Utils.getFormatTimeMMDDHHMMSS());
                    raf.close();
                    ((Exception) object).printStackTrace();
                }
            } finally {
                // Guarantees the file is closed when a write throws. On the normal path it has
                // already been closed, and a second close of a RandomAccessFile has no effect.
                raf.close();
            }
        } catch (Exception e) {
        }
    }

}

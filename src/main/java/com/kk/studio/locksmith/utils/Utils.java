package com.kk.studio.locksmith.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * The form of the time the app writes into the EXIF "Make" tag of a photo it took or compressed.
     * The upload sends that time on in the form of EXIF_NORMAL_FORMAT.
     */
    private static final String EXIF_TYPE_FORMAT = "yyyyMMddHHmmss";
    private static final String EXIF_NORMAL_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Ringing hours for a new order: 07:00 up to, not including, 22:00.
     */
    private static final int DAY_START_HOUR = 7;
    private static final int DAY_END_HOUR = 22;

    public static String formatDateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getFormatTimeYYMMDD(long time) {
        return formatDateToString(new Date(time), "yyyy-MM-dd");
    }

    public static String getFormatTimeYYMMDDHHmm(long time) {
        return formatDateToString(new Date(time), "yyyy-MM-dd HH:mm");
    }

    public static String getFormatTimeMMDDHHMMSS() {
        return formatDateToString(new Date(), "MM-dd HH:mm:ss");
    }

    /**
     * The current time in the EXIF "Make" form, e.g. 20240131094500.
     */
    public static String getFormatForExiType() {
        return formatDateToString(new Date(), EXIF_TYPE_FORMAT);
    }

    /**
     * Turns an EXIF "Make" time (see getFormatForExiType) into "yyyy-MM-dd HH:mm:ss". A text in
     * another form is returned unchanged.
     */
    public static String formatExiTypeToNormal(String exiType) {
        try {
            Date date = new SimpleDateFormat(EXIF_TYPE_FORMAT, Locale.CHINA).parse(exiType);
            return formatDateToString(date, EXIF_NORMAL_FORMAT);
        } catch (ParseException e) {
            return exiType;
        }
    }

    /**
     * Splits str at each separator; an empty str gives an empty list.
     */
    public static List<String> stringToStrList(String str, String separator) {
        if (str == null || str.length() == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(str.split(separator)));
    }

    /**
     * True during the day (07:00-21:59), when a new order may ring.
     */
    public static boolean isDayOrNight() {
        int hour = Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY);
        return hour >= DAY_START_HOUR && hour < DAY_END_HOUR;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and a second digit 3-9.
     */
    public static boolean isCellphone(String str) {
        return str != null && str.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Moves the cursor of the field to the end of its text.
     */
    public static void setSection(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * The height a ListView needs to show all its rows and the dividers between them.
     */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return totalHeight;
    }

    /**
     * A dialog with a message and two buttons; title may be null. The caller shows it.
     */
    public static AlertDialog createDoubleBtnDialog(Context context, String title, String message,
                                                    String positiveText, DialogInterface.OnClickListener positiveListener,
                                                    String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the system to switch mobile data on. Only older systems let an app do this; on the
     * others the request is refused and logged.
     */
    public static void setMobileNetEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
            method.invoke(cm, true);
        } catch (Exception e) {
            Debugger.printException(e);
        }
    }

    /**
     * An app cannot switch GPS on itself: this opens the location settings for the user.
     */
    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Whether a service of the given class name is running.
     */
    public static boolean isServiceExisted(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the app's cache folders, internal and external.
     */
    public static void clearCache(Context context) {
        DataCleanManager.deleteFilesIn(context.getCacheDir());
        DataCleanManager.deleteFilesIn(context.getExternalCacheDir());
    }

    /**
     * The processor name from /proc/cpuinfo ("Hardware", or "model name" where there is none),
     * "" when it cannot be read.
     */
    public static String getCpuName() {
        String modelName = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if (key.equals("Hardware")) {
                    return line.substring(colon + 1).trim();
                }
                if (key.equals("model name") && modelName.length() == 0) {
                    modelName = line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            Debugger.printException(e);
        } finally {
            closeQuietly(reader);
        }
        return modelName;
    }

    /**
     * The highest clock rate of cpu0 in kHz, "" when the system does not tell it.
     */
    public static String getMaxCpuFreq() {
        File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if (!file.exists()) {
            return "";
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            Debugger.printException(e);
            return "";
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

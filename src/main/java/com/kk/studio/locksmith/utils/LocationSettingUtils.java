/*
 * Decides whether the app should take a location fix right now, from settings read out of
 * LocalDataStroage on every call. isNeedLocateNow combines three checks. The first is whether
 * today is a configured weekday. The second is whether today's date is in the extra-days list
 * without also being in the removed-days list. The third is whether the current clock time falls
 * in one of the configured time ranges. Nothing is cached, so a change to the stored settings
 * applies on the next call.
 */
package com.kk.studio.locksmith.utils;

import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 定位参数设置控制
 */

public class LocationSettingUtils {

    /**
     * Ordered so that Calendar.DAY_OF_WEEK minus one indexes it: Sunday is 1, which gives index 0.
     */
    private static final String[] DAY_IN_WEEK = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private static String FORMAT_YYMMDD = "yyyy-MM-dd";


    private static LocalDataStroage dataStroage = LocalDataStroage.getInstance();

    private static boolean isInAddDays() {
        dataStroage.getStringProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_ADD_LOCATION_TIME, "").equals("");

        // The stored value is a comma-separated list of yyyy-MM-dd dates, and today's date,
        // formatted the same way, must match one entry exactly.
        if (Utils.stringToStrList(dataStroage
                .getStringProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_ADD_LOCATION_TIME,
                        ""), ",").contains(Utils.formatDateToString(new Date(), FORMAT_YYMMDD))) {
            return true;
        }
        return false;
    }

    private static boolean isInDelDays() {
        dataStroage.getStringProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_DELETE_LOCATION_TIME, "").equals("");
        if (Utils.stringToStrList(dataStroage
                .getStringProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_DELETE_LOCATION_TIME,
                        ""), ",").contains(Utils.formatDateToString(new Date(), FORMAT_YYMMDD))) {
            return true;
        }
        return false;
    }

    private static boolean isInLocationTime() {

        List<String> locateTime = Utils.stringToStrList(dataStroage
                .getStringProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_LOCATION_TIME, "00:00-24:00"), ",");

        // Times are compared as HHmm integers, so 09:15 becomes 915 and "08:30-12:00" becomes 830
        // to 1200, and 915 matches; both ends are inclusive, and the default 00:00-24:00 (0 to
        // 2400) covers the whole day.
        int nowHHmm = Integer.parseInt(Utils.formatDateToString(new Date(), "HHmm"));

        for (String str : locateTime) {
            int start = Integer.parseInt(str.split("-")[0].replace(":", ""));
            int end = Integer.parseInt(str.split("-")[1].replace(":", ""));
            if (nowHHmm >= start && nowHHmm <= end) {
                return true;
            }
        }
        return false;

    }


    public static boolean isNeedLocateNow() {
        // Removed days only cancel extra days and never exclude a configured weekday, while the
        // time window applies in every case.
        return (isWorkDay() || (isInAddDays() && !isInDelDays())) && isInLocationTime();
    }

    private static boolean isWorkDay() {
        List<String> workDay = Utils.stringToStrList(dataStroage
                .getStringProperty(GlobalConstants.StorageConstants.LOCATE_SETTING_LOCATION_WORKDAY, "Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday"), ",");
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // On a Monday this is 2, which selects DAY_IN_WEEK[1], "Monday".
        int index = cal.get(Calendar.DAY_OF_WEEK);
        if (workDay != null && workDay.contains(DAY_IN_WEEK[index - 1])) {
            return true;
        }
        return false;
    }
}

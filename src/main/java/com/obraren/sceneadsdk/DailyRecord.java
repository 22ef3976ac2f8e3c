/*
 * Stores the time of the last recordToday call in the app's private shared preferences, and
 * isRecordedToday checks whether that time falls on the current calendar day. Both methods need
 * AdCoreConfig to supply an Application: without one, recordToday writes nothing and
 * isRecordedToday returns false.
 */
package com.obraren.sceneadsdk;

import android.app.Application;
import android.content.Context;

import codec.text.runtime.StringDecoder;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;

import java.util.Calendar;

public class DailyRecord {

    private static final String prefsName = StringDecoder.decode("");

    private static final String timeKey = StringDecoder.decode("");

    public static boolean isRecordedToday() {

        boolean flag = false;
        Application application = AdCoreConfig.getApplication();
        if(application != null) {

            long timeInMillis = AdCoreConfig.getApplication().getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE).getLong(timeKey, 0);
            // A stored 0 is the default returned when the key was never written, so it means no
            // record exists.
            if(timeInMillis == 0) {
                return false;
            }

            Calendar recordCalendar = Calendar.getInstance();
            recordCalendar.setTimeInMillis(timeInMillis);
            Calendar calendar = Calendar.getInstance();
            // Both YEAR and DAY_OF_YEAR must match, in the device's default time zone. Comparing
            // DAY_OF_YEAR alone would wrongly match the same date one year later.
            if(calendar.get(Calendar.YEAR) == recordCalendar.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == recordCalendar.get(Calendar.DAY_OF_YEAR)) {
                flag = true;
            }

        }
        return flag;
    }

    public static void recordToday() {

        if (AdCoreConfig.getApplication() != null) {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate isRecordedToday call already sees the new value.
            AdCoreConfig.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    .edit().putLong(timeKey, currentTimeMillis).apply();
        }
    }

}

/*
 * Checks DailyRecord's once-a-day marker after TestSdk.start. Nothing is recorded at first, and
 * recordToday makes isRecordedToday true. A stored time moved back one calendar month must then
 * read as not today, so matching the day of the month alone is not enough.
 */
package com.obraren.sceneadsdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import codec.text.runtime.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyRecordTest {

    @Test
    public void recordsToday() {
        TestSdk.start();
        assertFalse(DailyRecord.isRecordedToday());
        DailyRecord.recordToday();
        assertTrue(DailyRecord.isRecordedToday());

        // a record from the same day of last month is not today's
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Writes straight into the preferences DailyRecord is expected to read. commit is
        // synchronous, so the check below already sees the new time.
        RuntimeEnvironment.getApplication().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit()
                .putLong(StringDecoder.decode(""), lastMonth.getTimeInMillis()).commit();
        assertFalse(DailyRecord.isRecordedToday());
    }
}

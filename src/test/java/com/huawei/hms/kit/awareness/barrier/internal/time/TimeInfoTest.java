/*
 * Checks TimeInfo under Robolectric. It covers how getStatus answers workday and rest-day queries
 * from the weekend list and the cloud weekend flag, that a parcel round trip keeps equality, how
 * the sun-time list feeds sun items and the time zone, and what isValid requires. Fixtures are
 * built through setters only. The expected answers depend on the real current day in the default
 * zone.
 */
package com.huawei.hms.kit.awareness.barrier.internal.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeInfoTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * Today's day of week in the default zone, from 1 for Sunday to 7 for Saturday, as Calendar
     * numbers them.
     */
    private static final int TODAY = Calendar.getInstance(ZONE).get(Calendar.DAY_OF_WEEK);
    /**
     * A different day that still lies in 1..7: Saturday (7) wraps to 1, and Wednesday (4) becomes
     * 5.
     */
    private static final int OTHER_DAY = TODAY % 7 + 1;

    private static TimeInfo withWeekends(int... days) {
        TimeInfo info = new TimeInfo();
        ArrayList<Integer> weekends = new ArrayList<>();
        for (int day : days) {
            weekends.add(day);
        }
        info.setWeekends(weekends);
        return info;
    }

    @Test
    public void getStatus_answersWorkdayAndRestDayFromTheWeekendList() {
        TimeInfo weekendToday = withWeekends(TODAY);
        // Query 6 answers 0 on a rest day and query 7 answers 1, so the two are complements; any
        // other query, such as 5, gives 2.
        assertEquals(0, weekendToday.getStatus(6, ZONE));
        assertEquals(1, weekendToday.getStatus(7, ZONE));
        TimeInfo workdayToday = withWeekends(OTHER_DAY);
        assertEquals(1, workdayToday.getStatus(6, ZONE));
        assertEquals(0, workdayToday.getStatus(7, ZONE));
        assertEquals(2, workdayToday.getStatus(5, ZONE));
    }

    @Test
    public void getStatus_takesTheCloudWeekendFlagOnlyOnTheSameDay() {
        TimeInfo info = withWeekends(OTHER_DAY);
        info.setIsWeekend(1);
        // A weekend flag of 1 stamped with the current time overrides the list, which says today
        // is a workday.
        info.setCloudTime(System.currentTimeMillis());
        assertEquals(0, info.getStatus(6, ZONE));
        assertEquals(1, info.getStatus(7, ZONE));

        // Two days back (2 × 86,400,000 ms) the stamp no longer falls on today, so the weekend
        // list decides again.
        info.setCloudTime(System.currentTimeMillis() - 2 * 86400000L);
        assertEquals(1, info.getStatus(6, ZONE));
        assertEquals(0, info.getStatus(7, ZONE));
    }

    @Test
    public void parcelRoundTrip_givesAnEqualTimeInfo() {
        TimeInfo info = withWeekends(1, 7);
        info.setSunTimeState(Arrays.asList(10L, 20L, 28800000L));
        info.setIsHoliday(1);
        info.setIsWeekend(0);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinding to position 0 makes the creator read from the start of what was just written.
        parcel.setDataPosition(0);

        assertEquals(info, TimeInfo.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void sunTimes_giveItemsZeroAndOneAndTheZoneFromTheThird() {
        TimeInfo info = new TimeInfo();
        assertEquals(ZONE, info.getTimeZone());
        info.setSunTimeState(Arrays.asList(10L, 20L));
        // With only two items the list is incomplete, and item 0 reads as 0.
        assertEquals(0, info.getSunTimeAt(0));

        info.setSunTimeState(Arrays.asList(10L, 20L, 28800000L));
        assertEquals(10, info.getSunTimeAt(0));
        assertEquals(20, info.getSunTimeAt(1));
        // The third item is not a sun time; it is taken as a raw zone offset, and 28,800,000 ms is
        // eight hours.
        assertEquals(0, info.getSunTimeAt(2));
        assertEquals(28800000, info.getTimeZone().getRawOffset());
    }

    @Test
    public void isValid_needsThreeSunItemsAndAWeekendDay() {
        TimeInfo info = new TimeInfo();
        info.setSunTimeState(Arrays.asList(10L, 20L, 0L));
        // Three sun items are not enough without a weekend day, and a weekend day alone is not
        // enough either.
        assertFalse(info.isValid());
        info.setWeekends(Collections.singletonList(1));
        assertTrue(info.isValid());
        assertFalse(withWeekends(1).isValid());
    }
}

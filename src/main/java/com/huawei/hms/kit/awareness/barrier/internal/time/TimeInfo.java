/*
 * Holds the data a time condition is checked against: the weekday numbers that count as weekend,
 * cloud-supplied holiday and weekend flags with the time they were fetched, a three-item sun-time
 * list whose third item is a zone offset, and a separately set zone offset. Setters fill this
 * state. getStatus then answers working-day and rest-day queries. It prefers the cloud weekend
 * flag when that was fetched on the current local day and otherwise falls back to the weekend
 * list. Offsets become TimeZone objects through the first zone ID with that raw offset, and
 * instances cross process boundaries through Parcel.
 */
package com.huawei.hms.kit.awareness.barrier.internal.time;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.huawei.hms.kit.awareness.barrier.internal.type.ConditionType;
import com.huawei.hms.kit.awareness.barrier.internal.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class TimeInfo extends BaseCondition implements Parcelable {
    /**
     * Parcelable factory whose two overridden methods simply delegate to readFrom and createArray.
     */
    public static final Creator<TimeInfo> CREATOR = new Creator<TimeInfo>() {
        /**
         * Execute read from.
         *
         * @param parcel the parcel
         * @return the time info
         */
        public TimeInfo readFrom(Parcel parcel) {
            return new TimeInfo(parcel);
        }

        /**
         * Execute create array.
         *
         * @param size the size
         * @return the time info[]
         */
        public TimeInfo[] createArray(int size) {
            return new TimeInfo[size];
        }

        @Override
        public TimeInfo createFromParcel(Parcel parcel) {
            return readFrom(parcel);
        }

        @Override
        public TimeInfo[] newArray(int size) {
            return createArray(size);
        }
    };

    private static final long NO_TIME = -1;
    /**
     * Value 2 marks a holiday or weekend flag as not yet set, and getStatus also returns it for an
     * unsupported code.
     */
    private static final int DEFAULT_STATE = 2;

    private static final int HASH_PRIME = 31;

    // 一周中 周末的日期，周日=1 周六=7
    private List<Integer> weekends = new ArrayList<>();

    // 今天是否是节假日，0 代表不是节假日，1 代表是
    private int isHoliday = DEFAULT_STATE;

    // 今天是否是周末，0 代表今天不是周末，1 代表是周末
    private int isWeekend = DEFAULT_STATE;

    // 获取时间数据时的时间
    private long cloudTime;

    // 太阳时间信息，共三项，第三项用作时区偏移
    private List<Long> sunTimeState = new ArrayList<>();

    // 时区偏移，未设置时为 NO_TIME
    private long timeZoneId = NO_TIME;

    public TimeInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. timeZoneId is not in the
     * parcel, so a copy built here keeps NO_TIME.
     */
    private TimeInfo(Parcel source) {
        source.readList(weekends, Integer.class.getClassLoader());
        isHoliday = source.readInt();
        isWeekend = source.readInt();
        cloudTime = source.readLong();
        source.readList(sunTimeState, Long.class.getClassLoader());
    }

    /**
     * 获取系统当前时间
     *
     * @return 当前时间
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取指定时区当天的开始时间
     *
     * @param timeZone 时区
     * @return 指定时区当天的开始时间
     */
    public static long startOfDayMillis(TimeZone timeZone) {
        // The calendar starts at the current instant. After the zone switch its date fields are
        // read in that zone, so the result is midnight of today's date there.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTimeZone(timeZone);
        startOfDay.set(startOfDay.get(Calendar.YEAR), startOfDay.get(Calendar.MONTH),
            startOfDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        return startOfDay.getTimeInMillis();
    }

    /**
     * Shifts each instant by its zone offset and floors it to whole days since the epoch, and also
     * requires the two instants to be under one day apart. Example with a +8 h offset: 0 and
     * 50000000 give days 0 and 0, so they are the same day, while 60000000 gives
     * (60000000+28800000)/86400000 = 1, so it is a different day.
     */
    private static boolean isSameDay(long time1, long time2, TimeZone timeZone) {
        long day1 = (time1 + timeZone.getOffset(time1)) / 86400000L;
        long day2 = (time2 + timeZone.getOffset(time2)) / 86400000L;

        return (Math.abs(time1 - time2) < 86400000L) && (day1 == day2);
    }

    private TimeZone timeZoneFromId(long id) {
        // The long is cast to int and used as a raw offset in milliseconds. The first matching ID
        // wins, and when no ID matches the device default zone is used.
        String[] timeZones = TimeZone.getAvailableIDs((int) id);
        if (ArrayUtils.isEmpty(timeZones)) {
            return TimeZone.getDefault();
        }
        return TimeZone.getTimeZone(timeZones[0]);
    }

    /**
     * 获取系统启动后经过的时间
     *
     * @return 系统启动后经过的毫秒数
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 获取当前用户状态。
     *
     * @param code 查询类型，6 为是否工作日，7 为是否休息日。
     * @param timeZone 时区。
     * @return 1 表示是，0 表示否，其他类型返回 2。
     */
    public int getStatus(int code, TimeZone timeZone) {
        // The day of the week is taken in the caller's zone, while the freshness check below uses
        // getTimeZone, derived from the sun-time list.
        int currentDayOfWeek = Calendar.getInstance(timeZone).get(Calendar.DAY_OF_WEEK);
        long now = System.currentTimeMillis();
        switch (code) {
            case 6:
                // 当天已从云侧获取过数据时，以获取到的是否周末为准。
                if (isWeekend != DEFAULT_STATE && isSameDay(cloudTime, now, getTimeZone())) {
                    // Code 6 asks whether today is a working day, so the cloud weekend flag is
                    // inverted: 1 gives 0, and 0 gives 1.
                    return isWeekend != 0 ? 0 : 1;
                }
                // Example: with weekends [1, 7] on a Wednesday (4), the day is not in the list, so
                // this returns 1.
                return !weekends.contains(currentDayOfWeek) ? 1 : 0;
            case 7:
                if (isWeekend != DEFAULT_STATE && isSameDay(cloudTime, now, getTimeZone())) {
                    // Code 7 asks whether today is a rest day, so the cloud weekend flag already
                    // has the needed meaning and is returned unchanged.
                    return isWeekend;
                }
                return weekends.contains(currentDayOfWeek) ? 1 : 0;
            default:
                return DEFAULT_STATE;
        }
    }

    /**
     * 设置是否节假日。
     *
     * @param isHoliday 今天是否是节假日，1 代表是，0 代表不是节假日。
     */
    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    /**
     * 从云侧获取时间数据时的时间。
     *
     * @param cloudTime 获取时间信息回调时的当前时间毫秒值。
     */
    public void setCloudTime(long cloudTime) {
        this.cloudTime = cloudTime;
    }

    /**
     * 设置周末。
     *
     * @param weekends 周末，周日=1，周六=7
     */
    public void setWeekends(List<Integer> weekends) {
        // Null or empty lists are ignored and the previous weekends are kept. A non-empty list is
        // stored as the same instance, not copied.
        if (weekends != null && weekends.size() > 0) {
            this.weekends = weekends;
        }
    }

    /**
     * 设置是否周末。
     *
     * @param isWeekend 今天是否是周末，1 代表是，0 代表不是。
     */
    public void setIsWeekend(int isWeekend) {
        this.isWeekend = isWeekend;
    }

    /**
     * 设置时区偏移。
     *
     * @param timeZoneId 时区偏移
     */
    public void setTimeZoneId(long timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    /**
     * 设置太阳时间信息，仅接受三项的列表
     *
     * @param sunTimeState 太阳时间信息，第三项为时区偏移
     */
    public void setSunTimeState(List<Long> sunTimeState) {
        // Lists of any length other than three are ignored, which lets hasSunTimeState and
        // getSunTimeEnd index up to 2 without range checks.
        if (sunTimeState != null && sunTimeState.size() == 3) {
            this.sunTimeState = sunTimeState;
        }
    }

    /**
     * 是否有日出，日落等信息。
     *
     * @return 若包含，返回 true，否则返回 false。
     */
    public boolean hasSunTimeState() {
        return sunTimeState.size() == 3;
    }

    /**
     * 获取太阳时间信息中的某一项。
     *
     * @param type 项的序号，仅支持 0 或 1
     * @return 如果有对应的时间，返回时间，否则返回 0
     */
    public long getSunTimeAt(int type) {
        // Only indexes 0 and 1 are served here, because index 2 holds the zone offset, which is
        // read through getSunTimeEnd.
        if (hasSunTimeState() && (type == 0 || type == 1)) {
            return sunTimeState.get(type);
        }
        return 0;
    }

    @Override
    public final boolean isValid() {
        // Requires a full sun-time list, at least one weekend day, and both flags within 0 to 2,
        // where 2 is the unset default.
        return sunTimeState.size() == 3 && weekends.size() > 0
            && isHoliday >= 0 && isHoliday <= 2
            && isWeekend >= 0 && isWeekend <= 2;
    }

    @Override
    public ConditionType getType() {
        return ConditionType.TIME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getSunTimeEnd() {
        // Returns the third sun-time item, the zone offset, or 0 when the list is not complete.
        if (hasSunTimeState()) {
            return sunTimeState.get(2);
        }

        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if (this == other) {
            return true;
        }

        if (other instanceof TimeInfo) {
            TimeInfo info = (TimeInfo) other;
            // cloudTime and timeZoneId are not compared, so two infos fetched at different times
            // can still be equal.
            return Objects.equals(weekends, info.weekends)
                && Objects.equals(sunTimeState, info.sunTimeState)
                && this.isHoliday == info.isHoliday
                && this.isWeekend == info.isWeekend;
        }
        return false;
    }

    /**
     * 获取周末列表
     *
     * @return 一周中周末的日期列表，周日=1，周六=7
     */
    public List<Integer> getWeekends() {
        // Callers get a read-only view, so they cannot change the stored weekend list through it.
        return Collections.unmodifiableList(weekends);
    }

    /**
     * 获取时间信息数据回调到 SDK 的时间。
     *
     * @return 获取时间信息数据回调到 SDK 的时间。
     */
    public long getCloudTime() {
        return cloudTime;
    }

    /**
     * 今天是否是周末。
     *
     * @return 1：是，0：不是。
     */
    public int getIsWeekend() {
        return isWeekend;
    }

    @Override
    public int hashCode() {
        // Uses only the two lists that equals also compares, so equal objects always share a hash.
        return weekends.hashCode() * HASH_PRIME + sunTimeState.hashCode();
    }

    /**
     * 获取时区
     *
     * @return 时区
     */
    public TimeZone getTimeZone() {
        // Without a three-item sun-time list there is no offset, so the default zone is used.
        if (sunTimeState.size() != 3) {
            return TimeZone.getDefault();
        }

        return timeZoneFromId(getSunTimeEnd());
    }

    /**
     * 今天是否是节假日。
     *
     * @return 1：是，0：不是。
     */
    public int getIsHoliday() {
        return isHoliday;
    }

    /**
     * 获取设置的时区。
     *
     * @return 时区
     */
    public TimeZone getConfiguredTimeZone() {
        // timeZoneId stays NO_TIME until setTimeZoneId is called, and in that case the default
        // zone applies.
        if (timeZoneId == NO_TIME) {
            return TimeZone.getDefault();
        }

        return timeZoneFromId(timeZoneId);
    }

    /**
     * 时间信息是否是今天获取的。
     * @return 时间信息的获取时间和当前时间是不是同一天。
     */
    public boolean isCloudTimeToday() {
        // Compares the fetch time with now in the zone from the sun-time list, not the configured
        // zone.
        return isSameDay(cloudTime, currentTimeMillis(), getTimeZone());
    }

    @NonNull
    @Override
    public String toString() {
        return "TimeInfo{" + "mWeekends=" + weekends + ", mIsHoliday=" + isHoliday + ", mIsWeekend=" + isWeekend
            + ", mSunTimeState=" + sunTimeState + ", mTimeOfGetTimeInfoFromCloud=" + cloudTime + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor, or fields would be read into the
        // wrong members.
        dest.writeList(weekends);
        dest.writeInt(isHoliday);
        dest.writeInt(isWeekend);
        dest.writeLong(cloudTime);
        dest.writeList(sunTimeState);
    }

}

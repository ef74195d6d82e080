/*
 * Converts epoch milliseconds, durations, Date objects and date strings into display text, and
 * answers calendar questions such as same day, today, yesterday, month bounds and star sign. Every
 * method is static and builds its own SimpleDateFormat, Formatter or Calendar on each call, so
 * calls share no state. Wall-clock output uses the device's default time zone and locale. The
 * relative-time, today, yesterday and today-date helpers take "now" from ServerTimeSync rather
 * than the device clock. The duration formatters split a millisecond count into days, hours,
 * minutes and seconds by integer division, then choose a layout from the largest non-zero unit.
 */
package com.du.metastar.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.util.AppUtils;
import com.du.metastar.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateUtils {

    @SuppressLint("WrongConstant")
    public static int getCurrentYear() {
        // Reads the year from the device clock in the default time zone, not from ServerTimeSync.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static String formatTimeWithPattern(long time, String pattern) {
        // Formats the instant with the caller's pattern in the default locale and time zone; an
        // invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = new Date(time);
        return formatter.format(date);

    }


    /**
     * 判断时间所在的天是否相同
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(long date1, long date2) {
        // Zero and negative values are rejected with IllegalArgumentException, so the epoch
        // instant itself cannot be compared.
        if (date1 <= 0 || date2 <= 0) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date2);
        // Era, year and day-of-year are compared in the default time zone rather than subtracting
        // milliseconds, so 23:59 and 00:01 of the next day count as different days even though
        // they are two minutes apart.
        boolean isSameYear = cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA);
        isSameYear = isSameYear && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        isSameYear = isSameYear && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        return isSameYear;
    }


    public static String formatDurationZh(long durationMs) {

        StringBuilder builderTemp = new StringBuilder();
        Formatter formatterTemp = new Formatter(builderTemp, Locale.getDefault());
        // Integer division drops the sub-second part, and no branch shows seconds. For example,
        // 93784000 ms gives 93784 s, hours 26 % 24 = 2, minutes 1563 % 60 = 3 and day 1, so the
        // output is 1天02时03分.
        final long totalSeconds = durationMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 3600) % 24;//防止超过1天
        int day = (int) totalSeconds / 60 / 60 / 24;
        builderTemp.setLength(0);
        // Days take priority over hours, and hours over minutes; anything under one minute,
        // including zero, prints 00分.
        if (day > 0) {
            return formatterTemp.format("%d天%02d时%02d分", day, hours, minutes).toString();
        } else {
            if (hours > 0) {
                return formatterTemp.format("%02d时%02d分", hours, minutes).toString();
            } else {
                return formatterTemp.format("%02d分", minutes).toString();
            }
        }
    }

    // 格式 x天x时x分 / HH:mm:ss / x分
    public static String formatDurationMixed(long durationMs) {

        StringBuilder builderTemp = new StringBuilder();
        Formatter formatterTemp = new Formatter(builderTemp, Locale.getDefault());
        // Splits the duration the same way as formatDurationZh. Only the one-to-twenty-three-hour
        // case differs: it switches to a zero-padded clock that also shows seconds, so 3725000 ms
        // gives 01:02:05.
        final long totalSeconds = durationMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 3600) % 24;//防止超过1天
        int day = (int) totalSeconds / 60 / 60 / 24;
        builderTemp.setLength(0);
        if (day > 0) {
            return formatterTemp.format("%d天%02d时%02d分", day, hours, minutes).toString();
        } else {
            if (hours > 0) {
                return formatterTemp.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return formatterTemp.format("%02d分", minutes).toString();
            }
        }
    }


    // 格式  xh xmins xs
    public static String formatElapsedTime(long durationMs) {

        StringBuilder builderTemp = new StringBuilder();
        Formatter formatterTemp = new Formatter(builderTemp, Locale.getDefault());
        final long totalSeconds = durationMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at 24 here; the modulo is applied only in the day branch. For
        // example, 90000000 ms is 25 hours and day 1, which prints 1天1时 with minutes and seconds
        // dropped.
        long hours = totalSeconds / 3600;
        int day = (int) hours / 24;
        builderTemp.setLength(0);
        if (day > 0) {
            return formatterTemp.format("%d天%d时", day, (hours % 24)).toString();
        } else {
            if (hours > 0) {
                // The hour field is unpadded while minutes and seconds keep two digits, so 3725000
                // ms prints 1:02:05; below one minute only the two-digit seconds remain, so 5000
                // ms prints 05.
                return formatterTemp.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                if (minutes > 0) {
                    return formatterTemp.format("%02d:%02d", minutes, seconds).toString();
                } else {
                    return formatterTemp.format("%02d", seconds).toString();
                }
            }
        }
    }

    /**
     * 将毫秒数转换为类似：09: 15: 23的格式的字符串
     */
    public static String formatHourMinSecZero(long durationMs) {

        StringBuilder builderTemp = new StringBuilder();
        Formatter formatterTemp = new Formatter(builderTemp, Locale.getDefault());
        // The seconds count is narrowed to int and hours are not capped at 24, so 100 hours prints
        // as 100: 00: 00.
        final int totalSeconds = (int) (durationMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        builderTemp.setLength(0);

        // Both branches produce the same three-field layout with a space after each colon; under
        // an hour the hour field is the literal 00.
        if (hours > 0) {
            return formatterTemp.format("%02d: %02d: %02d", hours, minutes, seconds).toString();
        } else {
            return formatterTemp.format("00: %02d: %02d", minutes, seconds).toString();
        }
    }

    /**
     * 将毫秒数转换为类似：9天 15:23:23的格式的字符串
     */
    public static String formatDayHourMinSec(long durationMs) {

        StringBuilder builderTemp = new StringBuilder();
        Formatter formatterTemp = new Formatter(builderTemp, Locale.getDefault());
        // For example, 90061000 ms is 90061 s, giving day 1, hours 25 (printed as 25 % 24 = 1),
        // minutes 1 and seconds 1, so the result is 1天 1:01:01.
        final int totalSeconds = (int) (durationMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        int day = totalSeconds / 60 / 60 / 24;
        builderTemp.setLength(0);

        if (day > 0) {
            return formatterTemp.format("%d天 %d:%02d:%02d", day, (hours % 24),
                    minutes, seconds).toString();
        } else {
            // Without a day the hour is unpadded, while shorter durations get literal 00: prefixes
            // so the output always has three fields.
            if (hours > 0) {
                return formatterTemp.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                if (minutes > 0) {
                    return formatterTemp.format("00:%02d:%02d", minutes, seconds)
                            .toString();
                } else {
                    return formatterTemp.format("00:00:%02d", seconds).toString();
                }
            }
        }
    }


    /**
     * 将毫秒数转换为类似：09: 15的格式的字符串
     */
    public static String formatClockTime(long durationMs) {

        StringBuilder builderTemp = new StringBuilder();
        Formatter formatterTemp = new Formatter(builderTemp, Locale.getDefault());
        // Hours appear only when non-zero and are not capped at 24; otherwise the result is mm: ss
        // with a space after the colon, so 65000 ms prints 01: 05.
        final int totalSeconds = (int) (durationMs / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        builderTemp.setLength(0);

        if (hours > 0) {
            return formatterTemp.format("%02d: %02d: %02d", hours, minutes, seconds).toString();
        } else {
            return formatterTemp.format("%02d: %02d", minutes, seconds).toString();
        }
    }

    /**
     * 根据时间显示【刚刚】，【x分钟前】，【x小时前】，【x天前】，【yyyy-MM-dd】
     *
     * @param time
     * @return
     */
    public static String formatRelativeTime(long time) {
        //当前时间
        long now = ServerTimeSync.getInstance().currentTimeMillis();
        //要计算的时间差
        long diff = now - time;
        //判断大小
        if (diff < 60000) {
            // Anything under one minute lands here, and so does a time in the future, because its
            // difference is negative.
            return AppUtils.getStringById(R.string.time_format_now);
        } else if (diff < 60000 * 2) {//2分钟内
            // Each count is the difference divided by the unit with integer division, placed
            // before the localized suffix; a 150000 ms difference gives 2 followed by the
            // minutes-ago text.
            return diff / 60000 + AppUtils.getStringById(R.string.time_format_minutes_ago);
        } else if (diff < 60000 * 60) {
            return diff / 60000 + AppUtils.getStringById(R.string.time_format_minutes_ago);
        } else if (diff < 60000 * 60 * 2) {//2小时内
            return diff / (60000 * 60) + AppUtils.getStringById(R.string.time_format_hours_ago);
        } else if (diff < 60000 * 60 * 24) {
            return diff / (60000 * 60) + AppUtils.getStringById(R.string.time_format_hours_ago);
        } else if (diff < 60000 * 60 * 24 * 2) {
            // Differences from one day to just under three days print 1 or 2 with the day suffix;
            // 200000000 ms gives 2.
            return diff / (60000 * 60 * 24) + AppUtils.getStringById(R.string.time_format_day_ago);
        } else if (diff < 60000 * 60 * 24 * 3) {
            return diff / (60000 * 60 * 24) + AppUtils.getStringById(R.string.time_format_day_ago);
        } else {
            // From three days on, the absolute date of time is shown in the device time zone
            // instead of a relative count.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            return df.format(time);
        }
    }


    /**
     * 时间格式转换    xxxx年xx月  xxxx-xx
     */
    public static String toIsoYearMonth(String time) {
        // For example, 2020年09月 becomes 2020-09; on a ParseException the stack trace is printed
        // and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        String timeStr = null;

        try {
            date = originalFormat.parse(time);
            timeStr = sdf.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return timeStr;
    }

    /**
     * 判断是不是今天
     */
    public static boolean isToday(String timeT) {
        // Today comes from ServerTimeSync, and the argument is a decimal epoch-millisecond string;
        // Long.parseLong throws NumberFormatException for null or non-numeric input.
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(ServerTimeSync.getInstance().currentTimeMillis());
        pre.setTime(predate);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(timeT));

        // Both calendars use the default time zone, and a match needs the same year and the same
        // day-of-year.
        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是不是昨天
     */
    public static boolean isYesterday(String timeT) {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(ServerTimeSync.getInstance().currentTimeMillis());
        pre.setTime(predate);
        // Moving the reference back one day before comparing handles month and year boundaries: on
        // January 1 it becomes December 31 of the previous year, which the year check then
        // matches.
        pre.add(Calendar.DAY_OF_MONTH, -1);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Long.parseLong(timeT));

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                    - pre.get(Calendar.DAY_OF_YEAR);

            if (diffDay == 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * 时间格式转换  xxxx-xx  xxxx年xx月
     */
    public static String toChineseYearMonth(String time) {
        // Works as the inverse of toIsoYearMonth: 2020-09 becomes 2020年09月, and a ParseException
        // yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        String timeStr = null;

        try {
            date = originalFormat.parse(time);
            timeStr = sdf.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return timeStr;
    }

    public static String formatDateTime(long timeMs) {
        // HH gives a 24-hour clock in the device time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timeMs);
        return formatter.format(date);
    }


    public static String formatDateWithPattern(long timeMs, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = new Date(timeMs);
        return formatter.format(date);
    }

    public static String formatMillisString(String millisStr) {
        // Null or empty input returns an empty string without parsing. Any exception, such as a
        // non-numeric string, is swallowed and also gives an empty string, so callers cannot tell
        // the two cases apart.
        if (TextUtils.isEmpty(millisStr)) return "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.parseLong(millisStr));
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatMillisStringWithPattern(String millisStr, String pattern) {
        // Uses the same empty-string fallback as formatMillisString; an invalid pattern also ends
        // in the catch and returns an empty string instead of throwing.
        if (TextUtils.isEmpty(millisStr)) return "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(pattern);
            Date date = new Date(Long.parseLong(millisStr));
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatMillisToMinute(String millisStr) {
        if (TextUtils.isEmpty(millisStr)) return "";
        try {
            // Same as formatMillisString but cut off at minutes.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(Long.parseLong(millisStr));
            return formatter.format(date);
        } catch (Exception e) {
            return "";
        }
    }


    public static String formatMonthDay(long timeMs) {
        // Month and day only, with no year, in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date date = new Date(timeMs);
        return formatter.format(date);
    }

    public static String formatMonthDayTime(long timeMs) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
        Date date = new Date(timeMs);
        return formatter.format(date);
    }

    public static String formatSlashDateTime(long timeMs) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date(timeMs);
        return formatter.format(date);
    }


    public static String formatDotDate(long timeMs) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(timeMs);
        return formatter.format(date);
    }


    public static String formatDurationClock(long durationMs) {

        StringBuilder builderTemp = new StringBuilder();
        Formatter formatterTemp = new Formatter(builderTemp, Locale.getDefault());
        // Hours are unpadded and uncapped while minutes and seconds keep two digits, so 3725000 ms
        // prints 1:02:05 and 65000 ms prints 01:05.
        final long totalSeconds = durationMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 3600);
        builderTemp.setLength(0);

        if (hours > 0) {
            return formatterTemp.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatterTemp.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static String formatHmsDigits(long duration) {
        // Takes seconds, not milliseconds: 3725 gives hours 1, remainder 125, minutes 2 and
        // seconds 5, so the result is 01:02:05.
        long hours = duration / (3600);
        long remainder = duration % (3600);
        long minutes = remainder / 60;
        long secs = (remainder % 60);
        String hsStr, msStr, ssStr;
        // Each part gets one leading zero below ten; hours of 100 or more are printed in full.
        if (hours < 10) {
            hsStr = "0" + hours;
        } else {
            hsStr = "" + hours;
        }
        if (minutes < 10) {
            msStr = "0" + minutes;
        } else {
            msStr = "" + minutes;
        }
        if (secs < 10) {
            ssStr = "0" + secs;
        } else {
            ssStr = "" + secs;
        }
        return hsStr + ":" + msStr + ":" + ssStr;
    }


    public static String formatHourMinute(long timeMs) {
        // Time of day on a 24-hour clock in the device time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date date = new Date(timeMs);
        return formatter.format(date);
    }

    /**
     * 获取当前月份
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to give 1 to 12.
        return (calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 获取某个月的结束时间，23:59:59
     * <p>
     * endTime 某个月的任意时间
     */
    public static Long getMonthEndMillis(long endTime) {
        // Works in the default time zone. The day is moved to the month's actual last day (28 or
        // 29 for February), then the clock is set to that day's last millisecond.
        Date date = new Date(endTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取某个月的开始时间  yyyy-MM-dd    00:00:00
     */
    public static Long getMonthStartMillis(long endTime) {
        Date date = new Date(endTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting the day to 1 and clearing every time field gives the first millisecond of the
        // month in the default time zone; the argument may be any instant within that month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * 获取当前时间 格式 HH：mm：ss
     */
    public static String getCurrentTime() {
        // Uses the device clock, not ServerTimeSync.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = simpleDateFormat.format(new Date());
        return date;
    }

    /**
     * 根据日期得到生日星座
     */
    @SuppressLint("WrongConstant")
    public static String getZodiacSign(Date bornDate) {
        //摩羯座 12月22日------1月19日
        //水瓶座 1月20日------2月18日
        //双鱼座2月19日-----3月20日
        //白羊座 3月21日----4月19日
        //金牛座4月20日----5月20日
        //双子座 5月21日----6月21日
        //巨蟹座6月22日---7月22日
        //狮子座 7月23日----8月22日
        //处女座 8月23日---9月22日
        //天秤座 9月23日---10月23日
        //天蝎座 10月24日--11月22日
        //射手座 11月23日 12月21日
        String zodiac;
        // Month and day are read in the default time zone.
        Calendar gc = Calendar.getInstance();
        gc.setTime(bornDate);
        // Calendar.MONTH 从 0 开始，转换为 1-12
        int month = gc.get(Calendar.MONTH) + 1;
        int day = gc.get(Calendar.DAY_OF_MONTH);
        // Each branch accepts the tail of one month or the head of the next, tested in order, and
        // the final else covers February 19 to March 20. For example, December 25 fails the branch
        // ending December 21 and matches the one starting December 22.
        if ((month == 3 && day >= 21) || (month == 4 && day <= 19))
            zodiac = "白羊座";
        else if ((month == 4 && day >= 20) || (month == 5 && day <= 20))
            zodiac = "金牛座";
        else if ((month == 5 && day >= 21) || (month == 6 && day <= 21))
            zodiac = "双子座";
        else if ((month == 6 && day >= 22) || (month == 7 && day <= 22))
            zodiac = "巨蟹座";
        else if ((month == 7 && day >= 23) || (month == 8 && day <= 22))
            zodiac = "狮子座";
        else if ((month == 8 && day >= 23) || (month == 9 && day <= 22))
            zodiac = "处女座";
        else if ((month == 9 && day >= 23) || (month == 10 && day <= 23))
            zodiac = "天秤座";
        else if ((month == 10 && day >= 24) || (month == 11 && day <= 22))
            zodiac = "天蝎座";
        else if ((month == 11 && day >= 23) || (month == 12 && day <= 21))
            zodiac = "射手座";
        else if ((month == 12 && day >= 22) || (month == 1 && day <= 19))
            zodiac = "摩羯座";
        else if ((month == 1 && day >= 20) || (month == 2 && day <= 18))
            zodiac = "水瓶座";
        else
            zodiac = "双鱼座";
        return zodiac;
    }

    /**
     * 字符串日期转化成毫秒（long）
     * yyyy-MM-dd HH:mm:ss
     */
    public static long parseDateTimeToMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            // A bad string never yields a value: the ParseException is rethrown as
            // IllegalArgumentException carrying the input. Parsing uses the default time zone.
            throw new IllegalArgumentException("Unparseable date: " + dateString, e);
        }
        return date.getTime();
    }


    public static String formatDateByPattern(long timeMs, String pattern) {
        Date date = new Date(timeMs);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    public static String formatDateObject(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /**
     * 获取当前日期返回格式  2020-09-02
     */
    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Unlike getNowDateTime and getCurrentDateByPattern, this takes the current moment from
        // ServerTimeSync instead of the device clock.
        Date currentTime = new Date(ServerTimeSync.getInstance().currentTimeMillis());
        return dateFormat.format(currentTime);
    }


    public static String getNowDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Device clock, not server-synced time.
        Date currentTime = new Date();
        return dateFormat.format(currentTime);
    }

    public static String getCurrentDateByPattern(String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        Date currentTime = new Date();
        return dateFormat.format(currentTime);
    }


}

/*
 * Converts between millisecond timestamps, "yyyy-MM-dd HH:mm:ss" strings and calendar fields, and
 * builds Chinese relative-day labels. Day labels compare the local midnight of the input's date,
 * obtained through getMillis, with today's midnight shifted by whole 24-hour steps and reformatted
 * through getDate. The single-field getters and getWeek share one static calendar, which each call
 * moves to its argument before reading; the formatters are shared too. Everything uses the default
 * time zone except StringData, which reads its fields in GMT+8.
 */
package com.net.qihangbao.redirect.resolverC.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Shared by the getters below; each call overwrites its time, so no value carries over between
     * calls.
     */
    private static GregorianCalendar calendar = new GregorianCalendar();
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat sdf_short_start_month = new SimpleDateFormat("M月d HH:mm");
    private static SimpleDateFormat sdf_time_short = new SimpleDateFormat("HH:mm");

    /**
     * Takes the first three parts split on '-'. A full timestamp works too because the time after
     * the day is cut off later: "2018-11-09 10:52:23" gives year 2018, month "11" and day "09
     * 10:52:23", which becomes 9.
     */
    public static long getMillis(String date) {
        String[] ss = date.split("-");
        return getMillis(ss[0], ss[1], ss[2]);
    }

    /**
     * month is zero-based as in Calendar, and the result is local midnight of that day.
     */
    public static long getMillis(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTimeInMillis();
    }

    /**
     * 指定年月日时间戳
     *
     * @param sMonth 格式01,02等
     * @param sDay   格式01,02等
     */
    public static long getMillis(String sYear, String sMonth, String sDay) {
        //strip 0
        if (sMonth.startsWith("0")) sMonth = sMonth.substring(1);
        if (sDay.startsWith("0")) sDay = sDay.substring(1);

        // Example: "09 10:52:23" first loses its leading zero, then the time is cut off, leaving
        // "9".
        if (sDay.indexOf(" ") > -1) sDay = sDay.split(" ")[0]; //可能格式yyyy-mm-dd hh:mm:ss

        int year = Integer.parseInt(sYear);
        // Example: "11" becomes 10, which is November in Calendar terms.
        int month = Integer.parseInt(sMonth) - 1; //calendar month start from 0
        int day = Integer.parseInt(sDay);
        return getMillis(year, month, day);
    }

    /**
     * 当前时间戳
     */
    public static long getNow() {
        return new GregorianCalendar().getTimeInMillis();
    }

    public static String getDate(long l_ms) {
        calendar.setTimeInMillis(l_ms);
        return sdf.format(calendar.getTime());
    }

    public static int getYear(long l_ms) {
        calendar.setTimeInMillis(l_ms);
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(long l_ms) {
        calendar.setTimeInMillis(l_ms);
        // Zero-based, so January is 0.
        return calendar.get(Calendar.MONTH);
    }

    public static int getDay(long l_ms) {
        calendar.setTimeInMillis(l_ms);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long l_ms) {
        calendar.setTimeInMillis(l_ms);
        // HOUR_OF_DAY runs from 0 to 23.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long l_ms) {
        calendar.setTimeInMillis(l_ms);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSecond(long l_ms) {
        calendar.setTimeInMillis(l_ms);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * 返回指定时间是星期几
     *
     * @param l 毫秒时间戳
     */
    public static String getWeek(long l) {
        calendar.setTimeInMillis(l);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Holds only the weekday character; callers add the 星期 prefix themselves.
        String s = "";
        switch (day) {
            case Calendar.SUNDAY: {
                s = "日";
                break;
            }
            case Calendar.MONDAY: {
                s = "一";
                break;
            }
            case Calendar.TUESDAY: {
                s = "二";
                break;
            }
            case Calendar.WEDNESDAY: {
                s = "三";
                break;
            }
            case Calendar.THURSDAY: {
                s = "四";
                break;
            }
            case Calendar.FRIDAY: {
                s = "五";
                break;
            }
            case Calendar.SATURDAY: {
                s = "六";
                break;
            }
        }
        return s;
    }

    public static String getTodayData() {
        return getDate(getNow());
    }

    public static String getTomoData() {
        // Adds a fixed 86,400,000 ms (24*60*60*1000) and returns a full "yyyy-MM-dd HH:mm:ss"
        // string, of which callers use only the date part.
        return getDate(getNow() + 24 * 60 * 60 * 1000L);
    }

    public static String getTheDayData() {
        return getDate(getNow() + 24 * 60 * 60 * 1000L + 24 * 60 * 60 * 1000L);
    }

    public static String getYesData() {
        return getDate(getNow() - 24 * 60 * 60 * 1000L);
    }

    public static String getBeforeYesData() {
        return getDate(getNow() - 24 * 60 * 60 * 1000L - 24 * 60 * 60 * 1000L);
    }

    public static String StringData() {
        Calendar c = Calendar.getInstance();
        // Fields are read in GMT+8, so near midnight the date can differ from the default-zone
        // results elsewhere in this class.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; Sunday is shown as 天 here, while
        // getWeek uses 日.
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }

        return mYear + "年" + mMonth + "月" + mDay + "日 星期" + mWay;
    }

    /**
     * 自定义时间戳输出格式
     *
     * @param ss yyyy-mm-dd
     */
    public static String getCustomStr(String ss) {
        // Only dates within two days either side of today get a relative label; any other date,
        // even one weeks away, becomes 星期 plus its weekday.
        if (getMillis(ss) == getMillis(getBeforeYesData()))
            return "前天";
        else if (getMillis(ss) == getMillis(getYesData()))
            return "昨天";
        else if (getMillis(ss) == getMillis(getTodayData()))
            return "今天";
        else if (getMillis(ss) == getMillis(getTomoData()))
            return "明天";
        else if (getMillis(ss) == getMillis(getTheDayData()))
            return "后天";
        else {
            return "星期" + getWeek(getMillis(ss));
        }
    }

    public static String getCustomStrYesOrOther(String ss) {
        Date d;
        try {
            // A string that SimpleDateFormat cannot parse as "yyyy-MM-dd HH:mm:ss" yields an empty
            // string; the parsed Date supplies the displayed time.
            d = sdf.parse(ss);
        } catch (ParseException e) {
            return "";
        }
        // Example: on 2018-11-10, "2018-11-09 10:52:23" yields "昨天 10:52", the same day yields
        // "10:52", and "2018-11-07 10:52:23" falls through to "11月7 10:52".
        if (getMillis(ss) == getMillis(getTodayData())) {
            return "" + sdf_time_short.format(d);
        } else if (getMillis(ss) == getMillis(getYesData())) {
            return "昨天 " + sdf_time_short.format(d);
        } else if (getMillis(ss) == getMillis(getBeforeYesData())) {
            return "前天 " + sdf_time_short.format(d);
        } else {
            return sdf_short_start_month.format(d);
        }
    }

    public static String getCustomStrYesOrOtherWithToday(String ss) {
        Date d;
        try {
            d = sdf.parse(ss);
        } catch (ParseException e) {
            return "";
        }
        // Every branch gives the same text as getCustomStrYesOrOther, since "" + x equals x there.
        if (getMillis(ss) == getMillis(getTodayData())) {
            return sdf_time_short.format(d);
        } else if (getMillis(ss) == getMillis(getYesData())) {
            return "昨天 " + sdf_time_short.format(d);
        } else if (getMillis(ss) == getMillis(getBeforeYesData())) {
            return "前天 " + sdf_time_short.format(d);
        } else {
            return sdf_short_start_month.format(d);
        }
    }

    /**
     * 自定义时间戳输出格式
     */
    public static String getCustomStrYesOrOtherWithDate(Date d) {
        // Formatting the Date first lets it reuse the string-based day comparison; yesterday and
        // the day before lose their time here, unlike in the string versions.
        String ss = sdf.format(d);
        if (getMillis(ss) == getMillis(getTodayData())) {
            return sdf_time_short.format(d);
        } else if (getMillis(ss) == getMillis(getYesData())) {
            return "昨天";
        } else if (getMillis(ss) == getMillis(getBeforeYesData())) {
            return "前天";
        } else {
            return sdf_short_start_month.format(d);
        }
    }

    /**
     * Prints sample labels whose output depends on the current date, since every comparison is
     * made against today.
     */
    public static void main(String[] args) {
        System.out.println(getCustomStrYesOrOther("2018-11-10 10:52:23"));
        System.out.println(getCustomStrYesOrOther("2018-11-09 10:52:23"));
        System.out.println(getCustomStrYesOrOther("2018-11-08 16:31:23"));
        System.out.println(getCustomStrYesOrOther("2018-11-07 10:52:23"));
        System.out.println(getCustomStrYesOrOther("2018-10-26 10:52:23"));
        System.out.println(getCustomStrYesOrOther("2018-06-09 09:52:23"));
        System.out.println(getCustomStrYesOrOther("2018-11-09 11:52:23"));
        System.out.println(getCustomStrYesOrOther("2018-11-09 00:01:23"));
    }
}

/*
 * Keeps app-wide session state in public static fields that any code reads and writes directly,
 * plus helpers for storage paths and for turning timestamps into display text. The user id is
 * loaded once from PreferenceUtils when the class initializes, and clear() later blanks the
 * profile, location and password fields. The timestamp helpers slice year, month, day, hour and
 * minute out of fixed character positions, so input must follow the layout that times() produces.
 * They measure elapsed time against the current clock through toDate and format.
 */
package com.net.qihangbao.classroot.util;

import android.app.Activity;
import android.os.Environment;

import com.net.qihangbao.redirect.resolverA.openfire.im.IMManager;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局变量类
 */
public class Util {

    /**
     * Read once at class initialization, so later preference changes do not reach this field
     * unless it is reassigned.
     */
    public static String userid = PreferenceUtils.getUserId();  //用户id
    public static String gender = "";  //性别
    public static String nickname = "";  //昵称
    public static String headpic = "";  //头像
    public static String signature = "";  //个性签名
    public static String phone = "";  //手机号
    public static String huxin_id = "";  //虎信账号
    public static String city = "在火星";
    public static double latitude = 0.0; //纬度
    public static double lontitude = 0.0; //经度
    public static String no_msg = "";   //免打扰
    public static String pwd = "";
    public static String input_password = "";
    public static String by_qr = "0";//二维码

    /**
     * The server address: the one setting that every host below and in the app builds on. It is
     * read from the system property qihangbao.server (e.g. http://127.0.0.1:8090) when the class
     * initializes; without it the production placeholder is used.
     */
    public static String url = System.getProperty("qihangbao.server", "http://app.example:8090");          //正式
    public static String help_url = url + "/html/ah_H5?p0=A-user-search&p1=helpCenter";// 帮助中心
    /**
     * These three URLs are concatenated from url when the class initializes, so changing url at
     * runtime leaves them pointing at the old host.
     */
    public static String HeadImgUrl = url + "/img/imgheadpic/";
    public static String HeadImgUploadUrl = url + "/img/imageUpload/";
    public static String HeadImgUrl_img = url + "/img/imgheadpic/ic_share_logo.png";  //分享图
    public static String qd_img = url + "/img/imgheadpic/qidongtu.png";
    public static String user_likes = "0";
    public static String channelcode = "";   //渠道号
    public static String yqcode = "";   //邀请码
    public static String district = "0";  //房间区域
    public static String vip = "0";   //是否名流
    public static String invite_num = "";
    public static String updatetest = "";
    public static String iszhubo = "0";//是否是主播
    public static String zhuboRoomId = "";//当前语音通话的房间id
    public static String ispaymember = "0";//是否是嘉宾
    public static String isrealname = "0";
    public static int mintue_one = -1;//荔枝助手红点时间:分
    public static int second_one = -1;//荔枝助手红点时间:秒
    public static long today_one = 0;//荔枝助手红点时间:天
    public static int flag;
    public static IMManager imManager = null;
    public static String stu = "0";//新手引导
    public static String smsbody = "";//短信内容
    public static boolean isManager = false;

    /**
     * 清空变量信息
     */
    public static void clear() {
        // Only the profile, location and password fields are reset, while flags such as vip,
        // iszhubo, stu and imManager keep their values; userid becomes empty rather than reloaded,
        // and city loses its initial default.
        userid = "";
        gender = "";
        nickname = "";
        headpic = "";
        signature = "";
        phone = "";
        huxin_id = "";
        city = "";
        latitude = 0.0;
        lontitude = 0.0;
        no_msg = "";
        pwd = "";
        input_password = "";
    }

    private static Util util;

    private Util() {
    }

    /**
     * Created on the first call and reused afterwards; the instance has no state of its own and
     * only serves the path helpers.
     */
    public static Util getInstance() {
        if (util == null)
            util = new Util();
        return util;
    }

    /**
     * 判断手机中是否存在SD卡
     *
     * @return 存在返回ture，否则返回false
     */
    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡路径
     *
     * @return SD卡路径
     */
    public String getExtPath() {
        // Callers get an empty string when storage is not mounted, and only MEDIA_MOUNTED counts,
        // so read-only storage also yields an empty path.
        if (hasSDCard())
            return Environment.getExternalStorageDirectory().getPath();
        return "";
    }

    /**
     * 获取包文件下的路径
     *
     * @return 包文件下路径
     */
    public String getPackagePath(Activity activity) {
        return activity.getFilesDir().toString();
    }

    /**
     * 获取头像的名字
     *
     * @param path 头像路径
     * @return 头像名字
     */
    public String getImageName(String path) {
        // lastIndexOf returns -1 when there is no slash, so the whole string comes back; for
        // example a/b/c.png gives c.png, and a trailing slash gives an empty name.
        return path != null ? path.substring(path.lastIndexOf("/") + 1) : "";
    }

    public static String showTime(String beginTime, String substring, String YEARS_ONLY) {
        // Fields are sliced at fixed offsets (0-4 year, 5-7 month, 8-10 day, 11-13 hour, 14-16
        // minute), so a shorter or differently laid out string throws
        // StringIndexOutOfBoundsException or NumberFormatException.
        Long my_year = Long.valueOf(Long.parseLong(beginTime.substring(0, 4)));
        int my_month = Integer.parseInt(beginTime.substring(5, 7));//月
        int my_day = Integer.parseInt(beginTime.substring(8, 10));//日
        String my_hour = beginTime.substring(11, 13);
        String my_second = beginTime.substring(14, 16);//分

        // toDate returns null when the string does not match the pattern, and the getTime call
        // below then throws NullPointerException.
        Date date = toDate(beginTime, substring);//要输出time的类型(是否跟beginTime类型一致
        Long time = date.getTime();
        long splitTime = (System.currentTimeMillis() - time);  //毫秒差

        // Today's day of month is read from the same offsets of the current time formatted with
        // the caller's pattern, so the pattern must also put the day at characters 8-10.
        int today = Integer.parseInt(format(new Date(System.currentTimeMillis()), substring).substring(8, 10));
        long DAY = 1000 * 60 * 60 * 24;//天
        long HOUR = 1000 * 60 * 60; //时
        long MINUTE = 1000 * 60; //分
        long SECOND = 1000;//毫秒

        // hour and minute are remainders after whole days and hours; for example 90,061,000 ms
        // gives day 1, hour 25 - 24 = 1 and minute 1501 - 1440 - 60 = 1.
        long day = splitTime / DAY;//天
        long hour = splitTime / HOUR - day * 24;//时
        long minute = splitTime / MINUTE - day * 24 * 60 - hour * 60;
        long second = splitTime / SECOND; // 秒

        String show_time = "";

        // Month and day print as plain integers without leading zeros, while hour and minute keep
        // the two characters sliced from the string; YEARS_ONLY is inserted as given between the
        // parts.
        if (day > 0) {
            if (my_month > 9)
                show_time = my_month + "月 " + YEARS_ONLY + my_day + YEARS_ONLY + my_hour + ":" + my_second;
            else
                show_time = my_month + "月 " + YEARS_ONLY + my_day + YEARS_ONLY + my_hour + ":" + my_second;
        } else if (hour > 0) {
            // In this branch less than a day has passed, so a day of month different from today
            // means the time fell on the previous calendar day.
            if (my_day != today)
                show_time = "昨天" + YEARS_ONLY + my_hour + ":" + my_second;
            else
                show_time = "今天" + YEARS_ONLY + my_hour + ":" + my_second;
        } else if (minute > 0) {
            // Less than an hour ago ends up labelled 今天, and so does any future time, because a
            // negative splitTime makes day, hour and minute all zero or negative and falls to the
            // last branch.
            show_time = "今天" + YEARS_ONLY + my_hour + ":" + my_second;
        } else {
            show_time = "今天" + YEARS_ONLY + my_hour + ":" + my_second;
        }
        return show_time;
    }

    public static String showDate(Date date, String substring) {
        String beginTime = format(date, substring);
        Long my_year = Long.valueOf(Long.parseLong(beginTime.substring(0, 4)));
        int my_month = Integer.parseInt(beginTime.substring(5, 7));//月
        int my_day = Integer.parseInt(beginTime.substring(8, 10));//日
        String my_hour = beginTime.substring(11, 13);//时
        String my_second = beginTime.substring(14, 16);//分

        Long time = date.getTime();
        long splitTime = (System.currentTimeMillis() - time);  //毫秒差

        int today = Integer.parseInt(format(new Date(System.currentTimeMillis()), substring).substring(8, 10));
        long DAY = 1000 * 60 * 60 * 24;//天
        long HOUR = 1000 * 60 * 60; //时
        long MINUTE = 1000 * 60; //分
        long SECOND = 1000;//毫秒

        long day = splitTime / DAY;//天
        long hour = splitTime / HOUR - day * 24;//时
        long minute = splitTime / MINUTE - day * 24 * 60 - hour * 60;
        long second = splitTime / SECOND; // 秒

        String show_time = "刚刚";

        // Exactly one whole day gives 前天; two or more give year % 100, month and day joined by
        // dashes with a trailing dash, so a year ending in 07 prints as 7.
        if (day > 0) {
            if (day > 0 && day < 2) {
                show_time = "前天";
            } else {
                show_time = my_year % 100 + "-" + my_month + "-" + my_day + "-";
            }

        } else if (hour > 0) {
            // Less than a day old: on the same calendar day the whole hours are shown, for example
            // 7,380,000 ms gives hour 2 and 2小时 前, otherwise the text is 昨天.
            if (today == my_day)
                show_time = hour + "小时 前";
            else
                show_time = "昨天";
        } else if (minute > 0) {
            // Elapsed minutes from 5 to 59 show as a count; 1 to 4 minutes fall back to 刚刚, as
            // does anything under a minute.
            if (minute > 0 && (minute >= 5 || minute <= 0)) {
                show_time = minute + "分 前";
            } else {
                show_time = "刚刚";
            }

        } else {
            show_time = "刚刚";
        }

        return show_time;
    }

    public static String format(Date date, String format) {
        SimpleDateFormat d = new SimpleDateFormat(format);
        String timeStr = d.format(date);
        return timeStr;
    }

    public static Date toDate(String timeStr, String format) {
        SimpleDateFormat d = new SimpleDateFormat(format);
        Date date = null;
        try {
            // On a ParseException the stack trace is printed and null is returned, so callers that
            // dereference the result fail on input that does not parse.
            date = d.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String fomatTimeRi(String beginTime, String substring) {
        Long my_year = Long.valueOf(Long.parseLong(beginTime.substring(0, 4)));
        int my_month = Integer.parseInt(beginTime.substring(5, 7));//月
        int my_day = Integer.parseInt(beginTime.substring(8, 10));//日
        String my_hour = beginTime.substring(11, 13);
        String my_second = beginTime.substring(14, 16);//分

        Date date = toDate(beginTime, substring);//要输出time的类型(是否跟beginTime类型一致
        Long time = date.getTime();
        long splitTime = (System.currentTimeMillis() - time);  //毫秒差

        int today = Integer.parseInt(format(new Date(System.currentTimeMillis()), substring).substring(8, 10));
        long DAY = 1000 * 60 * 60 * 24;//天
        long HOUR = 1000 * 60 * 60; //时
        long MINUTE = 1000 * 60; //分
        long SECOND = 1000;//毫秒

        long day = splitTime / DAY;//天
        long hour = splitTime / HOUR - day * 24;//时
        long minute = splitTime / MINUTE - day * 24 * 60 - hour * 60;
        long second = splitTime / SECOND; // 秒

        String show_time = "";

        // Same slicing and elapsed-time steps as showTime but without separators: older than a day
        // gives month月day日HH:mm, the previous calendar day within 24 hours gives 昨天HH:mm, and
        // everything else gives HH:mm.
        if (day > 0) {
            if (my_month > 9)
                show_time = my_month + "月" + my_day + "日" + my_hour + ":" + my_second;
            else
                show_time = my_month + "月" + my_day + "日" + my_hour + ":" + my_second;
        } else if (hour > 0) {
            if (my_day != today)
                show_time = "昨天" + my_hour + ":" + my_second;
            else
                show_time = my_hour + ":" + my_second;
        } else if (minute > 0) {
            show_time = my_hour + ":" + my_second;
        } else {
            show_time = my_hour + ":" + my_second;
        }
        return show_time;
    }

    public static String fomatTimeH(String beginTime, String substring) {
        //2018-05-19 21:31:11
        Long my_year = Long.valueOf(Long.parseLong(beginTime.substring(0, 4)));
        int my_month = Integer.parseInt(beginTime.substring(5, 7));//月
        int my_day = Integer.parseInt(beginTime.substring(8, 10));//日
        String my_hour = beginTime.substring(11, 13);//时
        String my_second = beginTime.substring(14, 16);//分

        Date date = toDate(beginTime, substring);//要输出time的类型(是否跟beginTime类型一致
        Long time = date.getTime();
        long splitTime = (System.currentTimeMillis() - time);  //毫秒差

        int today = Integer.parseInt(format(new Date(System.currentTimeMillis()), substring).substring(8, 10));
        long DAY = 1000 * 60 * 60 * 24;//天
        long HOUR = 1000 * 60 * 60; //时
        long MINUTE = 1000 * 60; //分
        long SECOND = 1000;//毫秒

        long day = splitTime / DAY;//天
        long hour = splitTime / HOUR - day * 24;//时
        long minute = splitTime / MINUTE - day * 24 * 60 - hour * 60;
        long second = splitTime / SECOND; // 秒

        String show_time = "";

        // All branches return the same HH:mm text, so the elapsed time does not change the output,
        // yet the string must still parse with the pattern because toDate's result is dereferenced
        // above.
        if (day > 0) {
            show_time = my_hour + ":" + my_second;
        } else if (hour > 0) {
            if (my_day != today)
                show_time = my_hour + ":" + my_second;
            else
                show_time = my_hour + ":" + my_second;
        } else if (minute > 0) {
            show_time = my_hour + ":" + my_second;
        } else {
            show_time = my_hour + ":" + my_second;
        }
        return show_time;
    }


    public static String times() {
        Date date = new Date();
        // The yyyy-MM-dd HH:mm:ss layout has the character offsets that showTime, fomatTimeRi and
        // fomatTimeH slice.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }
}

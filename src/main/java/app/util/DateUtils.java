/*
 * Static helpers that parse date-time strings in a few fixed patterns (slash- or dash-separated,
 * with or without a zone) and turn them, or Date and millisecond values, into display text. That
 * text includes relative "ago" labels, countdowns, ages, week, month and year boundaries, weekday
 * names and clock-style durations, all in Chinese or numeric form. There are no fields: every
 * formatter and Calendar is created inside the call that uses it, so calls share no state and need
 * no order. Unless a zone is parsed from the input, parsing and formatting use the device's
 * default zone. Most parse failures are caught and mapped to an empty string. formatSmartTime
 * chains getDayOffset, getWeekdayIndex and compareWithDays to pick between a clock time, a
 * yesterday label, a weekday name or a full date.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date or time utilities.
 */
public class DateUtils {

    /**
     * Formats the date and time for displaying.
     *
     * @param dateTime date and time string
     *                 like 2016/07/27 20:27:49
     * @return time ago
     */
    public static String formatTimeAgo(final String dateTime) {
        // The pattern needs a zone after the seconds, such as a GMT offset; input without one
        // throws ParseException, which is printed and turned into an empty result.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss zzz");
        Date date = null;
        try {
            date = myFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        long befor = date.getTime();
        long now = new Date().getTime();
        // Positive for past times. A future time gives a negative difference, so seconds is below
        // 60 and the first branch is taken.
        long diff = now - befor;
        long seconds = diff / 1000;
        // Each unit is the truncated quotient of the one before: 9000 ms of difference is 9 s,
        // while 9,000,000 ms gives seconds 9000, min 150, hour 2 and day 0.
        long min = Math.abs(seconds / 60);
        long hour = Math.abs(min / 60);
        long day = Math.abs(hour / 24);

        // Branches are checked in order, so each later test only sees larger gaps. With min 150,
        // the minute branches fail and hour 2 gives the hours-ago label with 2.
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds >= 60 && seconds < 120) {
            return "1分钟前";
        } else if (min < 60) {
            return min + "分钟前";
        } else if (min >= 60 && min < 120) {
            return "1小时前";
        } else if (hour < 24) {
            return hour + "小时前";
        } else if (hour >= 24 && hour < 48) {
            return "1天前";
        } else if (day < 30) {
            return day + "天前";
        } else if (day >= 30 && day < 365) {
            // day / 30 is long division done before BigDecimal receives it, so the month count is
            // the truncated quotient: 59 days gives 1 and 60 days gives 2.
            return new BigDecimal(day / 30).setScale(0, BigDecimal.ROUND_HALF_UP) + "个月前";
        } else {
            // Gaps of 365 days or more show the parsed time's own calendar date in the default
            // zone instead of a relative label.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String nowTime = sdf.format(date);

            return nowTime;
        }
    }

    /**
     * Gets current date in Chinese format.
     * <p>
     * e.g. 2016年08月04日
     * </p>
     *
     * @return current date
     */
    public static String getCurrentDateChinese() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        return sdf.format(new Date());
    }

    /**
     * Gets the countdown text between the time specified by the given timestamp and
     * the time of now.
     *
     * @param dateTime the given time as a timestamp string
     * @return countdown text for the time of now
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCountdownText(String dateTime) {
        // Dash-separated input with no zone part, so the string is read as wall-clock time in the
        // default zone.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = myFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        long befor = date.getTime();

        // The zone is switched only after parsing, so the parsed instant follows whatever default
        // was in force before this call. The zone is set on this formatter only, so formatting
        // and parsing elsewhere are not affected.
        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        myFmt.setTimeZone(tz);

        long now = new Date().getTime();
        // Target minus now, the reverse of formatTimeAgo, so the value is positive while the
        // target is still ahead.
        long diff = befor - now;
        long seconds = diff / 1000;

        // A target at or before the current second gives an empty string rather than a zero
        // countdown.
        if (seconds <= 0) {
            return "";
        }

        // The seconds are split into days, hours, minutes and seconds by successive remainders:
        // 90061 s gives day 1, then 3661 s left gives hour 1, minute 1 and second 1.
        long day = Math.abs(seconds / (24 * 3600));
        long hour = Math.abs((seconds - day * 24 * 3600) / 3600);
        long minute = Math.abs((seconds - day * 24 * 3600 - hour * 3600) / 60);
        long second = Math.abs(
                seconds - day * 24 * 3600 - hour * 3600 - minute * 60);

        String countdownText;
        // Only leading zero units are dropped; inner zeros stay. 3605 s prints hours 1, minutes 0
        // and seconds 5, with all three units shown.
        if (day > 0) {
            countdownText = day + "天" + hour + "小时" + minute + "分" + second + "秒";
        } else if (hour > 0) {
            countdownText = hour + "小时" + minute + "分" + second + "秒";
        } else if (minute > 0) {
            countdownText = minute + "分" + second + "秒";
        } else if (second > 0) {
            countdownText = second + "秒";
        } else {
            countdownText = "0秒";
        }

        return countdownText;
    }

    /**
     * Gets current date and time with the specified format  yyyy-MM-dd HH:mm:ss.
     *
     * @return current date and time with the format  yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(new Date());
    }

    /**
     * Parses a dash-separated date-time with seconds and delegates to getAge. Any exception,
     * including the one getAge throws for a birthday after now, is printed and gives 0.
     */
    public static int getAgeFromBirthday(String string) {
        int age = 0;
        try {
            Date birthDay = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(string);

            age = getAge(birthDay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return age;
    }

    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        // A birthday later than the current instant is rejected before any field is read.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        // The same Calendar is reused, so now's year, month and day must be read before setTime
        // overwrites them with the birthday.
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // The year difference is reduced by one when this year's birthday has not arrived. If now
        // is month 3 day 10 and the birth is month 3 day 15, the months match, 10 < 15, and one
        // year is taken off.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }

    /**
     * 获取本周的第一天
     *
     * @param inDate 日期
     * @return 周日
     */
    public static String getWeekStart(Date inDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar.getInstance();
        GregorianCalendar currentDate = (GregorianCalendar) Calendar.getInstance();
        currentDate.setTime(inDate);
        // Setting DAY_OF_WEEK keeps the calendar within the week it resolves for inDate and moves
        // it to that week's Sunday. Only the date part is returned, with no time suffix.
        currentDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        currentDate.setFirstDayOfWeek(Calendar.SUNDAY);

        return format.format(currentDate.getTime()).toString();
    }

    /**
     * 获取本周的结束时间
     */
    public static String getWeekEnd(Date inDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar.getInstance();
        GregorianCalendar currentDate = (GregorianCalendar) Calendar.getInstance();
        currentDate.setTime(inDate);
        currentDate.setFirstDayOfWeek(Calendar.SUNDAY);
        // getFirstDayOfWeek() is SUNDAY (1) after the line above, so + 6 is SATURDAY (7), and the
        // week end is the Saturday of inDate's week.
        currentDate.set(Calendar.DAY_OF_WEEK, currentDate.getFirstDayOfWeek() + 6);

        return format.format(currentDate.getTime()).toString();
    }

    /**
     * 获取本月的第一天
     */
    public static String getMonthStart(Date inDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar.getInstance();
        GregorianCalendar currentDate = (GregorianCalendar) Calendar.getInstance();
        currentDate.setTime(inDate);
        // Only the day field moves to 1. The time of day is kept in the Calendar, but the
        // date-only format drops it and a fixed midnight text is appended.
        currentDate.set(Calendar.DAY_OF_MONTH, 1);

        return (format.format(currentDate.getTime()) + " 00:00:00").toString();
    }

    /**
     * 获取本月的结束时间
     */
    public static String getMonthEnd(Date inDate) {
        Calendar date = Calendar.getInstance();
        date.setTime(inDate);
        // getActualMaximum uses the real month length, so February gives 28 or 29 and other months
        // give 30 or 31. A fixed end-of-day text is appended.
        date.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        return sdf2.format(date.getTime()) + " 23:59:59";
    }

    /**
     * 获取本年第一天
     */
    public static String getYearStart(Date inDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar.getInstance();
        GregorianCalendar currentDate = (GregorianCalendar) Calendar.getInstance();
        currentDate.setTime(inDate);
        // Day 1 of inDate's year, shown with a fixed midnight suffix.
        currentDate.set(Calendar.DAY_OF_YEAR, 1);

        return (format.format(currentDate.getTime()) + " 00:00:00").toString();
    }

    /**
     * 获取本年最后一天
     */
    public static String getYearEnd(Date inDate) {
        Calendar date = Calendar.getInstance();
        date.setTime(inDate);
        // The year's last day is day 365, or 366 in a leap year.
        date.set(Calendar.DAY_OF_YEAR, date.getActualMaximum(Calendar.DAY_OF_YEAR));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

        return sdf2.format(date.getTime()) + " 23:59:59";
    }

    /**
     * 获取这个月的天数
     */
    private static int getDaysInMonth(Date inDate) {
        // Returns the length of inDate's month, e.g. 29 for February in a leap year.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(inDate);

        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    }

    /**
     * 获取当前的毫秒数
     */
    public static long getCurrentMillis() {
        Time now = new Time();
        now.setToNow();
        // setToNow fills the local time and its DST flag, and toMillis(false) converts it using
        // that flag, which gives the current epoch milliseconds.
        long currentToMillis = now.toMillis(false);

        return currentToMillis;
    }

    public static String formatDuration(int totalSecond) {
        int hour = 0;
        int minute = 0;
        int second = 0;

        // The seconds left after whole hours. Used only on the branch for totals of 3600 or more.
        int mm = totalSecond % 3600;

        // For example, 3725 seconds gives hour 1, mm 125, minute 2 and second 5, which prints as
        // "01:02:05". Below 3600 seconds the hour stays 0 and everything goes into minutes
        // and seconds.
        if (totalSecond >= 3600) {
            // Hours have no upper bound: 90000 s gives hour 25 and prints "25:00:00".
            hour = totalSecond / 3600;
            if (mm != 0) {
                if (mm >= 60) {
                    minute = mm / 60;
                    if (mm % 60 != 0) {
                        second = mm % 60;
                    }
                } else {
                    second = mm;
                }
            }
        } else {
            minute = totalSecond / 60;
            if (totalSecond % 60 != 0) {
                second = totalSecond % 60;
            }
        }

        StringBuffer sb = new StringBuffer();

        sb.append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute)).append(":")
                .append(padTwoDigits(second));

        return sb.toString();
    }

    /**
     * Adds a leading zero only for 0 to 9. 100 prints as "100" and -5 as "-5".
     */
    public static String padTwoDigits(int num) {
        return (num >= 0 && num < 10) ? ("0" + Integer.toString(num)) : ("" + num);
    }

    /**
     * Formats the date and time for displaying.
     *
     * @param dateTime date and time string
     *                 like 2016/07/27 20:27:49
     * @return date and time
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatSlashToMinute(final String dateTime) {
        Date parseDate = null;
        try {
            // Slash-separated input with no zone. The output is the same wall-clock time in dash
            // form, with the seconds cut off rather than rounded.
            SimpleDateFormat parseFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            parseDate = parseFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return fmt.format(parseDate);
    }

    /**
     * Returns the Today plus the day of the week.
     *
     * @return the Today plus the day of the week
     */
    public static String getTodayWithWeekday() {
        // One Date supplies both the weekday and the clock time, so both describe the same instant
        // even across midnight.
        Date todayDate = new Date();
        long todayMills = todayDate.getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(todayDate);

        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        String todayStr = null;

        // DAY_OF_WEEK always yields one of the seven constants, so every case sets todayStr.
        switch (weekday) {
            case Calendar.SUNDAY:
                todayStr = ("星期日");
                break;
            case Calendar.MONDAY:
                todayStr = ("星期一");
                break;
            case Calendar.TUESDAY:
                todayStr = ("星期二");
                break;
            case Calendar.WEDNESDAY:
                todayStr = ("星期三");
                break;
            case Calendar.THURSDAY:
                todayStr = ("星期四");
                break;
            case Calendar.FRIDAY:
                todayStr = ("星期五");
                break;
            case Calendar.SATURDAY:
                todayStr = ("星期六");
        }

        return todayStr + " " + formatTimeOfDay(todayMills);
    }

    /**
     * Formats the time of a day.
     *
     * @param timeMillis the time
     * @return the formatted time, for example 10:34
     */
    public static String formatTimeOfDay(final long timeMillis) {
        // The hour and minute are those of the instant in the default zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String timeOfDay = format.format(new Date(timeMillis));

        return timeOfDay;
    }

    /**
     * Formats the date and time for displaying.
     *
     * @param dateTime date and time string like 2016/07/27 20:27:49
     * @return m-d
     */
    public static String formatMonthDay(final String dateTime) {
        // Only the month and day of the parsed slash-separated time are kept, each padded to two
        // digits.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;
        try {
            date = myFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd");

        return fmt.format(date);
    }

    /**
     * Formats the minute and second.
     *
     * @param millis the time in milliseconds
     * @return the formatted time, for example 15:27
     */
    public static String formatMinuteSecond(final long millis) {
        // Minutes and seconds come from the instant's wall-clock time in the default zone, and
        // anything past 59 minutes wraps. 3,723,000 ms shows "02:03" in a zone with a whole-hour
        // offset.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        String timeOfDay = format.format(new Date(millis));

        return timeOfDay;
    }

    /**
     * Formats the date.
     *
     * @param date date like 2016-07-27
     * @return m-d
     */
    public static String formatMonthDayOfDate(final Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd");

        return fmt.format(date);
    }

    /**
     * Formats the date.
     *
     * @param date date like 2016-07-27
     * @return m月d日
     */
    public static String formatChineseMonthDay(final Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("MM月dd日");

        return fmt.format(date);
    }

    /**
     * 依据传入的日期和当前的日期做比较
     * </p>
     * Returns 0 if the given date equals to today, 1 equals to tomorrow,
     * -1 equals to yesterday, others return 1.
     *
     * @param dateTime the given date to be compared
     * @return 0, 1, -1 or 1 based on description aboves
     */
    @SuppressLint("SimpleDateFormat")
    public static int getDayOffsetFromToday(final String dateTime) {
        // Slash-separated input. On a parse failure the method returns 1, the same value as the
        // tomorrow-or-later case.
        SimpleDateFormat parseFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date parseDate = null;
        try {
            parseDate = parseFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return 1;
        }

        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        fmt.format(parseDate);

        Date nowDate = new Date();

        // Formatting now as a date only and parsing it back yields midnight at the start of today
        // in the default zone. That value is the reference for the comparisons below.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = sdf2.format(nowDate);
        Date dodayTemp = null;

        try {
            dodayTemp = sdf2.parse(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date abcNoewDate = null;
        try {
            // The input is parsed again here, and this second Date is the one compared with
            // today's midnight.
            SimpleDateFormat abcFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            abcNoewDate = abcFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return 1;
        }

        // 判断是否为今天
        if (abcNoewDate.getTime() - dodayTemp.getTime() >= 0 && abcNoewDate.getTime()
                - dodayTemp.getTime() < 24 * 60 * 60 * 1000) {
            // Reached when the time lies in [start of today, start of today + 86,400,000 ms).
            // Later times give 1 for any future day, and any time before today's midnight gives
            // -1, however many days back.
            return 0;
        } else if (abcNoewDate.getTime() - dodayTemp.getTime() >= 24 * 60 * 60 * 1000) {
            // 如果当前时间戳-todayInt最近时间戳得到的毫秒数 大于 一天的毫秒数
            // 明天
            return 1;
        } else if (abcNoewDate.getTime() - dodayTemp.getTime() < 0) {
            // 如果当前时间戳-todayInt最近时间戳得到的毫秒数 小于 0
            // 昨天
            return -1;
        }

        return 1;
    }

    /**
     * Gets the weekday name of the given date.
     *
     * @param dateTime a given date
     * @return day of a week
     */
    @SuppressLint("SimpleDateFormat")
    public static String getWeekdayName(String dateTime) {
        String todayStr = null;
        SimpleDateFormat dfWithDay = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Calendar calendar = Calendar.getInstance();

        try {
            // If parsing fails, the calendar keeps the current time from getInstance, so the
            // weekday of now is returned instead of an error value.
            calendar.setTime(dfWithDay.parse(dateTime));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        switch (weekday) {
            case Calendar.SUNDAY:
                todayStr = ("星期日");
                break;
            case Calendar.MONDAY:
                todayStr = ("星期一");
                break;
            case Calendar.TUESDAY:
                todayStr = ("星期二");
                break;
            case Calendar.WEDNESDAY:
                todayStr = ("星期三");
                break;
            case Calendar.THURSDAY:
                todayStr = ("星期四");
                break;
            case Calendar.FRIDAY:
                todayStr = ("星期五");
                break;
            case Calendar.SATURDAY:
                todayStr = ("星期六");
        }

        return todayStr;

    }

    /**
     * 得到一个月的字符串
     */
    public static String getMonthOf(String dateTime) {
        // Date's month starts from 0
        int month;
        SimpleDateFormat dfWithDay = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = null;

        try {
            date = dfWithDay.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        // The result has no leading zero, e.g. "7" for a July time, and is read in the default
        // zone.
        month = (date.getMonth() + 1);

        return "" + month;
    }

    /**
     * 是在一个月中的第几天(1-31)
     *
     * @param dateTime a given date
     * @return day of the given month
     */
    public static String getDayOfMonth(String dateTime) {
        SimpleDateFormat dfWithDay = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date date = null;

        try {
            date = dfWithDay.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        // getDate gives the day of the month from 1 to 31 in the default zone, without padding.
        return "" + date.getDate();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDashToMinute(String dateTime) {
        Date parseDate = null;
        try {
            // Same as formatSlashToMinute but for dash-separated input. The seconds are cut off,
            // and a parse failure gives an empty string.
            SimpleDateFormat parseFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            parseDate = parseFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return fmt.format(parseDate);
    }


    /**
     * 将时间类转为格式为 2015/02/28 20:24:15 +0800
     */
    public static String formatWithZone(Date date) {
        SimpleDateFormat dfWithDay = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ZZZ");
        // DateFormat.format accepts the Long from getTime() as a millisecond instant. ZZZ writes
        // the default zone's numeric offset.
        String ds = dfWithDay.format(date.getTime());

        return ds;
    }

    /**
     * 将时间类转为格式为 2015/02/28
     */
    public static String formatSlashDate(Date date) {
        SimpleDateFormat dfWithDay = new SimpleDateFormat("yyyy/MM/dd");
        // The Long instant is formatted as a slash date in the default zone.
        String ds = dfWithDay.format(date.getTime());

        return ds;
    }

    public static String formatTimezoneToMinute(String dateTime) {
        Date parseDate = null;
        try {
            // The zone part of the input is honoured when parsing, but the output uses the default
            // zone, so the printed clock time can differ from the input's.
            SimpleDateFormat parseFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss zzzzz");
            parseDate = parseFmt.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return fmt.format(parseDate);
    }

    public static String formatMinute(String dateTime) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Gives the same result as formatDashToMinute for every input, including an empty string
        // when parsing fails.
        return formatDashToMinute(dateTime);
    }

    public static String formatEpochSeconds(long epochSeconds) {
        // Seconds are scaled to milliseconds in long arithmetic. The result is shown in the
        // default zone.
        Date date = new Date(epochSeconds * 1000);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return format.format(date);
    }

    public static String formatSmartTime(final long timeMillis) {
        String formatTime;
        Date date = new Date(timeMillis);

        // getDayOffset is 0 for today and 1 for any later day, so all current and future times
        // show just hour and minute.
        if (getDayOffset(date) >= 0) {// 今天或者之后
            formatTime = new SimpleDateFormat("HH:mm").format(date);
        } else if (getDayOffset(date) == -1) {// 昨天
            formatTime = "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        } else {
            // A date before yesterday shows its weekday name only if it falls in this week
            // (Monday to Sunday): its weekday index, Monday 1 to Sunday 7, is below today's and it
            // lies within 7 × 24 hours before now.
            int weekday = getWeekdayIndex(date);

            // compareWithDays returns 1 when the date is at most 7 × 24 h before now. If today is
            // Thursday (4), a time from Monday (1) shows Monday's name, while one from last Friday
            // (5) fails 5 < 4 and shows the full date.
            if (weekday < getWeekdayIndex(new Date()) && compareWithDays(date, 7) == 1) {// 本周
                String week = "";

                switch (weekday) {
                    case 1:
                        week = "星期一 ";
                        break;
                    case 2:
                        week = "星期二 ";
                        break;
                    case 3:
                        week = "星期三 ";
                        break;
                    case 4:
                        week = "星期四 ";
                        break;
                    case 5:
                        week = "星期五 ";
                        break;
                    case 6:
                        week = "星期六 ";
                        break;
                    case 7:
                        week = "星期日 ";
                        break;
                }
                formatTime = week + new SimpleDateFormat("HH:mm").format(date);
            } else {// 更早
                // Times before this week show year, month, day, hour and minute.
                formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
            }
        }

        return formatTime;
    }

    /**
     * 依据传入的日期和当前的日期做比较
     * </p>
     * Returns 0 if the given date equals to today, 1 equals to tomorrow,
     * -1 equals to yesterday, others 1 for future and -2 for earlier.
     *
     * @param date the given date
     * @return 1, -1, 0, -2 based on decription aboves
     */
    @SuppressLint("SimpleDateFormat")
    public static int getDayOffset(final Date date) {
        Date nowDate = new Date();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting now as a date and parsing it back gives today's midnight in the default zone,
        // the base for every comparison below.
        String sysDate = sdf2.format(nowDate);
        Date strCurDate = null;

        try {
            strCurDate = sdf2.parse(sysDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        boolean isToday = ((date.getTime() - strCurDate.getTime()) >= 0 && (date.getTime()
                - strCurDate.getTime()) < 24 * 60 * 60 * 1000);

        // [today's midnight, +24 h) is today. From that point on, any time gives 1, whatever day
        // it falls on.
        if (isToday) {// 是否为今天
            return 0;
        } else if ((date.getTime() - strCurDate.getTime()) >= 24 * 60 * 60 * 1000) {
            // 明天或之后
            return 1;
        } else if ((date.getTime() - strCurDate.getTime()) < 0) {
            // Times from just after yesterday's midnight up to today's midnight give -1; because
            // the test is strict, a time exactly at yesterday's midnight gives -2. A time 30 h
            // before today's midnight also gives -2.
            if (date.getTime() > (strCurDate.getTime() - 24 * 60 * 60 * 1000)) {
                // 如果date在大于昨天凌晨的时间戳内，说明date是昨天的时间，小于今天凌晨的时间戳
                // 昨天
                return -1;
            } else {
                return -2;
            }
        }

        return 1;
    }

    /**
     * 比较时间与现在哪些天之前，一周为单位
     *
     * @param date 传入的时间
     * @param days 多少天
     */
    public static int compareWithDays(final Date date, int days) {
        Date nowDate = new Date();

        // 获得两个时间的毫秒时间差异
        long diff = nowDate.getTime() - date.getTime();

        // days * 24L moves the product into long arithmetic. A gap of exactly that many days, or a
        // future date with negative diff, returns 1.
        if (diff > (days * 24L * 60 * 60 * 1000)) {// 时间戳在本周之前
            return -1;
        }

        return 1;
    }

    /**
     * 获取星期几（周一为1，周日为7）
     *
     * @param date 传入的时间
     */

    @SuppressLint("SimpleDateFormat")
    public static int getWeekdayIndex(final Date date) {
        int weekday = 0;

        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(date);

        // Calendar numbers Sunday 1 to Saturday 7. The switch remaps them so Monday is 1 and
        // Sunday 7, which lets formatSmartTime compare positions within a Monday-start week.
        switch (aCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY:
                weekday = 6;
                break;

            case Calendar.SUNDAY:
                weekday = 7;
                break;

            case Calendar.MONDAY:
                weekday = 1;
                break;

            case Calendar.TUESDAY:
                weekday = 2;
                break;

            case Calendar.WEDNESDAY:
                weekday = 3;
                break;

            case Calendar.THURSDAY:
                weekday = 4;
                break;

            case Calendar.FRIDAY:
                weekday = 5;
                break;

            default:
                weekday = 1;
                break;
        }

        return weekday;
    }
}

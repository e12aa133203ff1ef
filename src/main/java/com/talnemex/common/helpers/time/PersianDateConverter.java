/*
 * Converts a Gregorian year/month/day to the Persian calendar and looks up names by index.
 * toPersian turns the date into a day count using Gregorian leap rules and moves it by a fixed
 * offset. It then peels off 33-year cycles, four-year groups, single years and finally months from
 * the Persian length table. SimpleDate carries dates in and out, with zero-based months on both
 * sides.
 */
package com.talnemex.common.helpers.time;

import java.util.Calendar;
import java.util.Date;

public class PersianDateConverter {
    private static final int[] monthLengthsGregorian = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * These sum to 365. In the first year of a four-year group the remainder can reach 365;
     * because the month loop stops at index 11, that extra day becomes day 30 of the last month.
     */
    private static final int[] monthLengthsPersian = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    private static final String[] persianMonthNames = {
            "\u0641\u0631\u0648\u0631\u062f\u064a\u0646",
            "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a",
            "\u062e\u0631\u062f\u0627\u062f",
            "\u062a\u064a\u0631",
            "\u0645\u0631\u062f\u0627\u062f",
            "\u0634\u0647\u0631\u064a\u0648\u0631",
            "\u0645\u0647\u0631",
            "\u0622\u0628\u0627\u0646",
            "\u0622\u0630\u0631",
            "\u062f\u064a",
            "\u0628\u0647\u0645\u0646",
            "\u0627\u0633\u0641\u0646\u062f"
    };
    private static final String[] persianDayNames = {
            "\u064a\u06a9\u0634\u0646\u0628\u0647",
            "\u062f\u0648\u0634\u0646\u0628\u0647",
            "\u0633\u0647 \u0634\u0646\u0628\u0647",
            "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
            "\u067e\u0646\u062c \u0634\u0646\u0628\u0647",
            "\u062c\u0645\u0639\u0647",
            "\u0634\u0646\u0628\u0647"
    };

    // Note: shifts the year and day of the given date in place.
    public static SimpleDate toPersian(SimpleDate time) {
        if (time.getMonth() > 11 || time.getMonth() < -11) {
            throw new IllegalArgumentException();
        }

        // Counting from 1600, a multiple of 400, keeps the leap test below correct on the shifted
        // year; for example, 2000 becomes 400.
        int year = time.getYear() - 1600;
        time.setYear(year);
        time.setDay(time.getDay() - 1);
        int dayOfYear = time.getDay();
        // Days before the shifted year, with leap days from the 4/100/400 rules; for 2000 this is
        // 146000 + 100 - 4 + 1 = 146097.
        int days = 365 * year + (int) Math.floor((year + 3) / 4) - (int) Math.floor((year + 99) / 100) + (int) Math.floor((year + 399) / 400);

        for (int i = 0; i < time.getMonth(); ++i) {
            dayOfYear += monthLengthsGregorian[i];
        }

        if (time.getMonth() > 1 && ((time.getYear() % 4 == 0 && time.getYear() % 100 != 0) || (time.getYear() % 400 == 0))) {
            dayOfYear++;
        }

        days += dayOfYear;
        // Fixed offset into the Persian count; for 1 January 2000 the count becomes 146097 - 79 =
        // 146018.
        days -= 79;

        // 12053 days is one 33-year cycle (33 × 365 + 8); 146018 holds 12 cycles with 1382 days
        // left.
        int leap = (int) Math.floor(days / 12053);
        days %= 12053;

        year = 979 + 33 * leap + 4 * (int) Math.floor(days / 1461);
        days %= 1461;

        // The first year of each group has 366 days and the others 365. In the example, 1382
        // becomes 1381, the year goes from 1375 to 1378, and 286 days remain.
        if (days >= 366) {
            days--;
            year += (int) Math.floor(days / 365);
            days %= 365;
        }
        int month = 0;
        // Here 286 passes six 31-day months and three 30-day months, leaving month index 9 with 10
        // days, so the result is 1378/9/11.
        while (month < 11 && days >= monthLengthsPersian[month]) {
            days -= monthLengthsPersian[month];
            month++;
        }

        // Month is zero-based.
        return new SimpleDate(year, month, days + 1);
    }

    public static String getPersianMonthName(int monthOfYear) {
        if (monthOfYear < 0 || monthOfYear >= persianMonthNames.length) {
            return null;
        }
        return persianMonthNames[monthOfYear];
    }

    public static String getPersianWeekdayName(int dayOfWeek) {
        if (dayOfWeek < 0 || dayOfWeek >= persianDayNames.length) {
            return null;
        }
        return persianDayNames[dayOfWeek];
    }

    /**
     * Mutable year/month/day holder; the month is zero-based.
     */
    public static class SimpleDate {
        private int year;
        private int month;
        private int day;

        public SimpleDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Calendar.MONTH is already zero-based, matching this class; the default time zone decides
         * the day.
         */
        public SimpleDate(Date date) {
            final Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        /**
         * Returns the date as Year/Month/Day, with the month counted from one.
         */
        @Override
        public String toString() {
            return getYear() + "/" + (getMonth() + 1) + "/" + getDay();
        }
    }
}

// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): a calendar day
// (month 1-12). toString() is "year-month-day" without zero padding, the key form of the marks.
package com.ldf.calendar.model;

import java.util.GregorianCalendar;

public class CalendarDate {
    public final int year;
    public final int month;
    public final int day;

    /** Today, in the device's time zone. */
    public CalendarDate() {
        GregorianCalendar now = new GregorianCalendar();
        year = now.get(GregorianCalendar.YEAR);
        month = now.get(GregorianCalendar.MONTH) + 1;
        day = now.get(GregorianCalendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CalendarDate)) {
            return false;
        }
        CalendarDate date = (CalendarDate) other;
        return year == date.year && month == date.month && day == date.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}

// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): widget settings.
package com.ldf.calendar.component;

public final class CalendarAttr {
    private CalendarAttr() {
    }

    /** The first day of each week row. */
    public enum WeekArrayType {
        Sunday, Monday
    }
}

// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): told of day taps.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    /** A day was tapped and is now the selected day. */
    void onSelectDate(CalendarDate date);

    /** A greyed day of the previous (-1) or next (+1) month was tapped; onSelectDate follows. */
    void onSelectOtherMonth(int offset);
}

// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): how a day cell is shown.
package com.ldf.calendar.component;

public enum State {
    /** A day of the month the page shows. */
    CURRENT_MONTH,
    /** A greyed day of the month before. */
    PAST_MONTH,
    /** A greyed day of the month after. */
    NEXT_MONTH,
    /** The selected day (of the month the page shows). */
    SELECT
}

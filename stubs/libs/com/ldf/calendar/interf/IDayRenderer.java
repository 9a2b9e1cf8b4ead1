// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): draws one day cell.
// Each month page gets its own renderer through copy(); view.DayView implements drawDay.
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    /** Updates the renderer's look for the day it was last given. */
    void refreshContent();

    /** A fresh renderer of the same kind, for another page. */
    IDayRenderer copy();

    /** Draws the given day into a width x height cell whose top-left corner is the canvas origin. */
    void drawDay(Canvas canvas, Day day, int width, int height);
}

// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): one month page of
// MonthPager — a 6 x 7 grid (weeks from Sunday or Monday) whose cells are drawn by the page's day
// renderer; greyed cells belong to the months before and after. A tap on a cell goes to the adapter.
package com.ldf.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

import java.util.GregorianCalendar;

@SuppressLint("ViewConstructor")
public class Calendar extends View {
    public static final int ROWS = 6;
    public static final int COLUMNS = 7;

    private final CalendarViewAdapter adapter;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final IDayRenderer renderer;
    private final int touchSlop;
    private CalendarDate seedDate = new CalendarDate();
    private int position = -1;
    private float downX;
    private float downY;

    public Calendar(Context context, CalendarViewAdapter adapter, CalendarAttr.WeekArrayType weekArrayType,
                    IDayRenderer renderer) {
        super(context);
        this.adapter = adapter;
        this.weekArrayType = weekArrayType;
        this.renderer = renderer;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The month shown: its year and month (day 1). */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** The pager position this page stands at now (-1 before its first use). */
    public int getPosition() {
        return position;
    }

    /** Called by the adapter: show the month of seedDate at pager position. */
    public void showMonth(int position, CalendarDate seedDate) {
        this.position = position;
        this.seedDate = new CalendarDate(seedDate.getYear(), seedDate.getMonth(), 1);
        invalidate();
    }

    /** The cell at row, column (0-based) with its date and state. */
    public Day dayAt(int row, int column) {
        GregorianCalendar first = new GregorianCalendar(seedDate.getYear(), seedDate.getMonth() - 1, 1);
        int weekday = first.get(GregorianCalendar.DAY_OF_WEEK); // Sunday = 1 ... Saturday = 7
        int leading = weekArrayType == CalendarAttr.WeekArrayType.Monday ? (weekday + 5) % 7 : weekday - 1;
        GregorianCalendar cell = (GregorianCalendar) first.clone();
        cell.add(GregorianCalendar.DAY_OF_MONTH, row * COLUMNS + column - leading);
        CalendarDate date = new CalendarDate(cell.get(GregorianCalendar.YEAR),
                cell.get(GregorianCalendar.MONTH) + 1, cell.get(GregorianCalendar.DAY_OF_MONTH));
        int monthsApart = (date.getYear() - seedDate.getYear()) * 12 + date.getMonth() - seedDate.getMonth();
        State state;
        if (monthsApart < 0) {
            state = State.PAST_MONTH;
        } else if (monthsApart > 0) {
            state = State.NEXT_MONTH;
        } else if (date.equals(adapter.getSelectedDate())) {
            state = State.SELECT;
        } else {
            state = State.CURRENT_MONTH;
        }
        return new Day(state, date);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int save = canvas.save();
                canvas.translate(column * cellWidth, row * cellHeight);
                canvas.clipRect(0, 0, cellWidth, cellHeight);
                renderer.drawDay(canvas, dayAt(row, column), cellWidth, cellHeight);
                canvas.restoreToCount(save);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    tapAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tapAt(float x, float y) {
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        if (cellWidth <= 0 || cellHeight <= 0 || x < 0 || y < 0) {
            return;
        }
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (column >= COLUMNS || row >= ROWS) {
            return;
        }
        adapter.onDayTapped(dayAt(row, column));
    }
}

// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): the PagerAdapter of
// MonthPager. Position MonthPager.CURRENT_DAY_INDEX shows this month, position +/- n the month n
// later/earlier. Three Calendar pages (each with its own copy of the day renderer) are reused: the
// page at position p is getPagers().get(p % 3). It keeps the selected day and handles day taps.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    private static final int PAGES = 3;

    private final OnSelectDateListener onSelectDateListener;
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final CalendarDate thisMonth = new CalendarDate();
    private CalendarDate selectedDate;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        CalendarAttr.WeekArrayType weekType = weekArrayType != null ? weekArrayType : CalendarAttr.WeekArrayType.Sunday;
        for (int i = 0; i < PAGES; i++) {
            pagers.add(new Calendar(context, this, weekType, dayRenderer.copy()));
        }
        for (int position = MonthPager.CURRENT_DAY_INDEX - 1; position <= MonthPager.CURRENT_DAY_INDEX + 1; position++) {
            pagers.get(position % PAGES).showMonth(position, monthAt(position));
        }
    }

    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** Stores the marked days (keys "yyyy-M-d") for Utils.loadMarkData() and redraws the pages. */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.saveMarkData(markData);
        redraw();
    }

    /** The day the user selected last, or null. */
    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /** The month (day 1) shown at a pager position. */
    public CalendarDate monthAt(int position) {
        GregorianCalendar month = new GregorianCalendar(thisMonth.getYear(), thisMonth.getMonth() - 1, 1);
        month.add(GregorianCalendar.MONTH, position - MonthPager.CURRENT_DAY_INDEX);
        return new CalendarDate(month.get(GregorianCalendar.YEAR), month.get(GregorianCalendar.MONTH) + 1, 1);
    }

    /** Points the pages at position and its two neighbours, so each reports its month at once. */
    public void prepare(int position) {
        for (int p = Math.max(0, position - 1); p <= position + 1 && p < getCount(); p++) {
            pagers.get(p % PAGES).showMonth(p, monthAt(p));
        }
    }

    /** Called by a page: the tapped day becomes the selected one and the listener is told. */
    public void onDayTapped(Day day) {
        selectedDate = day.getDate();
        redraw();
        if (onSelectDateListener == null) {
            return;
        }
        if (day.getState() == State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        }
        onSelectDateListener.onSelectDate(selectedDate);
    }

    private void redraw() {
        for (Calendar page : pagers) {
            page.invalidate();
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar page = pagers.get(position % PAGES);
        page.showMonth(position, monthAt(position));
        if (page.getParent() != container) {
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar page = (Calendar) object;
        // The page may already stand at another position (reused): then it stays.
        if (page.getPosition() == position) {
            container.removeView(page);
        }
    }
}

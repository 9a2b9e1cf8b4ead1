// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): the ViewPager that
// pages through months (adapter: CalendarViewAdapter). Its height is set by setViewHeight; page
// changes reach MonthPager.OnPageChangeListener for swipes and setCurrentItem alike.
package com.ldf.calendar.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ldf.calendar.component.CalendarViewAdapter;

public class MonthPager extends ViewPager {
    /** Pager position of the current month. */
    public static final int CURRENT_DAY_INDEX = 1000;

    private int viewHeight;

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /** Height of the month grid in px. */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /** The pager position shown now. */
    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /** Moves offset months on (-1 = previous month, +1 = next). */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    public void setCurrentItem(int item) {
        prepare(item);
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        prepare(item);
        super.setCurrentItem(item, smoothScroll);
    }

    private void prepare(int item) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof CalendarViewAdapter && item >= 0 && item < adapter.getCount()) {
            ((CalendarViewAdapter) adapter).prepare(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

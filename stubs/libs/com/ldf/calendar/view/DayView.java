// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): base of a day renderer
// built from a layout. The constructor inflates the layout into this view; to draw a cell the page
// sets day, calls refreshContent() (subclasses update their child views, then call super), which
// measures and lays the view out at the cell size, and then draws it into the cell.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected int layoutResource;
    private int cellWidth;
    private int cellHeight;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    @Override
    public void refreshContent() {
        if (cellWidth > 0 && cellHeight > 0) {
            measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            layout(0, 0, cellWidth, cellHeight);
        }
    }

    @Override
    public void drawDay(Canvas canvas, Day day, int width, int height) {
        this.day = day;
        cellWidth = width;
        cellHeight = height;
        refreshContent();
        draw(canvas);
    }

    public Day getDay() {
        return day;
    }
}

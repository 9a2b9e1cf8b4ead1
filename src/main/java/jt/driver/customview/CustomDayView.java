/*
 * Renders one cell of the calendar grid for the calendar library's DayView. refreshContent reads
 * the day held by the base class and runs three passes: the today pass, the selection and
 * month-state pass with past-day handling, and the marker pass. After these passes it calls super.
 * The passes toggle stacked background views and set the text color, and later steps overwrite
 * colors set by earlier ones, so their order decides the result. copy builds another renderer with
 * the same context and layout resource.
 */
package jt.driver.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

import jt.driver.R;
import jt.driver.utils.Timestampshift;

@SuppressLint("ViewConstructor")
public class CustomDayView extends DayView {
    /**
     * Kept for copy and for resolving the default text color resource.
     */
    Context context;
    /**
     * Set once when the view is built, then compared with each rendered date both by equals and by
     * parsed timestamp.
     */
    private final CalendarDate today = new CalendarDate();
    private View todayBackground, selectedBackground, allclick, past_background, myyuyue_background, last_background;
    private TextView dateTv;


    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.context = context;
        allclick = findViewById(R.id.allclick);
        dateTv = (TextView) findViewById(R.id.date);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
        past_background = findViewById(R.id.past_background);
        myyuyue_background = findViewById(R.id.myyuyue_background);
        last_background = findViewById(R.id.last_background);
    }
    @Override
    public void refreshContent() {
        // renderToday must run first because it sets the text. renderSelect then sets the color
        // and ends by forcing white on today, which sits on the today background.
        renderToday(day.getDate());
        renderSelect(day.getState(), day.getDate());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // The lookup key is date.toString(), so mark-data keys must use the same string form that
        // renderSelect parses with the yyyy-MM-dd pattern.
        if (Utils.loadMarkData().containsKey(date.toString())) {
            myyuyue_background.setVisibility(View.VISIBLE);
        } else {
            myyuyue_background.setVisibility(View.GONE);
        }
    }

    private void renderSelect(State state, CalendarDate date) {
        // There are three cases: a selected day, a current-month day that is not selected, and a
        // day of the previous or next month, which is greyed out and loses its click area.
        if (state == State.SELECT) {
            allclick.setVisibility(View.VISIBLE);
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
        } else if (state != State.NEXT_MONTH && state != State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#111111"));
            allclick.setVisibility(View.VISIBLE);
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            allclick.setVisibility(View.GONE);
        }

        // Days before today are shown as past and cannot be clicked
        if (Timestampshift.date2TimeStamp(date.toString(), "yyyy-MM-dd") < Timestampshift.date2TimeStamp(today.toString(), "yyyy-MM-dd")) {
            // This test runs after the state branch, so a past day's background and white text
            // override whatever that branch set.
            past_background.setVisibility(View.VISIBLE);
            last_background.setVisibility(View.GONE);
            dateTv.setTextColor(Color.WHITE);
            // The click view stays visible here but stops taking clicks.
            allclick.setEnabled(false);
        } else {
            // A selected day keeps its white text, a day of another month its gray one.
            if (state == State.CURRENT_MONTH) {
                dateTv.setTextColor(context.getResources().getColor(R.color.default_textColor));
            }
            past_background.setVisibility(View.GONE);
            last_background.setVisibility(View.VISIBLE);
            allclick.setEnabled(true);
        }
        // No date before today can match, so this only overrides the default or grey color chosen
        // above.
        if (date.equals(today)) {
            dateTv.setTextColor(Color.WHITE);
        }
    }


    private void renderToday(CalendarDate date) {
        // A null date leaves the text and today background as the previous render left them.
        if (date != null) {
            if (date.equals(today)) {
                dateTv.setText(date.day + "");
                todayBackground.setVisibility(View.VISIBLE);
            } else {
                dateTv.setText(date.day + "");
                todayBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // layoutResource is the field inherited from DayView, so the copy inflates the same
        // layout.
        return new CustomDayView(context, layoutResource);
    }
}

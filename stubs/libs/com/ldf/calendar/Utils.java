// Stand-in for the SuperCalendar month widget (com.ldf.calendar, not served): helpers shared by the
// widget and the app's day renderer — dp to px, and the marked days set through CalendarViewAdapter.
package com.ldf.calendar;

import android.content.Context;

import java.util.HashMap;

public final class Utils {
    private static HashMap<String, String> markData = new HashMap<>();

    private Utils() {
    }

    public static int dpi2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /** The marks last given to CalendarViewAdapter.setMarkData (keys "yyyy-M-d"); never null. */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    /** Called by CalendarViewAdapter.setMarkData. */
    public static void saveMarkData(HashMap<String, String> data) {
        markData = data != null ? data : new HashMap<String, String>();
    }
}

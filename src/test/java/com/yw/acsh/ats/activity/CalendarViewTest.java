/*
 * Follows a date's round trip from Report to the CalendarView picker and back. Report starts the
 * picker for a result, and the picker is built from that same intent. A day is tapped on the
 * framework calendar widget, and the picker's result code and data are fed back to Report through
 * receiveResult, because the activities are built separately here and no result reaches Report
 * otherwise. tap walks the widget's view tree to reach the internal month view and touch one day
 * cell.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yw.acsh.ats.R;

import app.common.DateUtils;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
    @Test
    public void handsReportTheDayTapped() throws Exception {
        Report report = Robolectric.buildActivity(Report.class).setup().get();
        report.findViewById(R.id.endDate).performClick();
        // Removes the recorded start-for-result; its intent carries the request that Report sent.
        ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        CalendarView picker = Robolectric.buildActivity(CalendarView.class, asked.intent).setup().get();
        android.widget.CalendarView calendar = (android.widget.CalendarView) picker.findViewById(R.id.calendarView);
        // the last day that can be picked is Report's default, two days back
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(calendar.getMaxDate());
        // Calendar.MONTH counts from 0, hence the +1 before the date string is built.
        assertEquals(DateUtils.getDateOffset(-2), DateUtils.buildDateString(last.get(Calendar.YEAR),
                last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH)));

        // the month of 40 days back, every day of it before the last day; a tap picks another day
        Calendar day = Calendar.getInstance();
        // Forty days back lands in a month whose last day is at least ten days before today, so
        // every day of it is before the last pickable day. The day picked is 15, or 16 when the
        // shown date is already the 15th, so the tap always changes the date.
        day.add(Calendar.DATE, -40);
        // With animation off and centring on, the widget scrolls straight to that month, making
        // its month view the visible one.
        calendar.setDate(day.getTimeInMillis(), false, true);
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15);
        tap(calendar, day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.buttonOk).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to Report as the reply to the original
        // request.
        shadowOf(report).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(DateUtils.buildDateString(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)), ((Button) report.findViewById(R.id.endDate)).getText().toString());
    }

    /** Touches the day in the month shown, as a finger does. */
    private static void tap(View view, int dayOfMonth) throws Exception {
        // Recursion reaches every leaf, because the month view sits deep inside the widget's own
        // layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), dayOfMonth);
            }
        } else if (view.getClass().getSimpleName().equals("SimpleMonthView") && view.getGlobalVisibleRect(new Rect())) {
            // Reflection reaches the private method that fills a day's cell rectangle. The assert
            // requires it to report success.
            Method bounds = view.getClass().getDeclaredMethod("getBoundsForDay", int.class, Rect.class);
            bounds.setAccessible(true);
            Rect cell = new Rect();
            assertTrue((Boolean) bounds.invoke(view, dayOfMonth, cell));
            // A DOWN at time 0, then an UP 10 ms later at the cell's centre, making a short tap on
            // that day.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.exactCenterX(), cell.exactCenterY(), 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, cell.exactCenterX(), cell.exactCenterY(), 0));
        }
    }
}

package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.yw.acsh.ats.R;

import app.common.DateUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
    @Test
    public void handsReportTheDatePicked() {
        Report report = Robolectric.buildActivity(Report.class).setup().get();
        report.findViewById(R.id.endDate).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        CalendarView picker = Robolectric.buildActivity(CalendarView.class, asked.intent).setup().get();
        android.widget.CalendarView calendar = (android.widget.CalendarView) picker.findViewById(R.id.calendarView);
        // the last day that can be picked is Report's default, two days back
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(calendar.getMaxDate());
        assertEquals(DateUtils.getDateOffset(-2), DateUtils.buildDateString(last.get(Calendar.YEAR),
                last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH)));

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -9);
        calendar.setDate(day.getTimeInMillis());
        picker.findViewById(R.id.buttonOk).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(report).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(DateUtils.getDateOffset(-9), ((Button) report.findViewById(R.id.endDate)).getText().toString());
    }
}

/*
 * Checks that ReportView turns the JSON passed in the "reports" extra into list rows, with "TF"
 * choosing between the trip and stop titles and row layouts. open wraps the given row objects in a
 * {"state":0,"reports":[...]} envelope, the same shape Report passes on from the service.
 */
package com.yw.acsh.ats.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportViewTest {
    private static ReportView open(boolean stops, String rows) {
        Intent intent = new Intent().putExtra("TF", stops).putExtra("reports", "{\"state\":0,\"reports\":[" + rows + "]}");
        return Robolectric.buildActivity(ReportView.class, intent).setup().get();
    }

    /**
     * Reads the text of a TextView found by id inside a row or window.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tripRowsWithADistanceOrZero() {
        ReportView view = open(false,
                "{\"name\":\"Car 106\",\"distance\":\"12.5\",\"warnCount\":\"1\",\"stopCount\":\"2\",\"speedLimitCount\":\"3\",\"createDate\":\"2024-05-01\"},"
                + "{\"name\":\"Car 106\",\"distance\":\"\",\"warnCount\":\"0\",\"stopCount\":\"0\",\"speedLimitCount\":\"0\",\"createDate\":\"2024-05-02\"}");
        assertEquals(view.getString(R.string.labTripReport), text(view.getWindow().getDecorView(), R.id.reportview_title));
        ListView list = (ListView) view.findViewById(R.id.reportList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("Car 106", text(first, R.id.trip_name));
        // The distance gets a " km" suffix.
        assertEquals("12.5 km", text(first, R.id.trip_distance));
        assertEquals("1", text(first, R.id.textView8));
        assertEquals("2", text(first, R.id.textView2));
        assertEquals("3", text(first, R.id.trip_overspeed));
        assertEquals("2024-05-01", text(first, R.id.trip_date));
        // The second row passes the first as the view to recycle, so this also checks that a
        // reused row is rewritten; its empty distance becomes 0.0.
        assertEquals("0.0 km", text(adapter.getView(1, first, list), R.id.trip_distance));
    }

    @Test
    public void stopRowsWithDurationAndAPlace() {
        ReportView view = open(true,
                "{\"startTime\":\"2024-05-01 08:00:00\",\"endTime\":\"2024-05-02 08:10:00\",\"timediffMinute\":\"1450\",\"address\":\"1 Fuhua Road\",\"longitude\":\"114.0579\",\"latitude\":\"22.5431\"},"
                + "{\"startTime\":\"2024-05-02 09:00:00\",\"endTime\":\"2024-05-02 09:45:00\",\"timediffMinute\":\"45\",\"address\":\"\",\"longitude\":\"114.0579\",\"latitude\":\"22.5431\"}");
        assertEquals(view.getString(R.string.labStopReport), text(view.getWindow().getDecorView(), R.id.reportview_title));
        ListView list = (ListView) view.findViewById(R.id.reportList);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("2024-05-01 08:00:00", text(first, R.id.stop_start));
        assertEquals("2024-05-02 08:10:00", text(first, R.id.stop_end));
        // days bring hours along, even none
        assertEquals("1 d 0 h 10 min", text(first, R.id.stop_duration));
        assertEquals("1 Fuhua Road", text(first, R.id.stop_address));
        View second = list.getAdapter().getView(1, null, list);
        // 45 minutes is under an hour, so only minutes are shown.
        assertEquals("45 min", text(second, R.id.stop_duration));
        // With an empty address, the row shows the coordinates instead, longitude first.
        assertEquals("Longitude:114.0579  Latitude:22.5431", text(second, R.id.stop_address));
    }
}

/*
 * Robolectric tests that pin down DateUtils' date strings and comparison, and StringTruncator's
 * cut-off rule.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    @Test
    public void datesAsReportAndTheCalendarUseThem() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -2);
        // The expected value is built with the same yyyy/MM/dd pattern from a Calendar moved back
        // two days, so the test holds on whatever day it runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(day.getTime()), DateUtils.getDateOffset(-2));
        assertEquals(DateUtils.getToday(), DateUtils.getDateOffset(0));
        // The month is 1-based and single digits are zero-padded: (2024, 3, 5) gives 2024/03/05.
        assertEquals("2024/03/05", DateUtils.buildDateString(2024, 3, 5));
        assertEquals("2024/11/25", DateUtils.buildDateString(2024, 11, 25));

        // Equal dates count as before, so the check is inclusive, and an empty first date is never
        // before.
        assertTrue(DateUtils.isDateBefore("2024/03/05", "2024/03/05"));
        assertTrue(DateUtils.isDateBefore("2024/03/05", "2024/11/25"));
        assertFalse(DateUtils.isDateBefore("2024/11/25", "2024/03/05"));
        assertFalse(DateUtils.isDateBefore("", "2024/03/05"));
    }

    @Test
    public void stringTruncatorEllipsizes() {
        // A string longer than the limit keeps that many characters plus "...", and one at or
        // under the limit comes back unchanged.
        assertEquals("abc...", StringTruncator.ellipsize(3, "abcdef"));
        assertEquals("abc", StringTruncator.ellipsize(3, "abc"));
        assertEquals("ab", StringTruncator.ellipsize(3, "ab"));
        assertEquals("", StringTruncator.ellipsize(3, ""));
    }
}

/*
 * Small helpers that build, compare and format dates held as yyyy/MM/dd strings, with the display
 * wording picked from the app's current locale.
 */
package app.common;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.yw.util.Application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Returns true when the strings are equal, when Date1 is strictly earlier, or when either
	 * fails to parse. Returns false when Date1 is later or when either string is empty or null.
	 */
	public static boolean isDateBefore(String Date1, String Date2) {
		if (!TextUtils.isEmpty(Date1) && !TextUtils.isEmpty(Date2)) {
			if (Date1.equals(Date2)) {
				return true;
			} else {
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy/MM/dd");
				long diff;
				try {
					Date date1=dateformat.parse(Date1);
					Date date2=dateformat.parse(Date2);
					diff = date1.getTime() - date2.getTime();
					if (diff < 0) {
						return true;
					} else {
						return false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					return true;
				}
			}

		}
		return false;
	}

	public static String formatDate(int y, int m, int d) {
		return formatDisplayDate(buildDateString(y, m, d));
	}

	public static String formatDisplayDate(String date) {
		SimpleDateFormat original_df = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat df_cn = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat df_en = new SimpleDateFormat("MMM d, yyyy", java.util.Locale.ENGLISH);

		Application application = Application.getInstance();
		Context context = application.getAppContext();
		Configuration config = context.getResources().getConfiguration();
		Locale locale = config.locale;
		// Only country CN selects the yyyy年MM月dd日 pattern; every other country gets the English
		// MMM d, yyyy form. A parse failure in either branch ends in a null return.
		if (locale.getCountry().equals("CN")) {
			try {
				return df_cn.format(original_df.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			try {
				return df_en.format(original_df.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Pads month and day to two digits, so y=5, m=3, d=12 gives "5/03/12"; the year is not padded.
	 */
	public static String buildDateString(int y, int m, int d) {
		String date = String.valueOf(y) + "/";
		if (m < 10)
			date += "0" + String.valueOf(m) + "/";
		else
			date += String.valueOf(m) + "/";

		if (d >= 10)
			date += String.valueOf(d);
		else
			date += "0" + String.valueOf(d);

		return date;
	}

	/**
	 * Negative offsets step backwards, and Calendar.add rolls across month and year ends; zero
	 * takes the getToday path, which formats the same way.
	 */
	public static String getDateOffset(int dayOffset) {

		if (dayOffset == 0) {
			return getToday();
		}

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, dayOffset);
		Date date = calendar.getTime();

		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

		return format.format(date);
	}

	public static String getToday() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(new Date());
	}
}

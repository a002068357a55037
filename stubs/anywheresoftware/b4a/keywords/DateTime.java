// Stand-in for the B4A DateTime keyword (not the maker's code): one process-wide date format and time format,
// ticks are milliseconds since the epoch, read and written in the device's time zone.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	public static String getDateFormat() {
		return dateFormat;
	}

	public static void setDateFormat(String format) {
		dateFormat = format;
	}

	public static void setTimeFormat(String format) {
		timeFormat = format;
	}

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(new java.util.Date(ticks));
	}

	public static long DateParse(String date) throws ParseException {
		return parse(dateFormat, date);
	}

	public static long DateTimeParse(String date, String time) throws ParseException {
		return parse(dateFormat + " " + timeFormat, date + " " + time);
	}

	private static long parse(String format, String text) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(format);
		f.setLenient(false);
		return f.parse(text).getTime();
	}

	private static int field(long ticks, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(field);
	}

	public static int GetYear(long ticks) {
		return field(ticks, Calendar.YEAR);
	}

	public static int GetMonth(long ticks) {
		return field(ticks, Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return field(ticks, Calendar.DAY_OF_MONTH);
	}
}

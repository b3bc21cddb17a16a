/*
 * Holds a java.util.Date and converts it to and from hyphen-separated month-day-year text, padding
 * month and day to two digits on output.
 */
package jalrator.remote.util;

import java.util.Date;
import java.util.StringTokenizer;

public class ICVDate {
	private Date date;
	public ICVDate(long millis) {
		this.date = new Date(millis);
	}
	public ICVDate() {
		this.date = new Date();
	}
	/**
	 * Expects three hyphen-separated numbers with a 1-based month. A missing or non-numeric token,
	 * a month outside 1 to 12, a day outside 1 to 31 or a year before 1900 ends in
	 * IllegalArgumentException with no message.
	 */
	public ICVDate(String val) throws IllegalArgumentException {
		StringTokenizer st = new StringTokenizer(val, "-");
		try {
			int m = Integer.parseInt(st.nextToken())-1;
			int d = Integer.parseInt(st.nextToken());
			int y = Integer.parseInt(st.nextToken());
			if((m<0) || (m>=12) || (d<=0) || (d>=32) || (y<1900))
				throw new IllegalArgumentException();
			// This Date constructor takes the year minus 1900 and a 0-based month, hence the
			// offsets here and their reversal in the getters.
			this.date = new Date(y-1900, m, d);
		} catch(Exception e) {
			throw new IllegalArgumentException();
		}
	}
	public String toString() {
		return getMonth()+"-"+getDate()+"-"+getYear();
	}
	public String getYear() {
		return String.valueOf(date.getYear() + 1900);
	}
	public String getMonth() {
		String str = String.valueOf(date.getMonth() + 1);
		// Pads a one-digit month, so month 3 prints as 03.
		if(str.length() == 1)
			str = "0" + str;
		return str;
	}
	public String getDate() {
		String str = String.valueOf(date.getDate());
		if(str.length() == 1)
			str = "0" + str;
		return str;
	}
}

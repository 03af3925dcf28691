/*
 * Holds shared date formats and parses feed entry dates. parseRSSDate tries the day-name pattern
 * with seconds, then ISO 8601, then the day-name pattern without seconds. It returns null and
 * reports a warning when all three fail.
 */
package com.cyvotia.app808174.util;

import com.cyvotia.app808174.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
	
	public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
	public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");
	
	public static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");	

	public static Date parseISO8601(String date) throws ParseException {
		String modifiedDate;
		// A trailing Z becomes GMT-00:00, so "...05.000Z" turns into "...05.000GMT-00:00", which
		// the z pattern can read.
		if(date.endsWith("Z")) {
			modifiedDate = date.substring(0, date.length()-1) + "GMT-00:00";
		}
		else {
			// Otherwise the last six characters are taken as an offset such as +05:30 and prefixed
			// with GMT, giving "...05.000GMT+05:30".
			final int substringLength = 6;
			String datePart = date.substring(0, date.length()-substringLength);
			String tzPart = date.substring(date.length()-substringLength, date.length());
			modifiedDate = datePart + "GMT" + tzPart;
		}
		
		return ISO8601.parse(modifiedDate);
		
	}
	public static Date parseRSSDate(String s) {
		Date d = null;
		try{
			d = FEED_ENTRY_PARSER.parse(s);
		}
		catch(Exception e){
			try {
				d = parseISO8601(s);
			}
			catch(ParseException ipe) {
				try {
					d = FEED_ENTRY_PARSER_ALT.parse(s);
				}
				catch(ParseException ipe2) {
					// The warning carries the exception from the first parser, not from the two
					// later attempts.
					ErrorHandler.handleWarning(s, e);
				}
			}
		}
		
		return d;
	}
}

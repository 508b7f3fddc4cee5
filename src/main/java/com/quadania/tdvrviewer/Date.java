/*
 * Formats the current local time as year-month-day hour:minute:second for the date column of a DVR
 * row.
 */
package com.quadania.tdvrviewer;

import java.util.Calendar;

class Date {
	static Calendar mCalender;
	static int curYear, curMonth, curDay, curNoon, curHour, curMin, curSec;
	
	public static String getDataNow()
	{
		mCalender = Calendar.getInstance();
		
		curYear = mCalender.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1. No field is zero-padded, so a one-digit
		// month or minute takes one character.
		curMonth = (mCalender.get(Calendar.MONTH)+1);
		curDay = mCalender.get(Calendar.DATE);
		curHour = mCalender.get(Calendar.HOUR_OF_DAY);
		curMin = mCalender.get(Calendar.MINUTE);
		curSec = mCalender.get(Calendar.SECOND);
		
		return (String.valueOf(curYear) + "-" + 
						 String.valueOf(curMonth) + "-" + 
						 String.valueOf(curDay) + " " + 
						 String.valueOf(curHour) + ":" + 
						 String.valueOf(curMin) + ":" + 
						 String.valueOf(curSec));
		
		
	}
	
	
	
}

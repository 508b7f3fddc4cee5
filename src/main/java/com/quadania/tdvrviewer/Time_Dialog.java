/*
 * Presents a two-step picker: a date dialog bounded by the first and last record times from
 * SearchViewActivity, then a 24-hour time dialog, and writes the chosen moment back to that
 * activity. newInstance builds the picker views into static fields and puts only the dialog kind
 * in the arguments, and onCreateDialog wraps the matching view in an AlertDialog. OK on the date
 * dialog copies the date into SearchViewActivity and opens the time dialog. DONE copies the time,
 * caps it at the last record time and shows the result as text. All state is static, so the date
 * step must run before the time step for the bounds and the date to be set.
 */
package com.quadania.tdvrviewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class Time_Dialog extends DialogFragment{
	/**
	 * Values of the "which" argument that newInstance and onCreateDialog branch on; any other
	 * value builds no view and gives a dialog with no buttons.
	 */
	public static final int GOTO_SETTIME = 1;
	public static final int GOTO_SETDATE = 2;
	
	/**
	 * These fields are static and shared by every instance, so each newInstance call replaces the
	 * picker it builds.
	 */
	static Context mContext;
    static LinearLayout timePicker_layout;
    static LinearLayout datePicker_layout;
    static TimePicker tp;
    static DatePicker dp;
    /**
     * Upper bound parsed from the last record time, with the month zero-based as Calendar expects;
     * date_hour and date_min hold that record's hour and minute.
     */
    static int date_MaxYear;
    static int date_MaxMon;
    static int date_MaxDay;
    static int date_hour;
    static int date_min;
    /**
     * Copy of the last record time, used as the cap in setDateTime; last_mon is one-based, unlike
     * date_MaxMon.
     */
    static int last_year;
    static int last_mon;
    static int last_day;
    static int last_hour;
    static int last_min;
    /**
     * Millisecond forms of the picker's range bounds and of the cap that the user's choice is
     * compared against.
     */
    static long calendar_last_time;
    static long cal_min_time;
    static long cal_max_time;
    
    static int date_MinYear;
    static int date_MinMon;
    static int date_MinDay;
    
    /**
     * Holds only the most recently created dialog, which the button handlers dismiss.
     */
    static AlertDialog current_dialog;
    
	public static Time_Dialog newInstance(int which, Context context) {
		
		mContext = context;
		
		if(which == GOTO_SETDATE){
			datePicker_layout = new LinearLayout(mContext);
		    dp = new DatePicker(mContext);
		    // dp must exist before this call, since datePicker_setRange sets the range on it or
		    // initialises it.
		    datePicker_setRange();
		    datePicker_layout.addView(dp);
		}else if(which == GOTO_SETTIME){
			timePicker_layout = new LinearLayout(mContext);
		    tp = new TimePicker(mContext);
		    tp.setIs24HourView(true);
		    timePicker_layout.addView(tp);
		}
	    
		Time_Dialog dig = new Time_Dialog();
		
        Bundle args = new Bundle();     
        args.putInt("which", which);
        dig.setArguments(args);
       
        return dig;
    }
	
	/**
	 * Parses the date part (before the first space) of each record time, split on '-'. For
	 * "2015-03-07 14:05:00" this gives year 2015, month 2 (zero-based) and day 7. A part that is
	 * not a number makes parseInt throw NumberFormatException, and a string with no space makes
	 * last_value[1] throw below.
	 */
	public static void datePicker_setRange(){
		
		
        String[] first_value, first_date, last_value, last_date;
        int i;
        String first = SearchViewActivity.first_record_time;
        String last = SearchViewActivity.last_record_time;
        Calendar cal = Calendar.getInstance();
        
        /* convert first time to a string array */
        first_value = first.split(" ");
        
        /* Convert string array to second array by using '-' */
        first_date = first_value[0].split("-");
        for(i=0;i<first_date.length;i++){
            if(i==0){
                date_MinYear = Integer.parseInt(first_date[i]);
            }else if(i==1){
                date_MinMon = (Integer.parseInt(first_date[i]) - 1);
            }else if(i==2){
                date_MinDay = Integer.parseInt(first_date[i]);
            }    
        }
        
        /* convert from last time to a string array */
        last_value = last.split(" ");
        
        /* Convert string array to second array */
        last_date = last_value[0].split("-");
        for(i=0;i<last_date.length;i++){
            if(i==0){
                date_MaxYear = Integer.parseInt(last_date[i]);
            }else if(i==1){
                date_MaxMon = (Integer.parseInt(last_date[i]) - 1); /* it start from 0 */
            }else if(i==2){
                date_MaxDay = Integer.parseInt(last_date[i]);
            }    
        }
        
        /* setMin Calendar and getTime by using TimeMillis, setMax too */
        cal.set(date_MinYear, date_MinMon, date_MinDay);
        cal_min_time = cal.getTimeInMillis();
        cal.set(date_MaxYear, date_MaxMon, date_MaxDay);
        cal_max_time = cal.getTimeInMillis();
        
        /* HoneyComb and later support a date range; before that, clamp on change */
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	    	dp.setMinDate(cal_min_time);
	        dp.setMaxDate(cal_max_time);
	    }else{
	    	// Older pickers have no range, so the picker starts at the first record date and the
	    	// listener pulls a date outside the bounds back to the nearest bound. A date exactly
	    	// equal to a bound matches no branch and is left as is.
	    	dp.init(date_MinYear, date_MinMon, date_MinDay, new DatePicker.OnDateChangedListener(){  

	            public void onDateChanged(DatePicker view, int year,int   

	                    mon, int day) {  
	            	
	            	Calendar cal = Calendar.getInstance();
	    	        cal.set(year, mon, day);
	    	        long date = cal.getTimeInMillis();

	                if(cal_min_time < date && cal_max_time > date){  
	                    dp.updateDate(year, mon, day);  
	                }else if(cal_min_time > date){
	                    dp.updateDate(date_MinYear,date_MinMon,date_MinDay);
	                }else if(cal_max_time < date){
	                    dp.updateDate(date_MaxYear,date_MaxMon,date_MaxDay);
	                }    
	            }  
	        });
	    }
        
        /* convert the last time of day to a string array */
        String[] last_time = last_value[1].split(":");
        for(i=0;i<last_time.length;i++){
            if(i==0){
                date_hour = Integer.parseInt(last_time[i]);
            }else if(i==1){
                date_min = Integer.parseInt(last_time[i]);
            }    
        }
        
        last_year = date_MaxYear;
        // The month goes back to one-based for display by convert_DateTime, and this same value is
        // passed to Calendar.set below.
        last_mon = date_MaxMon+1;
        last_day = date_MaxDay;
        last_hour = date_hour;
        last_min = date_min;
        
        cal.set(last_year, last_mon, last_day, last_hour, last_min);
        calendar_last_time = cal.getTimeInMillis();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The kind is read from the arguments rather than from a field, so it is still there when
		// the fragment is recreated.
		int which = getArguments().getInt("which");
		
		AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
		
		if(which ==GOTO_SETDATE){
			ad.setTitle("Choose Date");
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	 	// Read the date before dismissing, then open the time picker so a date is
                	 	// always followed by a time.
                	 	Dialog_getDate();
                	 	current_dialog.dismiss();
                	 	DialogFragment dig = newInstance(GOTO_SETTIME, SearchViewActivity.activity);
                     	dig.show(getFragmentManager(), "Dialog");
                    }
                });
	    	
		}else if(which ==GOTO_SETTIME){
			ad.setTitle("Choose Time");
			ad.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	 
                	// The time must be stored before setDateTime runs, because it combines that
                	// time with the date stored by the earlier date step.
                	Dialog_getTime();
                	setDateTime();
                	current_dialog.dismiss();
                }
            });
	    	
		}
		
		switch(which){
		
			// A fragment created again takes the layout over from the dialog it had before.
			case GOTO_SETTIME:
				if(timePicker_layout.getParent() != null){
					((ViewGroup)timePicker_layout.getParent()).removeView(timePicker_layout);
				}
				ad.setView(timePicker_layout);
                break;
                    
            case GOTO_SETDATE:
            	if(datePicker_layout.getParent() != null){
            		((ViewGroup)datePicker_layout.getParent()).removeView(datePicker_layout);
            	}
            	ad.setView(datePicker_layout);
                break;
                
            default:
            	break;
		}
		
		// Kept in the static field so the button handlers can dismiss it.
		current_dialog = ad.create();
        return current_dialog;
	}
	
	/**
	 * Reads the static dp, so it reflects the picker built by the latest GOTO_SETDATE newInstance
	 * call.
	 */
	public void Dialog_getDate(){
		SearchViewActivity.curr_year = dp.getYear();
		SearchViewActivity.curr_mon = dp.getMonth()+1;  /* it start from 0, so add 1 */
		SearchViewActivity.curr_day = dp.getDayOfMonth();
	}
	public void Dialog_getTime(){
		// The picker is in 24-hour view, so the hour ranges from 0 to 23.
		SearchViewActivity.curr_hour = tp.getCurrentHour();
		SearchViewActivity.curr_min = tp.getCurrentMinute();
	}
	
	public void setDateTime(){
		
		int curr_year = SearchViewActivity.curr_year;
		int curr_mon = SearchViewActivity.curr_mon;
		int curr_day = SearchViewActivity.curr_day;
		int curr_hour = SearchViewActivity.curr_hour;
		int curr_min = SearchViewActivity.curr_min;
		
		// The one-based curr_mon is passed to Calendar.set as the month, the same way
		// calendar_last_time was built, so both sides carry the same month offset.
		Calendar user_time = Calendar.getInstance();
	    user_time.set(curr_year, curr_mon, curr_day, curr_hour, curr_min);
	    long user_cal = user_time.getTimeInMillis();
	    
	    String title, msg, time;
	    // A choice later than the last record triggers a warning and is replaced by the last
	    // record time; a choice at or before it is kept. The choice is not checked against the
	    // first record time here.
	    if(calendar_last_time < user_cal){
	    	title = "Warning";
	    	msg = "User selection time has exceed Record time";
	    	show_alarm(title, msg, "OK", null);
	    	time = convert_DateTime(last_year, last_mon, last_day, last_hour, last_min);
	    }else{
	    	 time = convert_DateTime(curr_year, curr_mon, curr_day, curr_hour, curr_min);
	    }
         
        TextView goto_time = (TextView)SearchViewActivity.activity.findViewById(R.id.search_textview_gotoTM);
        // findViewById returns null when the activity's current layout lacks this view, and the
        // text is then left unset.
        if(goto_time != null){
        	goto_time.setText(time);
        }
	}
	
	/**
	 * Builds "yyyy-MM-dd HH:mm:00" by padding values below 10 with one zero; (2015, 3, 7, 9, 5)
	 * gives "2015-03-07 09:05:00". The seconds are always 00.
	 */
	public String convert_DateTime(int year, int mon, int day, int hour, int min){
		String str_year, str_mon, str_day, str_hour, str_min, str_sec, time;
		
		str_year = Integer.toString(year);
		if(mon < 10 ){  /* make 1~9 to 01~09 */
			str_mon = "0" + Integer.toString(mon);
		}else{
			str_mon = Integer.toString(mon);
		}
		if(day < 10){   /* make 1~9 to 01~09 */
			str_day = "0" + Integer.toString(day);
		}else{
			str_day = Integer.toString(day);
		}
		if(hour < 10 ){  /* make 1~9 to 01~09 */
			str_hour = "0" + Integer.toString(hour);
		}else{
			str_hour = Integer.toString(hour);
		}
		if(min < 10 ){  /* make 1~9 to 01~09 */
			str_min = "0" + Integer.toString(min);
		}else{
			str_min = Integer.toString(min);
		}
		str_sec = "00";
		time = str_year + "-" + str_mon + "-" + str_day + " " + str_hour + ":" + str_min + ":" + str_sec;
		
		return time;
	}
	
	/**
	 * A null label leaves that button out. The buttons have no listener, so pressing one only
	 * closes the alert. The alert uses SearchViewActivity.activity as its context, not this
	 * fragment's.
	 */
	public void show_alarm(String title, String msg, String postiveBtn, String negativeBtn){
		
		AlertDialog.Builder ad = new AlertDialog.Builder(SearchViewActivity.activity);
		ad.setTitle(title);
		ad.setMessage(msg);
		if(postiveBtn != null){
			ad.setPositiveButton(postiveBtn, null);
		}
		if(negativeBtn != null){
			ad.setNegativeButton(negativeBtn, null);
		}
		ad.show();
	}
	
	
}

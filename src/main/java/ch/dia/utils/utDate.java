/*
 * Builds, reads and formats java.sql.Date values through a Calendar in the default locale and time
 * zone. convertToDate takes a 1-based month and is the builder that the current-date,
 * month-shifting and parsing methods all go through. The formatting helpers return an empty string
 * for null, except the two quoted variants, which return the word null. The parsing helpers read
 * day/month/year text and give an empty string or null on bad input.
 */
package ch.dia.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;


public class utDate 
{
	private utDate()
	{
		
	}

	public static int getCurrentYear()
	{
	  Calendar cal = Calendar.getInstance();
	  return cal.get(Calendar.YEAR);
	}

	public static java.sql.Date getCurrentDatePlusOneMonth()
	{
	  Calendar cal = Calendar.getInstance();

	  int year = cal.get(Calendar.YEAR);
	  // MONTH is 0-based. This line adds 1, the call adds another, and convertToDate takes 1 off,
	  // so the Calendar receives next month's index. Its lenient default rolls December into
	  // January of the next year, and rolls a day past the month's end (such as 31 January) into
	  // the following month.
	  int month = cal.get(Calendar.MONTH) + 1;
	  int day = cal.get(Calendar.DAY_OF_MONTH);

	  return utDate.convertToDate( year,month+1,day);
	}
	public static java.sql.Date getCurrentDateMoinsOneMonth()
	{
	  Calendar cal = Calendar.getInstance();

	  int year = cal.get(Calendar.YEAR);
	  // The net index is the current month minus one. In January that is -1, which the lenient
	  // Calendar turns into December of the previous year.
	  int month = cal.get(Calendar.MONTH) - 1;
	  int day = cal.get(Calendar.DAY_OF_MONTH);

	  return utDate.convertToDate( year,month+1,day);
	}
	
	public static java.sql.Date getCurrentDate()
	{
	  Calendar cal = Calendar.getInstance();

	  int year = cal.get(Calendar.YEAR);
	  int month = cal.get(Calendar.MONTH);
	  int day = cal.get(Calendar.DAY_OF_MONTH);

	  return utDate.convertToDate( year,month+1,day);
	}
	
	public static String getCurrentDateTimeComplete()
	{   
	     java.util.Date date = new java.util.Date();
	     java.sql.Date dtDate = new java.sql.Date(date.getTime());
	     // Prints the day without padding and the month name abbreviated in the default locale.
	     SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
	     String sDate = sdf.format(dtDate);
	     return sDate;
	}
	public static java.sql.Date getCurrentDateTime()
	{    
	     java.util.Date date = new java.util.Date();
	     // Keeps the full current time in milliseconds; only toString of java.sql.Date hides the
	     // time part.
	     java.sql.Date dtDate = new java.sql.Date(date.getTime());
	     return dtDate;
	}

	public static java.sql.Date setDateNbJours(java.sql.Date adt, int nbJours)
	{
	  Calendar cal = Calendar.getInstance();
	  cal.setTime(adt);
	  // Calendar.add carries past the end of a month or year, and a negative nbJours moves
	  // backward.
	  cal.add(Calendar.DAY_OF_YEAR, nbJours);
	  java.sql.Date _date = new java.sql.Date(cal.getTime().getTime());
	  return _date;
	}

	public static java.sql.Date convertToDate(int year, int month, int day) 
	{
	 	Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight in the default time zone.
		cal.clear();
	 	cal.set( year, month-1, day);
		java.util.Date dt = cal.getTime();
		java.sql.Date dDate = new java.sql.Date(dt.getTime());
		
		// A date whose text form equals this fixed value is returned as null instead.
		if(dDate.toString().equals("0002-11-30"))
		{
		  dDate = null;
		  return dDate;
		}
		else
		{
		  return dDate;
		}
	}

	public static int getYear(java.sql.Date date)
	{
	  if(date == null)
	  {
	    return 0;
	  }
	  Calendar cal = Calendar.getInstance();
	  cal.setTime(date);
	  return cal.get(Calendar.YEAR);	
	}
	
	public static int getMonth(java.sql.Date date)
	{
	  if(date == null)
	  {
	    return 0;
	  }
	  Calendar cal = Calendar.getInstance();
	  cal.setTime(date);
	  return cal.get(Calendar.MONTH)+1;	  
	}
	public static int getDay(java.sql.Date date)
	{
	  if(date == null)
	  {
	    return 0;
	  }
	  Calendar cal = Calendar.getInstance();
	  cal.setTime(date);
	  return cal.get(Calendar.DAY_OF_MONTH);
	}
	

	public static String convertToStringDateComplete(java.sql.Date date)
	{
	  String sDate;
	  if(date != null)
	  {
	     // MMMMM prints the full month name in the default locale.
	     SimpleDateFormat sdf = new SimpleDateFormat("dd MMMMM yyyy");
	     sDate = sdf.format(date);
	  }
	  else
	  {
	    sDate = "";
	  }
	  return sDate;
	}
  	
	
	public static String convertToStringMySql(java.sql.Date date)
	{
	  String sDate;
	  if(date != null)
	  {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    sDate = sdf.format(date);
	  }
	  else
	  {
	    sDate = "";
	  }
	  return sDate;
	}
  	
	
	public static String convertToString(java.sql.Date date)
	{
	  String sDate;
	  if(date != null)
	  {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	    sDate = sdf.format(date);
	  }
	  else
	  {
	    sDate = "";
	  }
	  return sDate;
	}
	
	public static String convertToStringDateTime(java.sql.Date date)
	{
	  String sDate;
	  if(date != null)
	  {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	    sDate = sdf.format(date);
	  }
	  else
	  {
	    sDate = "";
	  }
	  return sDate;
	}
	
	public static String convertToStringAccess(java.sql.Date date)
	{
	  String sDate;
	  if(date != null)
	  {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	    // Wraps the text in single quotes with one space on each side; null becomes the bare word
	    // null.
	    sDate = " '" + sdf.format(date) + "' ";
	  }
	  else
	  {
	    sDate = "null";
	  }
	  return sDate;
	}

	public static String convertToStringAccessDateTime(java.sql.Date date)
	{
	  String sDate;
	  if(date != null)
	  {
	    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	    sDate = " '" + sdf.format(date) + "' ";
	  }
	  else
	  {
	    sDate = "null";
	  }
	  return sDate;
	}

	
	public static String stringIsDate(String string)
	{
	  // Null becomes an empty string and other input is trimmed. Splitting on / must give exactly
	  // three parts, ordered day, month, year. With the lenient Calendar, "31/02/2020" comes back
	  // as "02/03/2020", and a date that convertToDate turns to null comes back as an empty
	  // string.
	  string = utString.stringNotNull(string);
	  String[] sSplitDate = string.split("/");
	  String sDate;
	  try
	  {
	    if(sSplitDate.length == 3) 
	    {
	      java.sql.Date dDate = utDate.convertToDate(
	          Integer.parseInt(sSplitDate[2]),
	          Integer.parseInt(sSplitDate[1]),
	          Integer.parseInt(sSplitDate[0]));
	      sDate = utDate.convertToString(dDate);        
	    }
	    else
	    {
	      sDate = "";
	    }
	  }
	  catch(NumberFormatException e)
	  {
	    sDate = "";
	  }
	  return sDate;
	}

	
	public static java.sql.Date convertStringToDate(String string)
	{
	  string = utString.stringNotNull(string);
	  String[] sSplitDate = string.split("/");
	  java.sql.Date dDate;
	  try
	  {
	    if(sSplitDate.length == 3) 
	    {
	      // A NumberFormatException from any part gives null, as does a part count other than
	      // three.
	      dDate = utDate.convertToDate(Integer.parseInt(sSplitDate[2]),Integer.parseInt(sSplitDate[1]),Integer.parseInt(sSplitDate[0]));
	    }
	    else
	    {
	      dDate = null;
	    }
	  }
	  catch(NumberFormatException e)
	  {
	    dDate = null;
	  }
	  return dDate;
	}

}

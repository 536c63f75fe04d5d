/*
 * Converts between Calendar/Date values and the strings the screens and the server exchange.
 * getDifference turns the gap between two calendars into a "Since …" phrase. The
 * convertDateServerToString overloads read a "/Date(millis+zone)/" string into a formatted date in
 * that zone. The covert… methods build server strings: a digits-only timestamp, or the same
 * /Date(…)/ shape with a +0000 offset.
 */
package com.britelio.ldma.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class DateUtil {

    public static String getDifference(Calendar first, Calendar last){
        //milliseconds
        Date startDate = first.getTime();
        Date endDate = last.getTime();
        // first minus last, so the gap is positive only when first is the later time. Otherwise
        // every unit below is zero or negative and the result is "just now".
        long different = startDate.getTime() - endDate.getTime();

        System.out.println("getDifference : startDate : " + startDate);
        System.out.println("getDifference : endDate : "+endDate);
        System.out.println("getDifference : different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        // A month is counted as 30 days and a year as 360 days. A 35-day gap therefore gives one
        // month with 5 days left over, but only the month is reported.
        long monthsInMilli = daysInMilli * 30;
        long yearsInMilli = monthsInMilli * 12;

        long elapsedYears = different / yearsInMilli;
        different = different % yearsInMilli;

        long elapsedMonths = different / monthsInMilli;
        different = different % monthsInMilli;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n", 
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);
        // Only the largest non-zero unit is returned. A gap of 90,061,000 ms is 1 day, 1 hour, 1
        // minute and 1 second, so the day branch gives the singular " a day" phrase.
        String returnVal="";
        if(elapsedYears > 0){
            returnVal += "Since "+ ((elapsedYears != 1 ) ? elapsedYears +" years" : " a year");
            return returnVal;
        }
        if(elapsedMonths > 0){
            returnVal += "Since "+((elapsedMonths != 1) ? elapsedMonths +" months" : " a month");
            return returnVal;
        }
        if(elapsedDays > 0){
            returnVal += "Since "+((elapsedDays != 1) ? elapsedDays +" days" : " a day");
            return returnVal;
        }
        if(elapsedHours > 0){
            returnVal += "Since "+((elapsedHours != 1) ? elapsedHours +" hours" : " a hour");
            return returnVal;
        }
        if(elapsedMinutes > 0){
            returnVal += "Since "+((elapsedMinutes != 1) ? elapsedMinutes +" minutes" : " a minute");
            return returnVal;
        }
        if(elapsedSeconds > 0){
            returnVal += "Since "+((elapsedSeconds != 1) ? elapsedSeconds +" seconds" :" a second");
            return returnVal;
        }
        return "just now";
    }

    public static String convertDateServerToString(String date){

        if (date != null && date.length() >= 10) {
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy");
            // Takes the text after the six-character "/Date(" prefix and cuts the last ten
            // characters: three millisecond digits, the five-character zone and ")/". What remains
            // is whole seconds, which are multiplied back to milliseconds. For
            // "/Date(1000000000123+0300)/" the timestamp is "1000000000".
            String timestamp = date.substring(6, date.length() - 10);

            // In the example the zone "+0300" becomes "+03:00", giving the zone ID "GMT+03:00".
            String timezone = date.substring(date.length() - 7, date.length() - 2);
            timezone = timezone.substring(0, 3) + ":" + timezone.substring(3);

            Date dateTime = new Date(Long.parseLong(timestamp) * 1000);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT" + timezone));
            return formatter.format(dateTime);
        }
        else
            return "";
    }

    public static String convertDateServerToString(String date, SimpleDateFormat formatter) {

        if (date != null && date.length() >= 10) {
            String timestamp = date.substring(6, date.length() - 10);

            String timezone = date.substring(date.length() - 7, date.length() - 2);
            timezone = timezone.substring(0, 3) + ":" + timezone.substring(3);

            Date dateTime = new Date(Long.parseLong(timestamp) * 1000);
            // The time zone is set on the caller's formatter, which keeps that zone after the
            // call.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT" + timezone));
            return formatter.format(dateTime);
        }
        else
            return "";
    }

    public static String covertDateToStringForServer(String year, String month, String day){
        return covertDateToStringForServer(year, month, day, "00", "00", "00");
    }

    public static String covertDateToStringForServer(String year, String month, String day, String hour, String min, String sec){
        // Single-digit parts get a leading zero, so month "3" and day "7" become "03" and "07".
        // The result is day, month, year, hour, minute and second joined with no separators.
        month = (month.length() < 2)? "0"+month : month;
        day = (day.length() < 2)? "0"+day : day;
        hour = (hour.length() < 2)? "0"+hour : hour;
        min = (min.length() < 2)? "0"+min : min;
        sec = (sec.length() < 2)? "0"+sec : sec;
        return day+month+year+hour+min+sec;
    }

    public static String covertDateToJson(Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
        Date serverDate = new Date();
        JSONObject objPayloadServlet = new JSONObject();
        // getTime is UTC milliseconds, so the offset is always written as +0000.
        // convertDateServerToString can read this shape back.
        return "/Date(" + String.valueOf(date.getTime()) + "+0000)/";
    }
}

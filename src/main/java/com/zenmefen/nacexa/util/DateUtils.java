/*
 * Converts between epoch milliseconds and text in three fixed patterns, using shared static
 * formatters that apply the default time zone and locale. Formatting returns an empty string for
 * missing input. Parsing picks a pattern by whether the text contains ".0" and falls back to the
 * current time when the input is blank or cannot be parsed.
 */
package com.zenmefen.nacexa.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat simpleDateFormatWithDecimal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");
    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM HH:mm");

    public static String getUpdateDateString(Long updateTimeMillis){
        // Zero is treated like null, so an epoch-zero time shows as empty text.
        if(updateTimeMillis == null || updateTimeMillis == 0)
            return "";

        return simpleDateFormat.format(new Date(updateTimeMillis));
    }

    public static String getShortDateString(Long updateTimeMillis){
        // Unlike the long form, zero is formatted here, as the epoch instant.
        if(updateTimeMillis == null)
            return "";

        return shortDateFormat.format(new Date(updateTimeMillis));
    }

    public static long getTimeMillisFromDateString(String dateToParse){
        long returnTimeMillis = System.currentTimeMillis();
        if(dateToParse == null || dateToParse.trim().isEmpty())
            return returnTimeMillis;

        // Any ".0" anywhere selects the decimal pattern, whose trailing ".0" is literal text
        // rather than a fraction field.
        if(dateToParse.contains(".0")){
            try {
                return simpleDateFormatWithDecimal.parse(dateToParse).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                return simpleDateFormat.parse(dateToParse).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Reached only after a parse failure, so callers cannot tell a fallback time from a real
        // parsed one.
        return returnTimeMillis;
    }
}

package com.dortatix.library;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Small helpers: toasts, screen width, calendar and date text, string arrays.
 */
public class Utils {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A calendar set to now.
     */
    public static GregorianCalendar getGregorianCalendar() {
        return new GregorianCalendar(Locale.CHINA);
    }

    /**
     * The time in milliseconds as text in the given SimpleDateFormat pattern,
     * e.g. "yyyy-MM-dd HH:mm:00" gives "2016-05-04 09:30:00".
     */
    public static String getGregorianCalendarFormat(long timeMillis, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return dateFormat.format(new Date(timeMillis));
    }

    /**
     * A string array resource as a list.
     */
    public static ArrayList<String> loadStringArray(Resources resources, int arrayResId) {
        return new ArrayList<String>(Arrays.asList(resources.getStringArray(arrayResId)));
    }
}

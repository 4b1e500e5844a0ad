/*
 * Static helpers for date boundaries and formatting, text filtering, launching video and share
 * intents, and a click debounce. The two start-of-period methods build on Calendar in the given
 * locale, formatDate uses one shared yyyy-MM-dd formatter, and isRapidClick keeps the last
 * accepted click time in a static field.
 */
package com.prisario.applock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnovex.photo.os11.album.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class MediaUtils {
    @SuppressLint({"SimpleDateFormat"})
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static long lastClickTime;

    /**
     * Returns today's local midnight plus one second (seconds are set to 1), that is 00:00:01.000.
     */
    public static long getTodayStartMillis(Locale locale) {
        Calendar cl = Calendar.getInstance(locale);
        cl.setTimeInMillis(System.currentTimeMillis());
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.SECOND, 1);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.MILLISECOND, 0);
        return cl.getTimeInMillis();
    }

    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * Null input gives an empty string; otherwise every match of the pattern is removed.
     */
    public static String filterText(String in) {
        if (in != null) {
            return Pattern.compile("").matcher(in).replaceAll("");
        }
        return "";
    }

    public static void playVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        context.startActivity(intent);
    }

    /**
     * Does nothing when the list is null; otherwise shows a chooser titled with the share string.
     * The NEW_TASK flag lets a context that is not an activity start it.
     */
    public static void shareImages(Context context, ArrayList<Uri> uris) {
        if (uris != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
        }
    }

    /**
     * Returns true when called within 500 ms of the last accepted call. Only accepted calls update
     * lastClickTime, so clicks at 0, 300 and 600 ms give false, true, false.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Same as getTodayStartMillis but with the day set to 1, which gives 00:00:01 on the first day
     * of the current month.
     */
    public static long getMonthStartMillis(Locale locale) {
        Calendar cl = Calendar.getInstance(locale);
        cl.setTimeInMillis(System.currentTimeMillis());
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.SECOND, 1);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.MILLISECOND, 0);
        cl.set(Calendar.DAY_OF_MONTH, 1);
        return cl.getTimeInMillis();
    }
}

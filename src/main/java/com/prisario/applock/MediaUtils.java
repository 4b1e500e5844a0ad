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

    public static long getTodayStartMillis(Locale locale) {
        Calendar cl = Calendar.getInstance(locale);
        cl.setTimeInMillis(System.currentTimeMillis());
        cl.set(11, 0);
        cl.set(13, 1);
        cl.set(12, 0);
        cl.set(14, 0);
        return cl.getTimeInMillis();
    }

    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    public static String filterText(String in) {
        if (in != null) {
            return Pattern.compile("").matcher(in).replaceAll("");
        }
        return "";
    }

    public static void playVideo(Context context, String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(67108864);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        context.startActivity(intent);
    }

    public static void shareImages(Context context, ArrayList<Uri> arrayList) {
        if (arrayList != null) {
            Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
            shareIntent.setFlags(268435456);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
        }
    }

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static long getMonthStartMillis(Locale locale) {
        Calendar cl = Calendar.getInstance(locale);
        cl.setTimeInMillis(System.currentTimeMillis());
        cl.set(11, 0);
        cl.set(13, 1);
        cl.set(12, 0);
        cl.set(14, 0);
        cl.set(5, 1);
        return cl.getTimeInMillis();
    }
}

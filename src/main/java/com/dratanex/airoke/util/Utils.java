/*
 * Collects stateless helpers used across the app: request-string encoding with a random prefix,
 * string joining and path trimming, relative-time and duration formatting, small Gson accessors
 * and a connectivity check.
 */
package com.dratanex.airoke.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.Patterns;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class Utils {

    /**
     * Shared formatter used only by formatDuration; its pattern has no hour field.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * getBytes uses the platform default charset.
     */
    private static String base64Encode(String what) {
        return Base64.encodeToString(what.getBytes(), Base64.DEFAULT);
    }

    /**
     * The first five characters are random letters and digits, so the Base64 text starts at the
     * sixth. For email=a the tail is ZW1haWw9YQ== followed by the line ending that Base64.DEFAULT
     * adds.
     */
    public static String encodeWithSalt(String what) {
        return randomString(5) + base64Encode(what);
    }

    /**
     * Creates a new Random on each call and draws from the 26 upper-case letters and 10 digits.
     */
    public static String randomString(int length) {
        return randomFrom(new Random(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", length);
    }

    /**
     * A length of 0 gives an empty string; a negative length fails when the array is created.
     */
    private static String randomFrom(Random rng, String characters, int length)
    {
        char[] text = new char[length];
        for (int i = 0; i < length; i++)
        {
            text[i] = characters.charAt(rng.nextInt(characters.length()));
        }
        return new String(text);
    }

    public static String passThrough(String src) {
        return src;
    }

    /**
     * The separator goes only between items, so a, b and c joined with a comma give a,b,c. An
     * empty collection gives an empty string.
     */
    public static String join(Collection<String> src, String separator) {
        StringBuilder sb = new StringBuilder();
        String prefix = "";
        for (String s : src) {
            sb.append(prefix);
            prefix = separator;
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Returns null when the URL has no path segments, as Uri.getLastPathSegment does.
     */
    public static String lastPathSegment(String url){
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    /**
     * The server value is whole seconds since the epoch, scaled here to milliseconds. A
     * non-numeric string throws NumberFormatException.
     */
    public static String timeAgoFromServer(String fromServer) {
        return timeAgo(Long.parseLong(fromServer) * 1000L,
                new Date().getTime());
    }

    /**
     * Picks the largest unit with a count of at least one, with months taken as 30-day blocks. For
     * example, 5400 seconds is 90 minutes and 1 hour, so the result is 1 час. Anything under a
     * minute, or a time in the future, gives только что with no number, because resultN stays 0.
     */
    public static String timeAgo(long millisOld, long millisNow) {
        long secondsOld = (millisNow - millisOld) / 1000;
        long minutesOld = secondsOld / 60;
        long hoursOld = minutesOld / 60;
        long daysOld = hoursOld / 24;
        long monthsOld = daysOld / 30;

        long resultN = 0;
        String resultW = "";
        if (monthsOld >= 1) {
            resultN = monthsOld;
            resultW = "мес";
        } else if (daysOld >= 1) {
            resultN = daysOld;
            resultW = "дн";
        } else if (hoursOld >= 1) {
            resultN = hoursOld;
            resultW = "час";
        } else if (minutesOld >= 1) {
            resultN = minutesOld;
            resultW = "мин";
        } else {
            resultW = "только что";
        }
        return (resultN > 0 ? String.valueOf(resultN) + " " : "") + resultW;
    }


    public static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * seconds * 1000 is int arithmetic. The pattern shows only minutes and seconds, so 125 seconds
     * gives 02:05, and a duration of an hour or more loses its hours.
     */
    public static String formatDuration(int seconds) {
        return timeFormat.format(new Date(seconds * 1000));
    }

    /**
     * Expects a JSON object with an integer status member. A missing key makes get return null,
     * and the call then throws.
     */
    public static int parseStatus(JsonElement element) {
        JsonObject obj = element.getAsJsonObject();
        return obj.get("status").getAsInt();
    }

    /**
     * Reads the data member of the same object shape, as a string.
     */
    public static String parseData(JsonElement element) {
        JsonObject obj = element.getAsJsonObject();
        return obj.get("data").getAsString();
    }

    /**
     * A random UUID keeps names distinct, and ext is appended after a dot as given.
     */
    public static String randomFileName(String ext){
        return UUID.randomUUID().toString() + "." + ext;
    }

    /**
     * For a/b/c, true gives a/b and false gives a/b/. With no slash, lastIndexOf returns -1, so
     * false gives an empty string and true throws StringIndexOutOfBoundsException.
     */
    public static String stripLastSegment(String myString, boolean removeDelimer) {
        if (removeDelimer) return myString.substring(0, myString.lastIndexOf("/"));
        else return myString.substring(0, myString.lastIndexOf("/") + 1);
    }

    public static JsonObject singleProperty(String key, String value) {
        JsonObject ob = new JsonObject();
        ob.addProperty(key, value);
        return ob;
    }

    /**
     * True only when there is an active network that is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm =
                (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
}

/*
 * Static helpers for the app: choosing the UI locale, checking connectivity, classifying files by
 * suffix, string tests, date formatting, clearing folders and cache, reading JSON assets, and auth
 * settings kept in preferences. The class keeps no state of its own. The state it shares lives in
 * the ServiceNaviPrefs SharedPreferences file, which getCurrentAuthType reads and
 * generateAccessTag writes, so the auth type (and for KFS the server name) must be saved before
 * generateAccessTag runs. Each date helper builds a new SimpleDateFormat per call and formats in
 * the device's default time zone, except formatDate_MilliSeconds, which forces UTC. cleanFolder
 * and deleteCache log failures instead of throwing.
 */
package com.galmerio.servicenavigation.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;

public class Utils
{    
    /**
     * Returns "ja" only when the default locale's language is Japanese, otherwise "en-US". Locale
     * normalises "JA" to "ja" before the comparison, so a default of fr_FR gives "en-US".
     */
    public static String getCurrentLocale(){
        Locale currentLocale = Locale.getDefault();
        return currentLocale.getLanguage().equals(new Locale("JA").getLanguage()) ? "ja" : "en-US";
    }
        
    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * Asks about the Wi-Fi network in particular rather than the active one. A null
     * ConnectivityManager or null Wi-Fi info gives false.
     */
    public static boolean isWifiConnected(Activity activity){
        ConnectivityManager connMgr = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connMgr != null)
        {
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifi != null && wifi.isConnected();
        }

        return false;
    }

    /**
     * Each Is*File check lowercases the path and tests only its suffix, and a null path returns
     * false. So "Report.PDF" matches, but a name that is just "pdf", with no dot, does not.
     */
    public static boolean IsPDFFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".pdf");
    }

    public static boolean IsTextFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".txt");
    }

    public static boolean IsHTMLFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".htm") || filePath.toLowerCase().endsWith(".html");
    }

    public static boolean IsVideoFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".mp4");
    }

    public static boolean IsXPSFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".xps");
    }

    public static boolean IsTIFFFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".tif") || filePath.toLowerCase().endsWith(".tiff");
    }

    public static boolean IsJPGFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".jpeg");
    }

    public static boolean IsPNGFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".png");
    }

    public static boolean IsBMPFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".bmp");
    }

    /**
     * Accepts the suffixes of IsJPGFile, IsTIFFFile, IsPNGFile and IsBMPFile combined: "scan.TIFF"
     * gives true and "clip.mp4" gives false.
     */
    public static boolean IsImageFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".jpeg") || filePath.toLowerCase().endsWith(".tif") || 
            filePath.toLowerCase().endsWith(".tiff") || filePath.toLowerCase().endsWith(".bmp") || filePath.toLowerCase().endsWith(".png");
    }

    public static boolean IsZIPFile(String filePath) {
        if (null == filePath) return false;
        return filePath.toLowerCase().endsWith(".zip");
    }
    
    /**
     * Returns "" for a null input and the input unchanged when it lacks replaceSource. The
     * replacement goes through String.replaceAll, so replaceSource is read as a regular
     * expression, and '$' or '\' in replaceDst have special meaning.
     */
    public static String replaceString(String inputString, String replaceSource, String replaceDst) {
        String rlt = "";
        if (null != inputString) {
            rlt = inputString;
            if (inputString.contains(replaceSource)) {
                rlt = inputString.replaceAll(replaceSource, replaceDst);
            }
        }
        return rlt;
    }
    
    /**
     * Case-insensitive containment test. Either argument null gives false, and an empty substring
     * gives true for any non-null input.
     */
    public static boolean isSubstring(String inputString, String substring) {
        return (null != inputString && null != substring) ? inputString.toLowerCase().contains(substring.toLowerCase()) : false;
    }
    
    /**
     * Produces an ISO-8601-style UTC stamp with milliseconds and a literal Z: 0 gives
     * "1970-01-01T00:00:00.000Z". A null Long throws on unboxing.
     */
    public static String formatDate_MilliSeconds(Long date) {
         Date dateStr = new Date(date);
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
         dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
         return dateFormat.format(dateStr);
    }
    
    /**
     * Formats in the device's default time zone, so the same instant can give different days on
     * devices set to different zones.
     */
    public static String formatDate(Date date) {
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
         return dateFormat.format(date);
    }
    
    /**
     * Uses the same pattern as formatDate but takes epoch milliseconds. In a UTC-5 zone, 0 gives
     * "1969-12-31".
     */
    public static final String formatDate_PeriodRequest(Long date) {
        Date dateStr = new Date(date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return dateFormat.format(dateStr);
    }

    /**
     * Empties the directory but keeps the directory itself. A null, empty or missing path does
     * nothing. Any exception is logged and swallowed, so callers cannot tell whether the folder
     * was emptied.
     */
    public static void cleanFolder(String dirPath) {
        if (null == dirPath || dirPath.isEmpty()) return;
        File dirFile = new File(dirPath);
        if (dirFile.exists()) {
            try {
                FileUtils.cleanDirectory(dirFile); 
            } catch (Exception e) {
                Log.e("Utils", "cleanFolder() Error");            
            }
        }
    }

    /**
     * True only when dirPath exists and an entry named fileName exists inside it.
     */
    public static boolean isFileContentfulDownloaded(String dirPath, String fileName){
        boolean isDownloaded = false;

        File dirContentfulFile = new File(dirPath);
        if (dirContentfulFile.exists()) {
            File fileDownloaded = new File(dirContentfulFile, fileName);
            isDownloaded = fileDownloaded.exists();
        }

        return isDownloaded;
    }

    /**
     * forceDelete also removes a directory recursively. The debug log then reports whether the
     * path still exists, which is false after success. Errors are logged and not rethrown.
     */
    public static void deleteCache(Context context) {
        File cacheFile = new File(Globals.getCacheFilePath(context));

        if (cacheFile.exists()) {
            try {
                FileUtils.forceDelete(cacheFile);
                Log.d("Utils", "Has cacheDir delete: " + cacheFile.exists());
            } catch (Exception e) {
                Log.e("Utils", "deleteCache() Error: " + e.getMessage());
            }
        }
    }

    /**
     * Falls back to KFS when no type is saved. Enum.valueOf throws IllegalArgumentException if the
     * stored text is not a constant name.
     */
    public static Defines.AUTH_TYPE getCurrentAuthType(Context context){
        // generateAccessTag opens the same file name, so both must change together.
        SharedPreferences pref = context.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        return Defines.AUTH_TYPE.valueOf(pref.getString(Defines.PREFS_AUTH_TYPE, Defines.AUTH_TYPE.KFS.name()));
    }

    /**
     * Reduces getCurrentLocale to a bare language tag: "ja" stays "ja" and "en-US" becomes "en".
     */
    public static String getLocaleTag(){
        return getCurrentLocale().equals("ja") ? "ja" : "en";
    }

    /**
     * Derives the access-control tag from the stored auth type and writes it with apply, which
     * saves to disk asynchronously.
     */
    public static void generateAccessTag(Context context){
        final SharedPreferences sPrefs = context.getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEdit = sPrefs.edit();
        switch (getCurrentAuthType(context)) {
            case KFS:
                String accessControlTag = "";
                // For KFS the stored server name must equal one of the three addresses exactly.
                // Any other value, including none, stores an empty tag.
                switch (sPrefs.getString(Defines.PREFS_SERVER_NAME, "")){
                    case "https://fs-eu.example": accessControlTag = "kfs-eu"; break;
                    case "https://fs.example": accessControlTag = "kfs-ao"; break;
                    case "https://fs-us.example": accessControlTag = "kfs-us"; break;
                }
                prefEdit.putString(Defines.PREFS_ACCESS_CONTROL_TAG, accessControlTag);
                break;
            case KDC_G: prefEdit.putString(Defines.PREFS_ACCESS_CONTROL_TAG, "kdcad"); break;
            case PARTNER: prefEdit.putString(Defines.PREFS_ACCESS_CONTROL_TAG, "kda"); break;
            // Any other auth type leaves an earlier tag untouched, since nothing is put before
            // apply.
            default: break;
        }
        prefEdit.apply();
    }

    /**
     * Uses only the calendar's instant and ignores the calendar's own time zone. The result is
     * yyyy/MM/dd in the device's default zone.
     */
    public static String getStringFromCalendar(Calendar calendar){
        return getDateGraphFormat(calendar.getTimeInMillis());
    }

    /**
     * Month/day with a two-digit year, in the device's default zone.
     */
    public static String getDateStringFromLong(long milliseconds){
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("MM/dd/yy", Locale.ENGLISH);
        Date date = new Date(milliseconds);
        return simpleTimeFormat.format(date);
    }

    public static String getDateGraphFormat(long milliseconds){
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date date = new Date(milliseconds);
        return simpleTimeFormat.format(date);
    }

    /**
     * Ceiling of days / 7: 14 gives 2, 15 gives 3 and 0 gives 0.
     */
    public static int getCountWeek(int days){
        int count = 0;
        count = days/7;
        if(days%7 != 0){
            count++;
        }
        return count;
    }
    /**
     * Rounds up in the same way but with fixed 30-day months, so 31 days count as 2 months and 60
     * days also as 2.
     */
    public static int getCountMonth(int days){
        int count = 0;
        count = days/30;
        if(days%30 != 0){
            count++;
        }
        return count;
    }
    /**
     * Reads assets/json/<fileName> in one piece and decodes it as UTF-8. Any IOException,
     * including a missing asset, gives null.
     */
    public static String loadJSONFromAsset(Activity context, String fileName) {
        String json = null;
        try {
            InputStream inputStream = context.getAssets().open("json/" + fileName);

            int size = inputStream.available();

            byte[] buffer = new byte[size];

            inputStream.read(buffer);

            inputStream.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

/*
 * Static accessors for the private "settings" preferences file, each call opening the file by
 * name. Setters use apply(), so a write is visible to later reads at once while the disk write
 * happens in the background. Getters return "" for the URL and cache-clear values and "0" for the
 * license status when unset.
 */
package jp.co.lorlarix.senryaku.medicare.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefUtil {

    /**
     * Public so the settings screen can bind its preferences to this same file.
     */
    public static final String PREF_FILE_NAME = "settings";

    /**
     * For the settings screen and these helpers to share values, these literals must equal the key
     * strings the screen uses.
     */
    private static final String KEY_URL = "setting_url_key";
    private static final String KEY_LICENSE = "setting_license_key";
    private static final String KEY_CACHE_CLEAR = "setting_cache_clear_key";


    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getUrl(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        return pref.getString(KEY_URL, "");
    }

    public static void setUrl(Context context, String url) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_URL, url);
        editor.apply();
    }

    public static String getLicenseStatus(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        // The default "0" means not activated. It matches the dialog's check for "1" and selects
        // label index 0 on the settings screen.
        return pref.getString(KEY_LICENSE, "0");
    }

    public static void setLicenseStatus(Context context, String status) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_LICENSE, status);
        editor.apply();
    }

    public static String getCacheClear(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        return pref.getString(KEY_CACHE_CLEAR, "");
    }

    public static void setCacheClear(Context context, String clearStr) {
        SharedPreferences pref = getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_CACHE_CLEAR, clearStr);
        editor.apply();
    }
}

package app.photo.video.editor.pipscreenlock.extra;

import android.content.Context;
import android.content.SharedPreferences;

import app.photo.video.editor.pipscreenlock.model.PackageInfiObj;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The app's settings, all kept in one SharedPreferences file.
 */
public class PreferenceHelper {
    /**
     * Renaming PREF_FILE or any key makes earlier settings unreadable; the old values stay under
     * the old name.
     */
    private static final String PREF_FILE = "pip_screen_lock_prefs";
    private static final String KEY_QUICK_LANCH_APPS = "PRF_QUICK_LANCH_APPS";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key with a getter of a different type than it was written with throws
     * ClassCastException.
     */
    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but reads in this process see the new value
        // right away.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The stored string, or "" when the key was never written, so callers can test isEmpty().
     */
    public static String getFromUserDefaults(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * Parses the quick-launch JSON map (package name to PackageInfiObj) written by SaveData.
     */
    public static HashMap<String, PackageInfiObj> GetData(String json) {
        // A null or "" json gives null, so callers must check the result before using it.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, PackageInfiObj>>() {
        }.getType());
    }

    /**
     * Stores the whole quick-launch map as JSON under PRF_QUICK_LANCH_APPS.
     */
    public static void SaveData(Context context, HashMap<String, PackageInfiObj> map) {
        // The whole map replaces the stored one. To change one entry, read it with GetData, edit
        // it, then save it all.
        setValue(context, KEY_QUICK_LANCH_APPS, new Gson().toJson(map));
    }
}

package app.photo.video.editor.pipscreenlock.splashexit.global;

import android.content.Context;

import app.photo.video.editor.pipscreenlock.extra.ConnectionDetector;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.splashexit.model.AppList;

import java.util.ArrayList;

/**
 * Shared state of the splash and exit screens: the maker's server, the links it sends, and the
 * last app list shown on exit.
 */
public class Globals {
    // Placeholders, like the code's YOUR_... keys: the maker's server and this app's id on it.
    public static String strURL = "http://your-app-server.example/api/";
    public static String APP_ID = "YOUR_APP_ID";
    // Filled from the app-list reply (privacy_link, ac_link); null until one arrives.
    public static String privacyPolicy;
    public static String accountLink;
    /**
     * Static state lasts only as long as the process. After the process restarts, these hold their
     * initial values again until a reply refills them.
     */
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    public static boolean CheckNet(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }

    /**
     * The cached string (e.g. "exit_json"), or "" when none was stored.
     */
    public static String getPrefString(Context context, String key) {
        // The "" default lets callers test with TextUtils.isEmpty and never see null.
        return PreferenceHelper.getValue(context, key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceHelper.setValue(context, key, value);
    }
}

/*
 * Fetches a promoted-app list as JSON with Volley and passes the result to the calling Context,
 * which is cast to AppListListener. SelectAllApps builds the URL from Globals.strURL, the type
 * argument and Globals.APP_ID, then sends a GET request. It saves the raw reply through
 * Globals.setPrefString under a key chosen by flag, stores the privacy and account links in
 * Globals, and turns the data array into AppList objects with SetAppListPropertiesFromJSONArray. A
 * network error, a false status, or any exception reports null to the listener with the same flag,
 * so callers tell the two requests apart only by flag.
 */
package app.photo.video.editor.pipscreenlock.splashexit.parser;

import android.content.Context;
import android.util.Log;

import app.photo.video.editor.pipscreenlock.splashexit.global.Globals;
import app.photo.video.editor.pipscreenlock.splashexit.model.AppList;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Set again from the context just before each callback, so it always refers to the context of
     * the latest call.
     */
    AppListListener objAppListListener;

    /**
     * flag true caches the reply under "exit_json" and false caches it under "splash_json"; the
     * same flag is passed back to the listener.
     */
    public void SelectAllApps(final Context context, String type, final boolean flag) {
        try {
            // A new Volley queue is created on every call and stopped once its one reply is in.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            // Plain concatenation with a slash only between type and APP_ID; with type "exit" the
            // URL is strURL + "exit/" + APP_ID, so strURL must provide any separator before type.
            String url = Globals.strURL + type + "/" + Globals.APP_ID;
            // An empty JSONObject is passed as the body even though the request is a GET.
            JSONObject jsonRequest = new JSONObject();
            JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject reponse) {
                            // The queue is stopped before the reply is parsed, so it ends whether
                            // parsing succeeds or fails.
                            requestQueue.stop();

                            try {
                                // toString runs before the null check, so a null reply throws here
                                // and the catch below reports null.
                                Log.e("reponse1",reponse.toString());
                                if (reponse != null) {
                                    // Cache the raw response for the exit or splash screen
                                    if (flag) {
                                        Globals.setPrefString(context, "exit_json", reponse.toString());
                                    } else {
                                        Globals.setPrefString(context, "splash_json", reponse.toString());
                                    }
                                    // getBoolean and getString throw when a key is missing or has
                                    // the wrong type, and that also ends in the catch that reports
                                    // null.
                                    if (reponse.getBoolean("status")) {
                                        // Both links are stored before the data array is read, so
                                        // they stay set even if the app list fails to parse.
                                        Globals.privacyPolicy = reponse.getString("privacy_link");
                                        Globals.accountLink = reponse.getString("ac_link");
                                        JSONArray jsonArray = reponse.getJSONArray("data");
                                        // org.json's getJSONArray throws instead of returning null
                                        // when "data" is absent, so the catch handles a missing
                                        // array.
                                        if (jsonArray != null) {
                                            objAppListListener = (AppListListener) context;
                                            // The converter returns null if any element is
                                            // malformed, so the listener can receive null on this
                                            // path as well.
                                            objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), flag);
                                        } else {
                                            objAppListListener = (AppListListener) context;
                                            objAppListListener.OnAppListReceived(null, flag);
                                        }
                                    } else {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(null, flag);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, flag);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, flag);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    requestQueue.stop();
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, flag);
                }
            });
            // Queuing returns right away; one of the two listeners above runs once the request
            // finishes.
            requestQueue.add(objectRequest);

        } catch (Exception ex) {
            // Covers failures that happen while the queue or request is being built, before
            // anything is sent.
            ex.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, flag);
        }
    }

    /**
     * Builds one AppList per array element from application_name, application_link and icon_link.
     * If any element is missing a key or is not an object, the whole result is null rather than a
     * partial list: with three elements where the second lacks icon_link, the result is null, not
     * a list of one. An empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {

        ArrayList<AppList> appLists = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList appList = new AppList();
                appList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                appList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                appList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                appLists.add(appList);
            }
            return appLists;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Implemented by the Context passed to SelectAllApps; appLists is null on every failure, and
     * flag repeats the value the request was made with.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean flag);
    }
}

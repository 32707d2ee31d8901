/*
 * Shows a weather page with current conditions, a four-day forecast list, a theme grid, a
 * horizontal theme banner and a bundled HTML page in a WebView. onCreateView sets mContext and
 * fileOperation and then calls Init, which binds the views. If a connection is detected, Init
 * starts two background fetches for the coordinates held in LockScreenActivity's static fields.
 * The same pair runs again from the refresh icon and when LocationActivity returns RESULT_OK.
 * GetAddData fills the current-weather views and saves the raw reply, then chains GetTimezoneTask
 * to store a time-zone id, while GetDailyData fills the forecast list.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.adapters.DailyWeatherAdapter;
import app.photo.video.editor.pipscreenlock.adapters.ScreenLockThemeAdapter;
import app.photo.video.editor.pipscreenlock.adapters.ThemeBannerAdapter;
import app.photo.video.editor.pipscreenlock.adapters.Utilitses;
import app.photo.video.editor.pipscreenlock.extra.CheckValidation;
import app.photo.video.editor.pipscreenlock.extra.ConnectionDetector;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.extra.TempUnitConverter;
import app.photo.video.editor.pipscreenlock.extra.Utils;
import app.photo.video.editor.pipscreenlock.fileuploadingoperation.FileOperation;
import app.photo.video.editor.pipscreenlock.model.DailyWeatherModels;
import app.photo.video.editor.pipscreenlock.model.SingleWeatherModel;
import app.photo.video.editor.pipscreenlock.model.ThemeBannerModel;
import app.photo.video.editor.pipscreenlock.model.ThemeModel;
import app.photo.video.editor.pipscreenlock.ui.activity.LocationActivity;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ThardFragment extends FullscreenFragment {
    /**
     * Static, so the unit choice is shared by every instance of this fragment; true makes
     * setWeatherText show Celsius and false Fahrenheit.
     */
    public static boolean isCtype = true;
    ScrollView sv1;
    ConnectionDetector cd;
    /**
     * Snapshot of the connection check, taken again before each fetch in Init, the refresh tap and
     * onActivityResult.
     */
    Boolean isInternetPresent = false;
    LinearLayout lin_city_view;
    DailyWeatherAdapter mAdapter;
    ListView mDailylist;
    ImageView iv_refresh, iv_weathericon;
    CustomTextView mWeatherType, tv_cityName, mCurrentTemperatureTextView, tvHumidity, tvPressure;
    /**
     * Raw temperature strings from the last successful current-weather reply; they hold "0" until
     * GetAddData replaces them.
     */
    String temp = "0", tempMax = "0", tempMin = "0";
    /**
     * Created in onCreateView and used by both fetch tasks, each of which calls
     * UploadModuleInitializeGET and then finish() on it from a background thread.
     */
    FileOperation fileOperation;
    RecyclerView list_screen_themes, list_themes_banner;
    Context mContext;
    WebView myWebView;

    // newInstance constructor for creating fragment with arguments
    public static ThardFragment newInstance(String page) {
        ThardFragment fragmentFirst = new ThardFragment();
        Bundle args = new Bundle();
        // Arguments kept in the Bundle survive the fragment being re-created by the system, unlike
        // constructor parameters.
        args.putString("msg", page);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setWeatherIcon(Context context, String name, ImageView imageView) {
        // Builds a drawable name from the icon code, so code "02d" looks up lg_02d; getIdentifier
        // returns 0 when no such drawable exists, and lg_01d is then shown instead.
        int rid = context.getResources().getIdentifier("lg_" + name, "drawable", context.getPackageName());
        if (rid == 0) {
            imageView.setImageResource(R.drawable.lg_01d);
        } else {
            imageView.setImageDrawable(context.getResources().getDrawable(rid));
        }
    }

    /**
     * Must run after mContext is set in onCreateView, since the theme-list preference lookup, the
     * adapters and the click listeners all use it.
     */
    private void Init(View rootView) {
        sv1 = (ScrollView) rootView.findViewById(R.id.scrollView1);
        lin_city_view = (LinearLayout) rootView.findViewById(R.id.lin_city_view);
        mWeatherType = (CustomTextView) rootView.findViewById(R.id.tv_weather_type);
        mCurrentTemperatureTextView = (CustomTextView) rootView.findViewById(R.id.current_temperature);
        tv_cityName = (CustomTextView) rootView.findViewById(R.id.tv_cityName);
        iv_weathericon = (ImageView) rootView.findViewById(R.id.iv_weathericon);
        iv_refresh = (ImageView) rootView.findViewById(R.id.iv_refresh);
        tvHumidity = (CustomTextView) rootView.findViewById(R.id.tv_humidity);
        tvPressure = (CustomTextView) rootView.findViewById(R.id.tv_pressure);
        myWebView = (WebView) rootView.findViewById(R.id.webview);
        list_screen_themes = (RecyclerView) rootView.findViewById(R.id.list_screen_themes);
        list_screen_themes.setHasFixedSize(true);
        // Both lists sit inside the ScrollView, so their nested scrolling is turned off and the
        // outer view does all the scrolling; the theme grid uses two vertical staggered columns.
        list_screen_themes.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list_screen_themes.setLayoutManager(gridLayoutManager);

        list_themes_banner = (RecyclerView) rootView.findViewById(R.id.list_themes_banner);
        list_themes_banner.setHasFixedSize(true);
        list_themes_banner.setNestedScrollingEnabled(false);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        list_themes_banner.setLayoutManager(horizontalLayoutManager);

        mDailylist = (ListView) rootView.findViewById(R.id.daily_list);
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // Sized here while the list is still empty; GetDailyData sizes it again after it sets its
        // adapter.
        Utils.setListViewHeightBasedOnChildren(mDailylist);
        if (isInternetPresent) {
            // The two tasks run independently, so their replies may arrive in either order, and
            // each one updates only its own views.
            new ThardFragment.GetAddData().execute();
            new ThardFragment.GetDailyData().execute();
            String productROM = PreferenceHelper.getValue(mContext, "STRING_THEME_LIST", "");
            // Only a stored value that passes isValidText is parsed, otherwise the theme grid is
            // left without an adapter.
            if (CheckValidation.isValidText(productROM)) {
                SetThemeListData(productROM);
            }
            SetThemeBannerData();
            // Loads a page bundled in the app's assets; startWebView turns on JavaScript before
            // loading it.
            startWebView("file:///android_asset/wind.html");
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        lin_city_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 201 is matched in onActivityResult, which refetches only when the
                // result is RESULT_OK.
                startActivityForResult(new Intent(mContext, LocationActivity.class), 201);
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked again at each tap.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Animation myRotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_indefinitely);
                    // The rotation keeps repeating until the first fetch task's reply clears it.
                    myRotation.setDuration(500);
                    iv_refresh.startAnimation(myRotation);
                    new ThardFragment.GetAddData().execute();
                    new ThardFragment.GetDailyData().execute();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (View) inflater.inflate(R.layout.fragment_thard, container, false);
        mContext = getActivity();
        fileOperation = new FileOperation(getActivity());
        setHasOptionsMenu(true);
        Init(rootView);
        return rootView;
    }

    private void setWeatherText() {
        if (isCtype) {
            // Converts the raw temp string and keeps only the integer part, so a converted 21.8
            // shows as 21°, not 22°.
            mCurrentTemperatureTextView.setText("" + TempUnitConverter.convertToCelsius(temp).intValue() + "°");
        } else {
            mCurrentTemperatureTextView.setText("" + TempUnitConverter.convertToFahrenheit(temp).intValue() + "°");
        }
    }
    private void startWebView(String url) {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // One dialog is created per startWebView call and reused for every load error the client
        // reports afterwards.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        myWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
            }
            // Each load error is shown both as a toast and in the dialog, with the error
            // description as the message; the OK button only closes it.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("TAG", "Error: " + description);
                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps followed links
                // inside the WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        myWebView.loadUrl(url);
    }

    /**
     * Reads the whole body of a GET reply, joining lines without their line breaks because
     * readLine strips them. Failures while connecting or reading are logged and caught, so the
     * method then returns an empty string rather than throwing; only the closing calls in finally
     * can throw IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.e("Exception while", e.toString());
        } finally {
            // The finally block closes the stream and disconnects even when connecting or reading
            // failed.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    public void SetThemeBannerData() {


        String[] PkgNamelist = getResources().getStringArray(R.array.array_themebanner_pkname);
        String[] bennerNmaelist = getResources().getStringArray(R.array.array_themebanner_name);
        ArrayList<ThemeBannerModel> themeBannerModels = new ArrayList<>();
        // The two string arrays are paired by index, so the name array needs at least as many
        // entries as the package array or the loop throws.
        for (int i = 0; i < PkgNamelist.length; i++) {
            themeBannerModels.add(new ThemeBannerModel(bennerNmaelist[i], PkgNamelist[i]));
        }
        ThemeBannerAdapter itemlist = new ThemeBannerAdapter(mContext, themeBannerModels);
        list_themes_banner.setAdapter(itemlist);
    }

    /**
     * Parses the cached theme JSON with Gson. A status_code of "1" fills the grid with at most the
     * first six entries, so ten entries give six tiles and four entries give four. Any other code
     * shows the msg field as a toast, and a parse failure or null field is caught and only
     * printed.
     */
    public void SetThemeListData(String productROM) {
        try {

            Gson gson = new Gson();
            ThemeModel mThemeModel = gson.fromJson(new String(productROM), ThemeModel.class);
            if (mThemeModel.getStatus_code().equalsIgnoreCase("1")) {
                ArrayList<ThemeModel.Info> themeModelArrayList = new ArrayList<>();
                ArrayList<ThemeModel.Info> finaList = new ArrayList<>();
                finaList = mThemeModel.getInfo();
                if (finaList.size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        themeModelArrayList.add(finaList.get(i));
                    }
                } else {
                    themeModelArrayList.addAll(finaList);
                }

                ScreenLockThemeAdapter itemlist = new ScreenLockThemeAdapter(mContext, themeModelArrayList);
                list_screen_themes.setAdapter(itemlist);
            } else {
                Toast.makeText(mContext, "" + mThemeModel.getMsg(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent1) {
        super.onActivityResult(requestCode, resultCode, intent1);
        // Only request 201 from the city view is handled; the fetches read LockScreenActivity's
        // coordinates again when they run.
        if (requestCode == 201) {
            Log.e("TAG", "onActivityResult: " + requestCode + " > " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new ThardFragment.GetAddData().execute();
                    new ThardFragment.GetDailyData().execute();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches current weather on a background thread and fills the top of the page on the UI
     * thread.
     */
    private class GetAddData extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(String... params) {
            // The coordinates are read when the task runs, from static fields in
            // LockScreenActivity, so they must be set before any fetch starts.
            fileOperation.UploadModuleInitializeGET("https://api.openweathermap.org/data/2.5/weather?lat=" + LockScreenActivity.currentLat + "&lon=" + LockScreenActivity.currentLongi + "&cnt=10&appid=YOUR_OPENWEATHERMAP_APP_ID");

            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String intent) {
            Log.e("TAG", "onPostExecute: " + intent);
            // Any reply, good or failed, stops the refresh spin.
            iv_refresh.clearAnimation();
            try {
                Gson gson = new Gson();
                SingleWeatherModel mWeatherModel = gson.fromJson(new String(intent), SingleWeatherModel.class);
                // Only a cod of "200" counts as success; the raw JSON is saved first, then the
                // time-zone lookup starts with the reply's own coordinates and dt timestamp, in
                // the order GetTimezoneTask expects.
                if (mWeatherModel.getCod().equalsIgnoreCase("200")) {
                    PreferenceHelper.setValue(getActivity(), "PRF_CURENT_DATA", intent);
                    temp = mWeatherModel.getMain().getTemp();
                    tempMax = mWeatherModel.getMain().getTemp_max();
                    tempMin = mWeatherModel.getMain().getTemp_min();
                    new GetTimezoneTask().execute(mWeatherModel.getCoord().getLat(), mWeatherModel.getCoord().getLon(), mWeatherModel.getDt());
                    // Uses the temp field set just above, in the unit picked by isCtype.
                    setWeatherText();
                    // Only the first entry of the weather list supplies the icon and the
                    // description.
                    setWeatherIcon(mContext, mWeatherModel.getWeather().get(0).getIcon(), iv_weathericon);
                    mWeatherType.setText(Utilitses.capitalize(mWeatherModel.getWeather().get(0).getDescription()));
                    tv_cityName.setText(mWeatherModel.getName());
                    tvHumidity.setText("" + mWeatherModel.getMain().getHumidity());
                    // Pressure arrives as a string and is rounded to the nearest whole number, so
                    // "1012.6" shows as 1013.
                    tvPressure.setText("" + Math.round(Float.parseFloat(mWeatherModel.getMain().getPressure())));
                    Log.e("TAG", "onPostExecute:=====" + mWeatherModel.getWeather().get(0).getIcon());
                } else {
                    // A non-200 cod is shown as a toast; a missing cod or a malformed body throws
                    // inside the try and is only printed, leaving the views unchanged.
                    Toast.makeText(mContext, " >> " + mWeatherModel.getCod(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes latitude, longitude and timestamp, in that order, as its three parameters and saves
     * the returned time-zone id in preferences.
     */
    private class GetTimezoneTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String url_to_get_edited_res = "https://maps.googleapis.com/maps/api/timezone/json?location=" + params[0].toString() + "," + params[1].toString() + "&timestamp=" + params[2].toString() + "&key=YOUR_GOOGLE_API_KEY";
            Log.e("TAG", "doInBackground: " + url_to_get_edited_res);
            String data = "";
            try {
                // If the download fails this stays empty, the JSONObject constructor then throws,
                // and no id is saved.
                data = downloadUrl(url_to_get_edited_res);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", "doInBackground: " + result);
            try {
                final JSONObject json_data = new JSONObject(result);
                // Any status other than ZERO_RESULTS is treated as usable; if timeZoneId is
                // absent, getString throws JSONException and nothing is stored.
                if (json_data.getString("status").equalsIgnoreCase("ZERO_RESULTS") == false) {
                    PreferenceHelper.setValue(mContext, "PRF_TIMEZOONE_ID", json_data.getString("timeZoneId"));
                    Log.e("TAG", "onPostExecute:timeZoneId " + json_data.getString("timeZoneId"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests sixteen days of forecast for the stored coordinates but shows only the first four.
     */
    private class GetDailyData extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(String... params) {
            fileOperation.UploadModuleInitializeGET("https://api.openweathermap.org/data/2.5/forecast/daily?lat=" + LockScreenActivity.currentLat + "&lon=" + LockScreenActivity.currentLongi + "&cnt=16&appid=YOUR_OPENWEATHERMAP_APP_ID");
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String intent) {
            Log.e("TAG", "onPostExecute: " + intent);
            // This reply also stops the refresh spin, so the icon stops as soon as the first of
            // the two fetch tasks finishes.
            iv_refresh.clearAnimation();
            try {
                Gson gson = new Gson();
                DailyWeatherModels mDailyData = gson.fromJson(new String(intent), DailyWeatherModels.class);
                if (mDailyData.getCod().equalsIgnoreCase("200")) {
                    ArrayList<DailyWeatherModels.Data> finalList = new ArrayList<>();
                    ArrayList<DailyWeatherModels.Data> listData = new ArrayList<>();
                    // Takes exactly the first four entries; a list with fewer throws
                    // IndexOutOfBoundsException, which is caught below, so the previous adapter
                    // stays in place.
                    for (int i = 0; i < 4; i++) {
                        listData.add(mDailyData.getList().get(i));
                    }
                    mAdapter = new DailyWeatherAdapter(getActivity(), listData);
                    mDailylist.setAdapter(mAdapter);
                    // The ListView sits inside a ScrollView, so its height is recomputed from the
                    // new rows, and the outer view is then scrolled back to the top.
                    Utils.setListViewHeightBasedOnChildren(mDailylist);
                    sv1.scrollTo(0, 0);
                } else {
                    Toast.makeText(mContext, " >> " + mDailyData.getCod(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

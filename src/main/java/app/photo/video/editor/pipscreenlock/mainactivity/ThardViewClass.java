/*
 * Builds the third pager page, which shows weather data, a theme grid, a theme banner row and a
 * local web page, and keeps its view references and the last temperature readings in fields.
 * ThardViewClass(ViewGroup) inflates the layout and calls Init, which wires the views and, only
 * when a connection is found, starts the current-weather and daily-forecast requests, fills both
 * theme lists and loads the web page. The current-weather reply saves itself in preferences,
 * updates the temperature fields that setWeatherText reads, and starts a time-zone lookup whose
 * result is also saved in preferences. Both weather requests read coordinates from
 * LockScreenActivity static fields at the moment they run, and the refresh icon runs both requests
 * again. The constructor must run first, since Init uses mContext.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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

import app.photo.video.editor.pipscreenlock.BootCompleteReceiver;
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

/**
 * One instance serves one built page: the async tasks write back into the view fields that Init
 * set, so those fields must be filled before any task finishes.
 */
public class ThardViewClass  {
    DailyWeatherAdapter mAdapter;
    CustomTextView mWeatherType, mCurrentTemperatureTextView;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ImageView iv_refresh;
    ImageView iv_weathericon;
    CustomTextView tv_cityName;
    ListView mDailylist;
    FileOperation fileOperation;
    CustomTextView tvHumidity, tvPressure;
    LinearLayout lin_city_view;
    WebView myWebView;
    ScrollView sv1;
    RecyclerView list_screen_themes, list_themes_banner;
    /**
     * These stay "0" until the first current-weather reply with code "200", and setWeatherText
     * converts whatever strings they hold at that moment.
     */
    String temp = "0", tempMax = "0", tempMin = "0";
    Context mContext;

    public ThardViewClass(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Called by ViewPagerAdapter.instantiateItem for position 2; the root is added to parent and
     * also returned, so the pager can match the page by identity in isViewFromObject and remove it
     * later in destroyItem.
     */
    public ViewGroup ThardViewClass(ViewGroup parent) {

        LinearLayout rootLinearLayout = new LinearLayout(parent.getContext());
        rootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        LinearLayout mainLinearLayout = new LinearLayout(parent.getContext());
        LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With a null root and attach set to false, the layout is not attached to parent here; the
        // MATCH_PARENT wrappers below give it its size instead.
        View inflatedLayout = inflater.inflate(R.layout.fragment_thard, null, false);
        // Init runs before the wrapper is attached, so every view field is set before the async
        // tasks it starts can call back into this object.
        Init(inflatedLayout);

        mainLinearLayout.addView(inflatedLayout);
        mainLinearLayout.setLayoutParams(llparam);

        rootLinearLayout.addView(mainLinearLayout);

        parent.addView(rootLinearLayout);
        return rootLinearLayout;
    }

    private void Init(View inflatedLayout) {
        fileOperation = new FileOperation(mContext);
        sv1 = (ScrollView) inflatedLayout.findViewById(R.id.scrollView1);
        lin_city_view = (LinearLayout) inflatedLayout.findViewById(R.id.lin_city_view);
        mWeatherType = (CustomTextView) inflatedLayout.findViewById(R.id.tv_weather_type);
        mCurrentTemperatureTextView = (CustomTextView) inflatedLayout.findViewById(R.id.current_temperature);
        tv_cityName = (CustomTextView) inflatedLayout.findViewById(R.id.tv_cityName);
        iv_weathericon = (ImageView) inflatedLayout.findViewById(R.id.iv_weathericon);
        iv_refresh = (ImageView) inflatedLayout.findViewById(R.id.iv_refresh);
        tvHumidity = (CustomTextView) inflatedLayout.findViewById(R.id.tv_humidity);
        tvPressure = (CustomTextView) inflatedLayout.findViewById(R.id.tv_pressure);

        myWebView = (WebView) inflatedLayout.findViewById(R.id.webview);
        list_screen_themes = (RecyclerView) inflatedLayout.findViewById(R.id.list_screen_themes);
        list_screen_themes.setHasFixedSize(true);
        // Nested scrolling is turned off so this list moves with the outer sv1 scroll view instead
        // of scrolling by itself.
        list_screen_themes.setNestedScrollingEnabled(false);
        // Two columns in a vertical staggered grid; SetThemeListData caps the grid at six items.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list_screen_themes.setLayoutManager(mLayoutManager);


        list_themes_banner = (RecyclerView) inflatedLayout.findViewById(R.id.list_themes_banner);
        list_themes_banner.setHasFixedSize(true);
        list_themes_banner.setNestedScrollingEnabled(false);

        // The banner row scrolls horizontally and is not reversed.
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        list_themes_banner.setLayoutManager(HorizontalLayout);


        mDailylist = (ListView) inflatedLayout.findViewById(R.id.daily_list);

        cd = new ConnectionDetector(mContext);
        // Connectivity is checked once when the page is built; when there is none, no request runs
        // and neither theme list nor the web page is loaded, and only a toast is shown.
        isInternetPresent = cd.isConnectingToInternet();
        // This is called again in GetDailyData after the adapter is set.
        Utils.setListViewHeightBasedOnChildren(mDailylist);

        if (isInternetPresent) {
            new GetAddData().execute();
            new GetDailyData().execute();


            // The theme JSON comes from preferences under STRING_THEME_LIST; the grid is filled
            // only if CheckValidation accepts the stored text.
            String stringThemeList = PreferenceHelper.getValue(mContext, "STRING_THEME_LIST", "");
            if (CheckValidation.isValidText(stringThemeList)) {
                SetThemeListData(stringThemeList);
            }
            SetThemeBannerData();

            // The page comes from the app's own assets and loads with JavaScript turned on in
            // startWebView.
            startWebView("file:///android_asset/wind.html");
        } else
            Toast.makeText(mContext, mContext.getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();

        lin_city_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own launch activity and then asks BootCompleteReceiver to stop
                // its service, in that order.
                OpenApp(mContext.getPackageName().toString());
                BootCompleteReceiver.StopService(mContext);
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked again at each tap.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    Animation rotateAnimation = AnimationUtils.loadAnimation(mContext,
                            R.anim.rotate_indefinitely);
                    // The rotation runs until the first reply, good or failed, clears it.
                    rotateAnimation.setDuration(500);
                    iv_refresh.startAnimation(rotateAnimation);
                    new GetAddData().execute();
                    new GetDailyData().execute();
                } else
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The body is read line by line and the lines are joined with no separators, so a body "a\nb"
     * comes back as "ab". Any exception while connecting or reading is logged and leaves data as
     * "", and only a failure to close in finally reaches the caller as IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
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
            // Releasing resources of InputStream and HttpUrlConnection
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    /**
     * Expects three string arguments in this order: latitude, longitude and a timestamp, as
     * GetAddData passes them from its reply.
     */
    private class GetTimezoneTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... lnglat) {
            // Download the time zone data in the background
            String str_url = "https://maps.googleapis.com/maps/api/timezone/json?location=" + lnglat[0] + "," + lnglat[1] + "&timestamp=" + lnglat[2] + "&key=YOUR_GOOGLE_MAPS_API_KEY";
            Log.e("TAG", "doInBackground: " + str_url);
            try {
                String data = downloadUrl(str_url);
                return data;
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return "";
        }

        // This is run in the UI thread so it can safely modify our views
        protected void onPostExecute(String decodedData) {
            super.onPostExecute(decodedData);
            Log.e("TAG", "doInBackground: " + decodedData);

            try {
                JSONObject mainObject = new JSONObject(decodedData);
                // Only the status "ZERO_RESULTS" skips the save. For any other status, a missing
                // timeZoneId throws JSONException, and so does an empty reply when the constructor
                // parses it; both are caught and printed.
                if (!mainObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                    PreferenceHelper.setValue(mContext, "PRF_TIMEZOONE_ID", mainObject.getString("timeZoneId"));
                    Log.e("TAG", "onPostExecute:timeZoneId " + mainObject.getString("timeZoneId"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class GetDailyData extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            // Asks for 16 days at the coordinates held in LockScreenActivity's static fields when
            // the task runs; the reply text comes from fileOperation.finish().
            fileOperation.UploadModuleInitializeGET("https://api.openweathermap.org/data/2.5/forecast/daily?lat=" + LockScreenActivity.currentLat + "&lon=" + LockScreenActivity.currentLongi + "&cnt=16&appid=YOUR_OPENWEATHERMAP_APP_ID");
            return fileOperation.finish();
        }

        protected void onPostExecute(String result) {
            Log.e("TAG", "onPostExecute: " + result);
            // Any reply, good or failed, stops the refresh spin.
            iv_refresh.clearAnimation();
            try {
                // A null reply or one without cod ends in an exception here or on the next line;
                // the catch below prints it and leaves the list as it was.
                DailyWeatherModels rootModel = new Gson().fromJson(new String(result), DailyWeatherModels.class);

                // cod is compared as text, so only "200" counts as success and any other code is
                // shown in a toast.
                if (rootModel.getCod().equalsIgnoreCase("200")) {
                    ArrayList<DailyWeatherModels.Data> dailyWeatherList = new ArrayList<>();
                    ArrayList<DailyWeatherModels.Data> finalDailyWeatherList = new ArrayList<>();
                    dailyWeatherList = rootModel.getList();
                    // Only the first four of the 16 requested days go into the adapter.
                    for (int i = 0; i < 4; i++) {
                        finalDailyWeatherList.add(dailyWeatherList.get(i));
                    }
                    mAdapter = new DailyWeatherAdapter(mContext, finalDailyWeatherList);
                    mDailylist.setAdapter(mAdapter);
                    Utils.setListViewHeightBasedOnChildren(mDailylist);
                    // Scrolls back to the top after the list height changes, so the page opens at
                    // its header.
                    sv1.scrollTo(0, 0);
                } else {
                    Toast.makeText(mContext, " >> " + rootModel.getCod(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private class GetAddData extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            fileOperation.UploadModuleInitializeGET("https://api.openweathermap.org/data/2.5/weather?lat=" + LockScreenActivity.currentLat + "&lon=" + LockScreenActivity.currentLongi + "&cnt=10&appid=YOUR_OPENWEATHERMAP_APP_ID");
            return fileOperation.finish();
        }

        protected void onPostExecute(String result) {
            Log.e("TAG", "onPostExecute: " + result);
            iv_refresh.clearAnimation();
            try {
                SingleWeatherModel rootModel = new Gson().fromJson(new String(result), SingleWeatherModel.class);
                if (rootModel.getCod().equalsIgnoreCase("200")) {
                    // Only a reply with code "200" is saved, as raw JSON under PRF_CURENT_DATA.
                    PreferenceHelper.setValue(mContext, "PRF_CURENT_DATA", result);
                    temp = rootModel.getMain().getTemp();
                    tempMax = rootModel.getMain().getTemp_max();
                    tempMin = rootModel.getMain().getTemp_min();
                    // Chains the time-zone lookup with the coordinates and dt from this reply, not
                    // with the LockScreenActivity values used in the request.
                    new GetTimezoneTask().execute(rootModel.getCoord().getLat(), rootModel.getCoord().getLon(), rootModel.getDt());

                    setWeatherText();
                    // The icon code and the description both come from the first entry of the
                    // weather array.
                    setWeatherIcon(mContext, rootModel.getWeather().get(0).getIcon(), iv_weathericon);
                    mWeatherType.setText(Utilitses.capitalize(rootModel.getWeather().get(0).getDescription()));
                    tv_cityName.setText(rootModel.getName());
                    tvHumidity.setText("" + rootModel.getMain().getHumidity());

                    // Pressure is parsed as a float and rounded, so "1013.6" is shown as 1014.
                    tvPressure.setText("" + Math.round(Float.parseFloat(rootModel.getMain().getPressure())));
                    Log.e("TAG", "onPostExecute:=====" + rootModel.getWeather().get(0).getIcon());
                } else {
                    Toast.makeText(mContext, " >> " + rootModel.getCod(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up a drawable named "lg_" plus the icon code, so "04d" resolves to lg_04d.
     * getIdentifier returns 0 when no such drawable exists, and lg_01d is used in that case. The
     * method is static, so it can be called without a page instance.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setWeatherIcon(Context mContext, String icon, ImageView iv) {
        // Identify icon id
        int actualId = mContext.getResources().getIdentifier("lg_" + icon, "drawable", mContext.getPackageName());
        if (actualId == 0) {
            actualId = R.drawable.lg_01d;
            iv.setImageResource(actualId);
        } else {
            iv.setImageDrawable(ContextCompat.getDrawable(mContext, actualId));
        }

    }

    /**
     * ThardFragment.isCtype picks Celsius or Fahrenheit. intValue drops the fraction, so a
     * converted 21.8 is shown as "21" followed by a degree sign.
     */
    private void setWeatherText() {

        if (ThardFragment.isCtype)
            mCurrentTemperatureTextView.setText((TempUnitConverter.convertToCelsius(temp)).intValue() + "\u00B0");
        else
            mCurrentTemperatureTextView.setText((TempUnitConverter.convertToFahrenheit(temp)).intValue() + "\u00B0");
    }


    /**
     * Resolves the package's launch intent through the package manager and starts it from
     * mContext.
     */
    public void OpenApp(String packageName) {
        Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        mContext.startActivity(LaunchIntent);
    }


    /**
     * The client loads each requested URL in this same view and returns true, so links never leave
     * the page. On a load error it shows a toast and one dialog, which is created once here and
     * reused for every error.
     */
    private void startWebView(String url) {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView mWebView, int errorCode, String description, String failingUrl) {
                Log.e("TAG", "Error: " + description);
                Toast.makeText(mContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                dialog.setTitle("Error");
                dialog.setMessage(description);
                // AlertDialog buttons dismiss the dialog on click, so this listener only needs to
                // return.
                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @SuppressWarnings("unused")
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };

        myWebView.setWebViewClient(webViewClient); // remove to use outside browser
        myWebView.loadUrl(url);
    }

    /**
     * Pairs names and package names by index. The loop runs over the package array's length, so
     * the name array must have at least as many entries.
     */
    public void SetThemeBannerData() {
        String[] array_themebanner_pkname = mContext.getResources().getStringArray(R.array.array_themebanner_pkname);
        String[] array_themebanner_name = mContext.getResources().getStringArray(R.array.array_themebanner_name);
        ArrayList<ThemeBannerModel> mBannerData = new ArrayList<>();
        for (int i = 0; i < array_themebanner_pkname.length; i++) {
            mBannerData.add(new ThemeBannerModel(array_themebanner_name[i], array_themebanner_pkname[i]));
        }
        ThemeBannerAdapter mBannerAdapter = new ThemeBannerAdapter(mContext, mBannerData);
        list_themes_banner.setAdapter(mBannerAdapter);
    }

    /**
     * Only status_code "1" is accepted, and at most six themes are kept: 9 entries give the first
     * 6, while 4 entries give all 4. Any other status shows the server msg, and parse errors are
     * printed.
     */
    public void SetThemeListData(String message) {
        try {
            ThemeModel model = new Gson().fromJson(new String(message), ThemeModel.class);

            if (model.getStatus_code().equalsIgnoreCase("1")) {

                ArrayList<ThemeModel.Info> configurationArrayList = new ArrayList<>();
                ArrayList<ThemeModel.Info> configurationfinalArrayList = new ArrayList<>();
                configurationArrayList = model.getInfo();
                if (configurationArrayList.size() > 6) {
                    for (int i = 0; i < 6; i++) {
                        configurationfinalArrayList.add(configurationArrayList.get(i));
                    }
                } else {
                    configurationfinalArrayList.addAll(configurationArrayList);
                }

                ScreenLockThemeAdapter configurationAdapter = new ScreenLockThemeAdapter(mContext, configurationfinalArrayList);
                list_screen_themes.setAdapter(configurationAdapter);
            } else {
                Toast.makeText(mContext, "" + model.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



}

/*
 * Checks that the weather views in the lock-screen overlay, the lock-screen preview and
 * WeatherActivity match what the weather server served for the device position. placeDevice grants
 * the location permission and plants a GPS fix, and the screen under test is then built and driven
 * with TestUtil.waitFor until its city text and daily list appear. served reads the reply the app
 * saved under PRF_CURENT_DATA and checks with a fresh request that it belongs to that position.
 * assertSlider and assertWeatherPage then compare each field, and page() finds the pager page that
 * holds a marker view. Further tests cover the timezone preference, the refresh icon, the city
 * search round trip, the offline path, the server error toast and the Kelvin converters.
 */
package app.photo.video.editor.pipscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.extra.TempUnitConverter;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenActivity;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenService;
import app.photo.video.editor.pipscreenlock.model.DailyWeatherModels;
import app.photo.video.editor.pipscreenlock.ui.activity.LocationActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.WeatherActivity;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * J10 weather: the lock pages, the preview pages and WeatherActivity show what the stand-in
 * OpenWeatherMap computed for the device position; the city search refetches for the chosen city.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    // The device position: near Paris, not on it.
    private static final double LAT = 48.80, LON = 2.50;

    /**
     * Set again before each test, because Robolectric gives each test a new application.
     */
    private Application app;

    /**
     * Started once for the class; every get below goes to the same server the app talks to.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * The last found position is kept in static fields of LockScreenActivity, which outlive a
     * test, so they are cleared to make each screen look up the position again.
     */
    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        LockScreenActivity.currentLat = null;
        LockScreenActivity.currentLongi = null;
    }

    /**
     * The service builds its overlay in onCreate, and linearLayout is the overlay's view tree,
     * checked here without any activity or window.
     */
    @Test
    public void overlayPagesShowServerWeather() throws Exception {
        placeDevice(LAT, LON);
        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().get();
        View overlay = service.linearLayout;
        // The wait needs both pages: a city name in the slider page and an adapter on the daily
        // list, which may arrive from separate replies.
        TestUtil.waitFor(() -> text(slider(overlay), R.id.tv_city).length() > 0 && dailyList(overlay) != null);

        JSONObject current = served(LAT, LON);
        assertSlider(overlay, current);
        assertWeatherPage(overlay, current, LAT, LON);
    }

    @Test
    public void previewPagesShowServerWeather() throws Exception {
        placeDevice(LAT, LON);
        Activity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TestUtil.waitFor(() -> text(slider(root), R.id.tv_city).length() > 0 && dailyList(root) != null);

        JSONObject current = served(LAT, LON);
        assertSlider(root, current);
        assertWeatherPage(root, current, LAT, LON);
    }

    /**
     * Besides the weather page, WeatherActivity looks up the time zone for the served coordinates
     * and time, and it saves the zone id in preferences.
     */
    @Test
    public void weatherActivityShowsWeatherAndStoresTimeZone() throws Exception {
        placeDevice(LAT, LON);
        View root = weatherActivity().getWindow().getDecorView();
        JSONObject current = served(LAT, LON);
        assertWeatherPage(root, current, LAT, LON);

        // The request is rebuilt from the coordinates and dt of the served reply, so it should get
        // the same answer the app got.
        JSONObject zone = new JSONObject(get("https://maps.googleapis.com/maps/api/timezone/json?location="
                + current.getJSONObject("coord").getString("lat") + "," + current.getJSONObject("coord").getString("lon")
                + "&timestamp=" + current.getString("dt") + "&key=k"));
        // The zone is saved after the page is shown, so it needs a wait of its own.
        TestUtil.waitFor(() -> !PreferenceHelper.getValue(app, "PRF_TIMEZOONE_ID", "").isEmpty());
        assertEquals(zone.getString("timeZoneId"), PreferenceHelper.getValue(app, "PRF_TIMEZOONE_ID", ""));
    }

    /**
     * A refresh must set a new adapter on the daily list and save a new current reply.
     */
    @Test
    public void refreshIconFetchesAgain() throws Exception {
        placeDevice(LAT, LON);
        View root = weatherActivity().getWindow().getDecorView();
        ListAdapter before = dailyList(root);
        // Blanking the saved reply means that a non-empty value after the click can only come from
        // the refetch.
        PreferenceHelper.setValue(app, "PRF_CURENT_DATA", "");

        ImageView refresh = root.findViewById(R.id.iv_refresh);
        refresh.performClick();
        // The icon animates while the fetch runs, and its animation is cleared once the replies
        // have been handled.
        assertNotNull(refresh.getAnimation());
        // Comparing the adapter by identity shows a new one was set, even when the server sends
        // the same days.
        TestUtil.waitFor(() -> dailyList(root) != before
                && !PreferenceHelper.getValue(app, "PRF_CURENT_DATA", "").isEmpty());
        assertNull(refresh.getAnimation());
        assertWeatherPage(root, served(LAT, LON), LAT, LON);
    }

    /**
     * Clicking the city row opens LocationActivity; typing there lists place predictions, and
     * picking one sends RESULT_OK back so WeatherActivity refetches for that place.
     */
    @Test
    public void cityRowSearchesPlacesAndRefetchesForTheChoice() throws Exception {
        placeDevice(LAT, LON);
        Activity weather = weatherActivity();
        View root = weather.getWindow().getDecorView();
        root.findViewById(R.id.lin_city_view).performClick();
        Intent search = shadowOf(weather).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), search.getComponent().getClassName());

        Activity location = Robolectric.buildActivity(LocationActivity.class, search).setup().get();
        ListView places = location.findViewById(R.id.lvPlaces);
        ((EditText) location.findViewById(R.id.etSearch)).setText("s");
        TestUtil.waitFor(() -> places.getAdapter() != null);
        JSONArray expected = new JSONObject(get("https://maps.googleapis.com/maps/api/place/autocomplete/json"
                + "?input=s&types=(cities)&key=k")).getJSONArray("predictions");
        // At least two matches are needed, so that picking the last one is a different choice from
        // the first.
        assertTrue(expected.length() > 1);
        assertEquals(expected.length(), places.getAdapter().getCount());
        for (int i = 0; i < expected.length(); i++) {
            // Each adapter item is a map whose description must equal the server's prediction at
            // the same index, in the same order.
            assertEquals(expected.getJSONObject(i).getString("description"),
                    ((Map<?, ?>) places.getAdapter().getItem(i)).get("description"));
        }

        // The last match (Sao Paulo) differs from the device position in both latitude and longitude.
        int last = expected.length() - 1;
        // No row view is passed (null); the list's item listener is driven by position and id
        // alone.
        places.performItemClick(null, last, last);
        TestUtil.waitFor(location::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());

        // The place details reply for the chosen reference gives the lat and lng that the weather
        // request should use.
        JSONObject chosen = new JSONObject(get("https://maps.googleapis.com/maps/api/place/details/json?reference="
                + expected.getJSONObject(last).getString("reference") + "&key=k"))
                .getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
        ListAdapter before = dailyList(root);
        // The result carries no intent data (null); the weather screen gets the chosen place
        // another way and refetches.
        shadowOf(weather).receiveResult(search, Activity.RESULT_OK, null);
        String city = currentWeather(chosen.getDouble("lat"), chosen.getDouble("lng")).getString("name");
        // The wait needs both the new city name and a new daily adapter, since the two come from
        // separate requests.
        TestUtil.waitFor(() -> text(root, R.id.tv_cityName).equals(city) && dailyList(root) != before);
        assertWeatherPage(root, served(chosen.getDouble("lat"), chosen.getDouble("lng")),
                chosen.getDouble("lat"), chosen.getDouble("lng"));
    }

    /**
     * With no active network, the preview shows a toast and hides the weather block in the slider
     * page, and the overlay builds no weather page at all.
     */
    @Test
    public void withoutConnectionWeatherStaysHiddenOrToasts() throws Exception {
        placeDevice(LAT, LON);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Activity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals(View.GONE, slider(root).findViewById(R.id.lin_weatherview).getVisibility());
        assertEquals(app.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());

        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().get();
        assertEquals(View.GONE, slider(service.linearLayout).findViewById(R.id.lin_weatherview).getVisibility());
        // The city row is missing from the overlay (null), not just hidden, so the whole weather
        // page was never added.
        assertNull(service.linearLayout.findViewById(R.id.lin_city_view));
    }

    /**
     * With the permission granted but location disabled, no fix exists, and the app sends null for
     * both coordinates.
     */
    @Test
    public void serverErrorCodeShowsToast() throws Exception {
        // Location off: the position stays unset and the server answers "wrong latitude".
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        Robolectric.buildActivity(WeatherActivity.class).setup();
        // The alert dialog is what the activity shows when location is disabled; the weather
        // request still goes out.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // The toast must show " >> " followed by the server's cod field from the error body, which
        // get reads from the error stream.
        String cod = new JSONObject(get("http://api.openweathermap.org/data/2.5/weather?lat=null&lon=null&cnt=10&appid=k"))
                .getString("cod");
        TestUtil.waitFor(() -> (" >> " + cod).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void kelvinConversions() {
        // Each result is cut toward zero: 295.05 K is 21.9 °C and gives 21, and 253.15 K gives
        // exactly -20.
        assertEquals(20, TempUnitConverter.convertToCelsius("293.15").intValue());
        assertEquals(-20, TempUnitConverter.convertToCelsius("253.15").intValue());
        assertEquals(0, TempUnitConverter.convertToCelsius("273.15").intValue());
        assertEquals(21, TempUnitConverter.convertToCelsius("295.05").intValue());
        // Fahrenheit uses the same Kelvin input: 293.15 K is 68 °F, and 233.15 K is -40, where
        // both scales meet.
        assertEquals(68, TempUnitConverter.convertToFahrenheit("293.15").intValue());
        assertEquals(-40, TempUnitConverter.convertToFahrenheit("233.15").intValue());
    }

    // --- checks of what a page shows against the server's answer

    private void assertSlider(View pages, JSONObject current) throws Exception {
        // All slider checks are scoped to the slider's page, so views with the same id on the
        // weather page are not matched.
        View root = slider(pages);
        assertEquals(View.VISIBLE, root.findViewById(R.id.lin_weatherview).getVisibility());
        assertEquals(current.getString("name"), text(root, R.id.tv_city));
        assertEquals(celsius(current.getJSONObject("main").getString("temp")), text(root, R.id.current_temperature));
        // Wind speed in the reply is in m/s; times 3.6 gives km/h with two decimals in the default
        // locale, so 5 m/s shows as "18.00 km/h".
        assertEquals(String.format("%.2f", current.getJSONObject("wind").getDouble("speed") * 3.6) + " km/h",
                text(root, R.id.tv_mph));
        // The icon is checked through the resource id the background was created from, so a code
        // without a drawable must show the lg_01d fallback.
        assertEquals(icon(current.getJSONArray("weather").getJSONObject(0).getString("icon")),
                shadowOf(root.findViewById(R.id.tv_icon_current).getBackground()).getCreatedFromResId());
    }

    /**
     * Waits first, because a page may still be loading when it is called; lat and lon are needed
     * only to fetch the daily forecast for the same place.
     */
    private void assertWeatherPage(View pages, JSONObject current, double lat, double lon) throws Exception {
        TestUtil.waitFor(() -> text(weatherPage(pages), R.id.tv_cityName).length() > 0 && dailyList(pages) != null);
        View root = weatherPage(pages);
        JSONObject main = current.getJSONObject("main");
        JSONObject weather = current.getJSONArray("weather").getJSONObject(0);
        assertEquals(current.getString("name"), text(root, R.id.tv_cityName));
        assertEquals(celsius(main.getString("temp")), text(root, R.id.current_temperature));
        String description = text(root, R.id.tv_weather_type);
        // The page capitalises the description, so it is compared in lower case and its first
        // letter is checked separately.
        assertEquals(weather.getString("description"), description.toLowerCase(Locale.US));
        assertTrue(Character.isUpperCase(description.charAt(0)));
        assertEquals(icon(weather.getString("icon")),
                shadowOf(((ImageView) root.findViewById(R.id.iv_weathericon)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getString("humidity"), text(root, R.id.tv_humidity));
        // Pressure is shown as a whole number, rounded half up: 1013.6 becomes "1014".
        assertEquals(String.valueOf(Math.round(main.getDouble("pressure"))), text(root, R.id.tv_pressure));

        // The server sends the 16 days asked for; four are shown.
        JSONArray days = new JSONObject(get("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + lat
                + "&lon=" + lon + "&cnt=16&appid=k")).getJSONArray("list");
        assertEquals(16, days.length());
        ListView list = root.findViewById(R.id.daily_list);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            JSONObject day = days.getJSONObject(i);
            // Rows are matched to the server's days by position, so the page must keep the
            // server's order and start from its first day.
            assertEquals(day.getString("dt"), ((DailyWeatherModels.Data) list.getAdapter().getItem(i)).getDt());
            // getView builds a fresh row straight from the adapter, so rows below the visible area
            // can be checked too.
            View row = list.getAdapter().getView(i, null, list);
            // dt is in seconds; times 1000 gives milliseconds for Date, and the full weekday name
            // in the default locale is expected in tv_day.
            assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date(day.getLong("dt") * 1000)),
                    text(row, R.id.tv_day));
            assertEquals(celsius(day.getJSONObject("temp").getString("max")), text(row, R.id.tv_max));
            assertEquals(celsius(day.getJSONObject("temp").getString("min")), text(row, R.id.tv_min));
        }
    }

    // --- helpers

    private Activity weatherActivity() throws Exception {
        // Returns only once the city name and the daily adapter are both present, so callers can
        // check the page or click it at once.
        Activity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        TestUtil.waitFor(() -> text(root, R.id.tv_cityName).length() > 0 && dailyList(root) != null);
        return activity;
    }

    /**
     * A fix set as the last known GPS location, with the permission granted and the provider on,
     * lets the app find a position without waiting for updates.
     */
    private void placeDevice(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix is stamped with the current time rather than left at zero.
        fix.setTime(System.currentTimeMillis());
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * The current weather the app was served (the weather page keeps it as PRF_CURENT_DATA), after
     * checking with the server that it is the one for this position. Its temperature moves with the
     * minute, so the pages are compared with this answer rather than a later one.
     */
    private JSONObject served(double lat, double lon) throws Exception {
        // Reads exactly the reply the pages were built from, which matters because a later request
        // may return a different temperature.
        JSONObject served = new JSONObject(PreferenceHelper.getValue(app, "PRF_CURENT_DATA", ""));
        // Only the city name is compared with a fresh request, since it is the field that stays
        // the same from one minute to the next.
        assertEquals(currentWeather(lat, lon).getString("name"), served.getString("name"));
        return served;
    }

    /**
     * The same query string as the app's request; "k" is the key value the server receives.
     */
    private static JSONObject currentWeather(double lat, double lon) throws Exception {
        return new JSONObject(get("http://api.openweathermap.org/data/2.5/weather?lat=" + lat + "&lon=" + lon
                + "&cnt=10&appid=k"));
    }

    /** Whole degrees Celsius of a Kelvin value, cut toward zero as the pages show it. */
    private static String celsius(String kelvin) {
        // BigDecimal keeps the subtraction exact before the cut toward zero: "295.05" gives 21.90,
        // then 21, shown as "21°".
        return new BigDecimal(kelvin).subtract(new BigDecimal("273.15")).intValue() + "\u00B0";
    }

    /** The drawable the pages pick for an icon code: lg_<code>, or lg_01d when there is none. */
    private int icon(String code) {
        // getIdentifier returns 0 when no drawable named lg_<code> exists, and that case falls
        // back to lg_01d.
        int id = app.getResources().getIdentifier("lg_" + code, "drawable", app.getPackageName());
        return id == 0 ? R.drawable.lg_01d : id;
    }

    /** The page of a pager (or the whole screen) that holds the marker view, or null before it is built. */
    private static View page(View root, int marker) {
        // Null when the marker view is not in the tree yet, which is what makes the waitFor
        // conditions keep looping.
        View view = root.findViewById(marker);
        // Climbs until the parent is a ViewPager, so the result is the whole page; on a screen
        // with no pager it stops at the top view, whose parent is not a View.
        while (view != null && view.getParent() instanceof View && !(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * tvSliderText exists only on the slider page, so it marks that page.
     */
    private static View slider(View root) {
        return page(root, R.id.tvSliderText);
    }

    /**
     * lin_city_view marks the weather page, and it is absent from the offline overlay.
     */
    private static View weatherPage(View root) {
        return page(root, R.id.lin_city_view);
    }

    /**
     * Null both before the list exists and before its adapter is set, so either case counts as not
     * loaded.
     */
    private static ListAdapter dailyList(View root) {
        ListView list = root.findViewById(R.id.daily_list);
        return list == null ? null : list.getAdapter();
    }

    private static String text(View root, int id) {
        // A missing page or view gives "" instead of null, so wait conditions can call length() or
        // equals() at any time.
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Error replies (status 400 and up) are read from the error stream, so their JSON body,
        // such as the cod field, can still be parsed.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}

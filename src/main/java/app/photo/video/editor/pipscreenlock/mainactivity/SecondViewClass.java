/*
 * Builds one page of the lock-screen pager, with a live clock, a current-weather row, a camera
 * shortcut and a drag-up gesture that ends the lock. SecondViewClassView inflates the layout and
 * reads the screen height into deviceHeight. It then creates fileOperation, attaches the touch
 * handler and calls InitView, which starts the clock, asks NLService for its notification list and
 * reads a GPS fix. With a fix and a connection, GetAddData fetches the weather on a worker thread
 * and fills the row on the main thread; otherwise the row is hidden. Both the swipe and the camera
 * button end the lock through BootCompleteReceiver.StopService.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.photo.video.editor.pipscreenlock.BootCompleteReceiver;
import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.ConnectionDetector;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.extra.TempUnitConverter;
import app.photo.video.editor.pipscreenlock.extra.TimeAndDateSetter;
import app.photo.video.editor.pipscreenlock.extra.TrackGPS;
import app.photo.video.editor.pipscreenlock.fileuploadingoperation.FileOperation;
import app.photo.video.editor.pipscreenlock.model.SingleWeatherModel;
import app.photo.video.editor.pipscreenlock.services.NLService;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;
import app.photo.video.editor.pipscreenlock.widgets.CustomViewPager;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SecondViewClass {
    Context mContext;
    /**
     * Screen height in pixels, set in SecondViewClassView before the touch handler can run; in
     * ACTION_MOVE it cancels out, since (deviceHeight - y2) - (deviceHeight - y1) is just y1 - y2.
     */
    int deviceHeight = 0;
    ImageView iv_uparrow;
    ImageView iv_camera;
    ImageView iv_weathericon;

    CustomTextView tvSliderText;
    CustomTextView tvTime, tvDate;
    LinearLayout lin_weatherview;
    CustomTextView current_temperature, tv_city, tv_mph;
    /**
     * Latitude and longitude are filled only when TrackGPS reports a usable fix; otherwise they
     * stay 0.0 and no weather request is made.
     */
    double latitude;
    double longitude;

    ConnectionDetector cd;
    private TrackGPS gps;
    private TimeChangeReceiver timeChangeReceiver;
    /**
     * Sampled once in InitView, so a connection that comes up later does not start a weather fetch
     * on this page.
     */
    Boolean isInternetPresent = false;
    String temp = "0";

    /**
     * The context is used to register and unregister the clock receiver, send broadcasts, write
     * preferences and start activities.
     */
    public SecondViewClass(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Finds the page's views, starts the clock, and decides from GPS and connectivity whether to
     * fetch the weather or hide its row.
     */
    private void InitView(View view) {
        tvTime = view.findViewById(R.id.tvTime);
        CustomTextView tvDateText = view.findViewById(R.id.tvDate);
        CustomTextView tvAmPm = view.findViewById(R.id.tvAmPm);
        lin_weatherview = view.findViewById(R.id.lin_weatherview);

        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
        iv_uparrow = view.findViewById(R.id.iv_uparrow);
        tvSliderText = view.findViewById(R.id.tvSliderText);
        // The notification-list request goes only to API 18 and later, the level at which
        // notification listener services exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent receiveNotificationIntent = new Intent(NLService.GET_NOTIFICATION);
            receiveNotificationIntent.putExtra("command", "list");
            mContext.sendBroadcast(receiveNotificationIntent);
        }
        // ACTION_TIME_TICK arrives once a minute; the receiver stays registered until the page
        // detaches from its window.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDateText, tvAmPm);
        mContext.registerReceiver(timeChangeReceiver, mIntentFilter);
        // Fills the clock at once, because the first tick can be up to a minute away.
        new TimeAndDateSetter(mContext, tvTime, tvDateText, tvAmPm).setTimeAndDate(mContext);
        current_temperature = (CustomTextView) view.findViewById(R.id.current_temperature);
        tv_mph = (CustomTextView) view.findViewById(R.id.tv_mph);
        tv_city = (CustomTextView) view.findViewById(R.id.tv_city);
        iv_weathericon = (ImageView) view.findViewById(R.id.tv_icon_current);

        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        gps = new TrackGPS(mContext);

        if (gps.canGetLocation()) {
            longitude = gps.getLongitude();
            latitude = gps.getLatitude();

            // The fix is kept both in preferences and in LockScreenActivity's static fields, so
            // other screens can read it.
            PreferenceHelper.setValue(mContext, "PRF_CURRENT_LONGITUDE", Double.toString(longitude));
            PreferenceHelper.setValue(mContext, "PRF_CURRENT_LATITUDE", Double.toString(latitude));

            LockScreenActivity.currentLat = String.valueOf(latitude);
            LockScreenActivity.currentLongi = String.valueOf(longitude);

            if (isInternetPresent) {
                // execute gets the String[] as its whole argument array, so params[0] is the
                // latitude and params[1] the longitude in loadWeather.
                new SecondViewClass.GetAddData().execute(new String[]{LockScreenActivity.currentLat, LockScreenActivity.currentLongi});

            } else {
                lin_weatherview.setVisibility(View.GONE);
            }
        } else {
            lin_weatherview.setVisibility(View.GONE);
        }


        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock is stopped before the capture screen opens; FLAG_ACTIVITY_NEW_TASK is
                // needed because mContext is not known to be an Activity.
                BootCompleteReceiver.StopService(mContext);
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        });
    }

    /**
     * Puts the whole inflated page under one touch listener whose fields carry gesture state
     * between events.
     */
    public void OnTouchView(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float initialTouchX;
            private float initialTouchY;
            public float x1, x2, y1, y2;
            // Pixels the finger must travel upward, in view coordinates. For example, a press at
            // y1 = 900 crosses it once y2 drops below 600.
            int slideThreshold = 300;


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        Log.e("TAG", "onTouch: ACTION_DOWN");

                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        x1 = event.getX();
                        y1 = event.getY();
                        // A gesture starts with no upward drag, so a tap never unlocks.
                        y2 = y1;
                        return true;

                    // A release short of the threshold undoes the drag feedback: full opacity,
                    // slider text shown, arrow hidden.
                    case MotionEvent.ACTION_UP:
                        Log.e("TAG", "onTouch: ACTION_UP");

                        int Xdiff = (int) (event.getRawX() - initialTouchX);
                        int Ydiff = (int) (event.getRawY() - initialTouchY);
                        // y2 holds the position from this gesture's last ACTION_MOVE, in the same
                        // local coordinates as the press.
                        if (y1 > y2 + slideThreshold) {
                            Log.e("TAG", "onTouch:  done");
                            BootCompleteReceiver.StopService(mContext);
                            return true;
                        } else {
                            v.setAlpha(1.0f);
                            tvSliderText.setVisibility(View.VISIBLE);
                            iv_uparrow.setVisibility(View.GONE);
                            return true;
                        }
                    case MotionEvent.ACTION_MOVE:
                        Log.e("TAG", "onTouch: ACTION_MOVE");
                        // movedYby works out to y1 - y2, which is positive when the finger has
                        // moved up. For example, y1 = 800 and y2 = 620 give 180 and an alpha of
                        // .5.
                        y2 = event.getY();
                        int from = (int) (deviceHeight - y2);
                        int to = (int) (deviceHeight - y1);
                        int movedYby = from - to;

                        // The check also runs on every move, so the lock can end before the finger
                        // lifts.
                        if (y1 > y2 + slideThreshold) {
                            Log.e("TAG", "onTouch:  done");
                            BootCompleteReceiver.StopService(mContext);
                        }
                        // fade the view as it is dragged further up
                        if (movedYby >= 0 && movedYby <= 100) {
                            v.setAlpha(.8f);
                        } else if (movedYby > 100 && movedYby <= 150) {
                            v.setAlpha(.7f);
                        } else if (movedYby > 150 && movedYby <= 200) {
                            v.setAlpha(.5f);
                        } else if (movedYby > 200 && movedYby <= 250) {
                            v.setAlpha(.4f);
                        } else if (movedYby > 250 && movedYby <= 300) {
                            v.setAlpha(.3f);
                        } else if (movedYby > 300 && movedYby <= 350) {
                            v.setAlpha(.2f);
                        } else if (movedYby > 350 && movedYby <= 400) {
                            v.setAlpha(1f);
                        } else {
                            v.setAlpha(1f);
                        }
                        return true;

                    // Other actions, such as ACTION_CANCEL, are not consumed.
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Wraps the inflated page in two full-size vertical LinearLayouts, adds the outer one to
     * container and also returns it.
     */
    public ViewGroup SecondViewClassView(ViewGroup container, CustomViewPager viewPager) {
        LinearLayout container_linear = new LinearLayout(container.getContext());
        container_linear.setOrientation(LinearLayout.VERTICAL);
        container_linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout mainLinear = new LinearLayout(container.getContext());

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Inflated with no parent, so the page gets its size from mainLinear's MATCH_PARENT params
        // rather than from its own root attributes.
        View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_slider, null, false);

        DisplayMetrics display = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        deviceHeight = display.heightPixels;

        // fileOperation must exist before InitView, since InitView can start GetAddData, whose
        // background step uses it.
        fileOperation = new FileOperation(container.getContext());

        OnTouchView(layout);

        InitView(layout);

        mainLinear.addView(layout);
        mainLinear.setLayoutParams(mainParams);
        container_linear.addView(mainLinear);
        container.addView(container_linear);
        // The clock's receiver goes when the page leaves the window, as the pager drops it or the
        // overlay closes; a page that comes back is built anew.
        container_linear.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mContext.unregisterReceiver(timeChangeReceiver);
            }
        });

        return container_linear;
    }

    FileOperation fileOperation;

    /**
     * Raw AsyncTask: doInBackground runs loadWeather on a worker thread, and onPostExecute hands
     * the text to showWeather on the main thread, where the views found in InitView may be
     * changed.
     */
    private class GetAddData extends AsyncTask {


        @Override
        protected void onPreExecute() {

        }

        /**
         * fetches the current weather for the given latitude and longitude
         */
        protected String loadWeather(String... params) {

            // Requests the OpenWeatherMap current-weather endpoint for the given coordinates, and
            // finish() then yields the response body.
            fileOperation.UploadModuleInitializeGET(
                    "https://api.openweathermap.org/data/2.5/weather?lat="
                            + params[0] + "&lon=" + params[1] + "&cnt=10&appid=YOUR_OPENWEATHERMAP_APP_ID");
            String data = fileOperation.finish();

            return data;
        }

        /**
         * parse json data and show the weather on UI
         */
        protected void showWeather(String data) {

            // A null response, malformed JSON or a missing key all end in this catch, which hides
            // the row.
            try {
                Gson gson = new Gson();
                SingleWeatherModel singleWeatherModel = gson.fromJson(data, SingleWeatherModel.class);
                // The status code is compared as text, so a value of "200" in any case marks a
                // usable response.
                if (singleWeatherModel.getCod().equalsIgnoreCase("200")) {
                    lin_weatherview.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject main = jsonObject.getJSONObject("main");
                    String temp = main.getString("temp");
                    // The request sets no units, so the API's temperature is passed to
                    // TempUnitConverter.convertToCelsius before it is displayed.
                    double currTempInCel = TempUnitConverter.convertToCelsius(temp);
                    // The cast truncates toward zero: 21.8 shows as 21° and -3.7 as -3°.
                    int i = (int) currTempInCel;
                    current_temperature.setText(String.valueOf(i) + "\u00B0");

                    double deg = Double.parseDouble(singleWeatherModel.getWind().getDeg());

                    double ms = Double.parseDouble(singleWeatherModel.getWind().getSpeed());
                    // Metres per second times 3.6 gives km/h; for example, 4.1 m/s shows as "14.76
                    // km/h". The default locale chooses the decimal separator.
                    double multiply = ms * 3.6;
                    String formattedNumber = String.format("%.2f", multiply);
                    tv_mph.setText(formattedNumber + " km/h");

                    tv_city.setText(singleWeatherModel.getName());

                    // get(0) throws on an empty weather list; the catch below hides the row.
                    FirstFragment.setWeatherIcon(mContext, singleWeatherModel.getWeather().get(0).getIcon(), iv_weathericon);
                    Log.e("TAG", "onPostExecute:=====" + singleWeatherModel.getWeather().get(0).getIcon());

                    lin_weatherview.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                lin_weatherview.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onPostExecute(Object result) {
            showWeather(((String) result)); // display response data
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadWeather(((String[]) params));
        }
    }

}

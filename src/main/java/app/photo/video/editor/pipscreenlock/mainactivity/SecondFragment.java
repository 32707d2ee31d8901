/*
 * Builds a lock-screen page that shows a live clock and date, local weather, a camera shortcut and
 * an upward-swipe unlock gesture. onCreateView inflates the layout, keeps the hosting activity as
 * mContext and hands off to InitView. InitView registers a per-minute time receiver, reads the
 * device location and, when a network is present, starts GetAddData to fetch current weather off
 * the main thread and fill the weather row. Touch handling on the root view fades it as the finger
 * rises and finishes LockScreenActivity when the press is released far enough above where it
 * began. onDestroy clears the isLockOpen preference, starts the lock service again and unregisters
 * the time receiver.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.gson.Gson;

import org.json.JSONObject;

public class SecondFragment extends FullscreenFragment {
    private Context mContext;
    CustomTextView tvTime, tvDate, tvSliderText, tv_mph, tv_city;
    int deviceHeight = 0;
    ImageView iv_uparrow, iv_weathericon;
    CustomTextView current_temperature;
    LinearLayout lin_weatherview;
    ImageView iv_camera;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Created and registered in InitView; onDestroy unregisters this same instance, so the field
     * must not be replaced in between.
     */
    private TimeChangeReceiver timeChangeReceiver;
    String temp = "0";
    private TrackGPS gps;
    double longitude, latitude;
    FileOperation fileOperation;

    /**
     * The text travels in the arguments bundle under "msg", which the framework restores when it
     * re-creates the fragment.
     */
    public static SecondFragment newInstance(String text) {
        SecondFragment f = new SecondFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }


    /**
     * Needs mContext already set and the view inflated; onCreateView calls it once for each view
     * it builds.
     */
    @SuppressLint("WrongConstant")
    private void InitView(View view) {
        tvTime = (CustomTextView) view.findViewById(R.id.tvTime);
        CustomTextView dateText = (CustomTextView) view.findViewById(R.id.tvDate);
        CustomTextView tvAmPm = (CustomTextView) view.findViewById(R.id.tvAmPm);

        lin_weatherview = (LinearLayout) view.findViewById(R.id.lin_weatherview);
        // Asks NLService, through its GET_NOTIFICATION broadcast, for a "list" of notifications;
        // this is sent only on API 18 and up, where notification listeners exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent intent = new Intent(NLService.GET_NOTIFICATION);
            intent.putExtra("command", "list");
            mContext.sendBroadcast(intent);
        }

        IntentFilter filter = new IntentFilter();

        // ACTION_TIME_TICK fires once a minute and reaches only receivers registered in code, so
        // it has to be registered here rather than in the manifest.
        filter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver(tvTime, dateText, tvAmPm);
        mContext.registerReceiver(timeChangeReceiver, filter);
        // Fills in the time and date at once, since the first tick can be up to a minute away.
        new TimeAndDateSetter(mContext, tvTime, dateText, tvAmPm).setTimeAndDate(mContext);


        iv_uparrow = (ImageView) view.findViewById(R.id.iv_uparrow);
        tvSliderText = (CustomTextView) view.findViewById(R.id.tvSliderText);
        current_temperature = (CustomTextView) view.findViewById(R.id.current_temperature);
        tv_mph = (CustomTextView) view.findViewById(R.id.tv_mph);
        tv_city = (CustomTextView) view.findViewById(R.id.tv_city);
        iv_weathericon = (ImageView) view.findViewById(R.id.tv_icon_current);

        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        gps = new TrackGPS(mContext);

        // Weather needs both a location fix and a network; without a fix the weather row is hidden
        // and the location settings prompt is shown.
        if (gps.canGetLocation()) {
            longitude = gps.getLongitude();
            latitude = gps.getLatitude();
            PreferenceHelper.setValue(mContext, "PRF_CURRENT_LONGITUDE", Double.toString(longitude));
            PreferenceHelper.setValue(mContext, "PRF_CURRENT_LATITUDE", Double.toString(latitude));
            LockScreenActivity.currentLat = String.valueOf(latitude);
            LockScreenActivity.currentLongi = String.valueOf(longitude);

            if (isInternetPresent) {
                // The array becomes doInBackground's Object[] argument as it is, so the String[]
                // cast there works, with str[0] as latitude and str[1] as longitude.
                new GetAddData().execute(new String[]{LockScreenActivity.currentLat, LockScreenActivity.currentLongi});
            } else {
                lin_weatherview.setVisibility(View.GONE);
            }

        } else {
            lin_weatherview.setVisibility(View.GONE);
            gps.showSettingsAlert();
        }


        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);

        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               //For Camera
                Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Launched with startActivity, so no result or photo comes back to this fragment.
                startActivity(in);

            }
        });

//        This is for Vertical Swipe Down
        OnTouchView(view);


    }

    /**
     * The listener's fields last as long as the view, so values saved on ACTION_DOWN carry over to
     * the MOVE and UP events of the same gesture. threshold is in pixels, the unit getY returns.
     */
    public void OnTouchView(View b) {
        b.setOnTouchListener(new View.OnTouchListener() {
            private float initialTouchY;
            private float initialTouchX;
            public float x1, x2, y1, y2;
            int threshold = 200;

            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        Log.e("TAG", "onTouch: ACTION_DOWN");
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        x1 = event.getX();
                        y1 = event.getY();
                        // A gesture starts with no upward drag, so a tap never unlocks.
                        y2 = y1;

                        // Consuming ACTION_DOWN is what lets this view receive the MOVE and UP
                        // events that follow.
                        return true;
                    case MotionEvent.ACTION_UP:
                        Log.e("TAG", "onTouch: ACTION_UP");

                        float finalX = initialTouchX;
                        float finalY = initialTouchY;

                        // y2 is the local Y from the last ACTION_MOVE of this gesture, compared
                        // against the local Y of the press.
                        if (y1 > y2 + threshold) {
                            Log.e("TAG", "onTouch:  done");
//                        for Stop lock screen

                            LockScreenActivity.activity.finish();
                            return true;
                        }

                        // A release short of the threshold restores full opacity and swaps the
                        // arrow for the slider hint.
                        view.setAlpha(1.0f);
                        tvSliderText.setVisibility(view.VISIBLE);
                        iv_uparrow.setVisibility(view.GONE);
                        return true;

                    case MotionEvent.ACTION_MOVE:

                        Log.e("TAG", "onTouch: ACTION_MOVE");
                        // Local to the view, like y1, so the two can be compared directly.
                        y2 = event.getY();

                        // deviceHeight cancels out: movedYby works out to y1 minus y2, the upward
                        // drag, give or take a pixel from the two separate int casts. Example: y1
                        // = 900 and y2 = 650 give 250.
                        int nextY = (int) (deviceHeight - y2);
                        int paramsY = (int) (deviceHeight - y1);

                        int movedYby = nextY - paramsY;

                        // Checked on every MOVE event past the threshold, so StopService can run
                        // many times in one gesture; with the example above, 900 > 650 + 200
                        // holds.
                        if (y1 > y2 + threshold) {
                            Log.e("TAG", "onTouch:  done");
                            //For Vertical Stop service when swipe down
                            BootCompleteReceiver.StopService(mContext);
                        }

                        // The view fades as the finger rises: 250 falls in the band above 200 up
                        // to 250 and gives 0.4. Past 350, and for any downward drag (negative
                        // values), the view returns to full opacity.
                        if (movedYby >= 0 && movedYby <= 100) {
                            view.setAlpha(0.8f);
                        } else if (movedYby > 100 && movedYby <= 150) {
                            view.setAlpha(0.7f);

                        } else if (movedYby > 150 && movedYby <= 200) {
                            view.setAlpha(0.5f);

                        } else if (movedYby > 200 && movedYby <= 250) {
                            view.setAlpha(0.4f);
                        } else if (movedYby > 250 && movedYby <= 300) {
                            view.setAlpha(0.3f);

                        } else if (movedYby > 300 && movedYby <= 350) {
                            view.setAlpha(0.2f);
                        } else if (movedYby > 350 && movedYby <= 400) {
                            view.setAlpha(1.0f);
                        } else {
                            view.setAlpha(1.0f);
                        }

                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed and leave the alpha as it
                // was.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        // Set before InitView, which uses mContext for the receiver, preferences and location;
        // fileOperation must likewise exist before GetAddData runs.
        mContext = getActivity();
        fileOperation = new FileOperation(mContext);
        InitView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        PreferenceHelper.setBooleanValue(mContext, "isLockOpen", false);
        BootCompleteReceiver.startLockService(mContext);
        // A receiver must be unregistered on the same context it was registered on, here the
        // activity kept in onCreateView; unregistering one that is not registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(timeChangeReceiver);
        BootCompleteReceiver.startLockService(mContext);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * doInBackground runs fetchWeather off the main thread, and onPostExecute runs showWeather
     * back on it, where views may be changed.
     */
    private class GetAddData extends AsyncTask {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchWeather((String[]) objects);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Object o) {
            showWeather((String) o);
        }

        /**
         * Blocking request to OpenWeatherMap's current-weather endpoint for the given coordinates;
         * the reply body from fileOperation.finish() is returned unchanged.
         */
        protected String fetchWeather(String... str) {
            String ret;
            fileOperation.UploadModuleInitializeGET("https://api.openweathermap.org/data/2.5/weather?lat=" + str[0] + "&lon=" + str[1] + "&cnt=10&appid=YOUR_OPENWEATHERMAP_API_KEY");
            ret = fileOperation.finish();
            return ret;
        }

        @SuppressLint("WrongConstant")
        protected void showWeather(String result) {
            try {

                // A null reply throws here and ends in the catch. Gson reads cod and the typed
                // fields; a cod other than "200" leaves the row as it was.
                SingleWeatherModel singleWeatherModel = new Gson().fromJson(new String(result), SingleWeatherModel.class);
                if (singleWeatherModel.getCod().equalsIgnoreCase("200")) {

                    lin_weatherview.setVisibility(View.VISIBLE);
                    JSONObject json = new JSONObject(result);
                    // With no units parameter the service reports kelvin, which convertToCelsius
                    // turns into Celsius; intValue truncates, so 293.65 K, which is 20.5 °C, shows
                    // as 20°.
                    String strTemp = json.getJSONObject("main").getString("temp");
                    int mTempDegree = TempUnitConverter.convertToCelsius(strTemp).intValue();
                    current_temperature.setText(String.valueOf(mTempDegree) + "°");

                    Double degree = Double.parseDouble(singleWeatherModel.getWind().getDeg());
                    Double windspeed = Double.parseDouble(singleWeatherModel.getWind().getSpeed());

                    // Wind speed arrives in metres per second, and times 3.6 gives km/h, so 5 m/s
                    // shows as 18.00 km/h. String.format uses the default locale, so the decimal
                    // mark may be a comma.
                    windspeed = windspeed * 3.6;
                    tv_mph.setText(String.format("%.2f", windspeed) + " km/h");

                    tv_city.setText(singleWeatherModel.getName());
                    // Only the first weather entry's icon is used; an empty list throws and hides
                    // the row through the catch.
                    FirstFragment.setWeatherIcon(mContext, singleWeatherModel.getWeather().get(0).getIcon(), iv_weathericon);
                    Log.e("TAG", "onPostExecute:=====" + singleWeatherModel.getWeather().get(0).getIcon());
                    lin_weatherview.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed or partial reply hides the row rather than show it half filled.
                lin_weatherview.setVisibility(View.GONE);
            }
        }

    }


}

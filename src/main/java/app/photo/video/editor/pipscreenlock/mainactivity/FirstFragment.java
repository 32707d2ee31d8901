/*
 * Builds the main page of the lock screen: a clock, a swipe-dismissable notification list, quick
 * buttons for Wi-Fi, Bluetooth, torch, brightness, auto-rotate and the camera, and horizontal
 * strips of recent apps, recent outgoing callers, saved quick-launch apps and DCIM photos, plus a
 * weather card. onCreateView passes the inflated layout to InitView. InitView reads preferences
 * and system state, fills most strips on the UI thread and hands the photo scan and the weather
 * request to two AsyncTask subclasses. It also registers a time-tick receiver and, when enabled, a
 * notification receiver, both unregistered in onDestroy. The location from TrackGPS is written to
 * preferences and to LockScreenActivity's static fields, and the weather task reads those fields
 * to build its request.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.BootCompleteReceiver;
import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.adapters.CallHistoryAdapterRecaycle;
import app.photo.video.editor.pipscreenlock.adapters.CameraImagesAdapter;
import app.photo.video.editor.pipscreenlock.adapters.ItemCallClickLister;
import app.photo.video.editor.pipscreenlock.adapters.ItemImageClickListener;
import app.photo.video.editor.pipscreenlock.adapters.ItemQuickLanchClick;
import app.photo.video.editor.pipscreenlock.adapters.ItemRecentAppClickListener;
import app.photo.video.editor.pipscreenlock.adapters.NotificationAdapter;
import app.photo.video.editor.pipscreenlock.adapters.QuickLanchAppAdapter;
import app.photo.video.editor.pipscreenlock.adapters.RecentAppAdapterRecaycle;
import app.photo.video.editor.pipscreenlock.extra.ConnectionDetector;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.extra.TempUnitConverter;
import app.photo.video.editor.pipscreenlock.extra.TimeAndDateSetter;
import app.photo.video.editor.pipscreenlock.extra.TrackGPS;
import app.photo.video.editor.pipscreenlock.extra.Utils;
import app.photo.video.editor.pipscreenlock.fileuploadingoperation.FileOperation;
import app.photo.video.editor.pipscreenlock.model.CallHistory;
import app.photo.video.editor.pipscreenlock.model.MediaFileListModel;
import app.photo.video.editor.pipscreenlock.model.Notification;
import app.photo.video.editor.pipscreenlock.model.PackageInfiObj;
import app.photo.video.editor.pipscreenlock.model.SingleWeatherModel;
import app.photo.video.editor.pipscreenlock.services.NLService;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;
import app.photo.video.editor.pipscreenlock.widgets.swipedismiss.SwipeDismissListViewTouchListener;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirstFragment extends FullscreenFragment implements View.OnClickListener, ItemCallClickLister,  ItemQuickLanchClick, ItemRecentAppClickListener {

    /**
     * Static, so the open torch camera is shared by every FirstFragment instance and outlives any
     * one of them; null means the torch is off, and setOnOffFlash branches on that.
     */
    static Camera cam;
    private TrackGPS gps;
    /**
     * Filled, together with latitude, only when TrackGPS reports that it can get a location;
     * otherwise both stay 0.
     */
    double longitude;
    double latitude;
    LinearLayout lin_camera_img;
    LinearLayout lin_quick_lunch, lin_weatherview;

    CustomTextView tv_cityName,tv_weather_type,tv_weather;
    ImageView iv_weathericon,iv_refresh;
    LinearLayout linotherOptions, linRecentApp,linCallHistory;
    RecyclerView mRecyclerView,mRecyclerViewCallHistory,mRecyclerViewQuickLanch,mRecyclerViewCameraImg;

    private TimeChangeReceiver timeChangeReceiver;
    private NotificationReceiver nReceiver;
    NotificationAdapter notificationAdapter;

    ImageButton ivWifi, ivbluetooth, ivflash, ivCamera, ivCalculator;
    ImageView ivbrightness;
    ListView NotificationListview;
    private Context mContext;
    private FileOperation fileOperation;

    /**
     * Last value read from the system auto-rotate setting, 1 for on and 0 for off; InitView and
     * onResume reload it, and the rotate button flips it.
     */
    private int rotate;
    private ContentResolver cResolver;
    ConnectionDetector cd;

    /**
     * Image files found under DCIM by getAllFile on the gallery task's worker thread; the UI
     * thread reads it only from onPostExecute onward, and its positions match the camera images
     * adapter and onImageViewClick.
     */
    private ArrayList<MediaFileListModel> FilesList = new ArrayList<MediaFileListModel>();

    /**
     * One entry per distinct caller name, newest first; its positions match the call history
     * adapter, so onCallClick indexes it directly.
     */
    ArrayList<CallHistory> calldata = new ArrayList<>();
    RecentAppAdapterRecaycle mAdapter;
    CallHistoryAdapterRecaycle mCallHistoryAdapterRecaycle;
    CameraImagesAdapter mCameraImagesAdapter;
    QuickLanchAppAdapter mQuickLanchAdapter;


    ScrollView scrollView1;

    /**
     * Latest notification list delivered by NotificationReceiver; it is null until the first
     * broadcast arrives, and both the item click and the swipe-dismiss callback index into it.
     */
    ArrayList<Notification> list;
    Boolean isInternetPresent = false;


    /**
     * Filled only as a side effect of isSystemApp; it backs the recent apps adapter and the
     * positions used by onClick(View, int).
     */
    ArrayList<PackageInfiObj> mPackageInfos = new ArrayList<PackageInfiObj>();
    /**
     * Rebuilt by getQuickLanchApps from the saved map, keeping only installed apps whose status is
     * true; onItemQuickLanchClick indexes it.
     */
    ArrayList<PackageInfiObj> mQuickLanchApps = new ArrayList<PackageInfiObj>();
    /**
     * Package names that isSystemApp did not mark as system, or every resolvable recent task
     * package on older releases.
     */
    ArrayList<String> recentapplist = new ArrayList<>();


    /**
     * Raw temperature strings from the last successful weather reply, "0" until one arrives;
     * setWeatherText converts temp for display.
     */
    String temp = "0";
    String tempMax = "0";
    String tempMin = "0";


    /**
     * The message goes into the arguments bundle under "msg", so it survives the framework
     * recreating the fragment.
     */
    public static FirstFragment newInstance(String msgText) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putString("msg", msgText);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_first,
                container, false);

        // Every helper below reads mContext or cResolver, so both must be assigned before InitView
        // runs.
        mContext = getActivity();
        cResolver = mContext.getContentResolver();

        InitView(v);
        return v;

    }


    /**
     * Runs once per view creation. It binds views first, then sets each button's visibility and
     * selected state, then loads the data strips and registers receivers. The toggle methods read
     * the selected states set here to decide which way to switch.
     */
    @SuppressLint("WrongConstant")
    private void InitView(View v) {


        scrollView1 = (ScrollView) v.findViewById(R.id.scrollView1);
        scrollView1.setVerticalScrollBarEnabled(false);
        scrollView1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        NotificationListview = (ListView) v.findViewById(R.id.listview);

        // The list has no adapter yet at this point; NotificationReceiver makes the same call
        // again after it sets rows.
        Utils.setListViewHeightBasedOnChildren(NotificationListview);


        linRecentApp = (LinearLayout) v.findViewById(R.id.lin_recentapp);
        linCallHistory = (LinearLayout) v.findViewById(R.id.lin_call_history);
        linotherOptions = (LinearLayout) v.findViewById(R.id.otherOptions);
        lin_quick_lunch = (LinearLayout) v.findViewById(R.id.lin_quick_lunch);
        lin_camera_img = (LinearLayout) v.findViewById(R.id.lin_camera_img);
        lin_weatherview = (LinearLayout) v.findViewById(R.id.lin_weatherview);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.list_recentapp_list);
        // setHasFixedSize tells each RecyclerView that changes to its items do not change its own
        // size, so it can skip a full relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerViewCallHistory = (RecyclerView) v.findViewById(R.id.list_call_history);
        mRecyclerViewCallHistory.setHasFixedSize(true);
        mRecyclerViewQuickLanch = (RecyclerView) v.findViewById(R.id.list_quick_lanch_app);
        mRecyclerViewQuickLanch.setHasFixedSize(true);

        mRecyclerViewCameraImg = (RecyclerView) v.findViewById(R.id.list_camera_img);
        mRecyclerViewCameraImg.setHasFixedSize(true);

        // All four strips scroll sideways, left to right.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewCallHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewQuickLanch.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewCameraImg.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        tv_cityName = (CustomTextView) v.findViewById(R.id.tv_cityName);
        tv_weather_type = (CustomTextView) v.findViewById(R.id.tv_weather_type);
        tv_weather = (CustomTextView) v.findViewById(R.id.tv_weather);
        iv_weathericon = (ImageView) v.findViewById(R.id.iv_weathericon);


        this.iv_refresh = (ImageView) v.findViewById(R.id.iv_refresh);


        ivWifi = (ImageButton) v.findViewById(R.id.ivwifi);
        ivbluetooth = (ImageButton) v.findViewById(R.id.ivbluetooth);
        ivflash = (ImageButton) v.findViewById(R.id.ivflash);
        ivCamera = (ImageButton) v.findViewById(R.id.ivcamera);
        ivCalculator = (ImageButton) v.findViewById(R.id.ivCalculator);
        ivbrightness = (ImageView) v.findViewById(R.id.ivbrightness);


        // The button row is shown if any of the six toggles is enabled; each preference defaults
        // to true, so a fresh install shows the row and every button.
        if (PreferenceHelper.getBooleanValue(mContext, "isWifi", true) ||
                PreferenceHelper.getBooleanValue(mContext, "isbluethooth", true) ||
                PreferenceHelper.getBooleanValue(mContext, "isbrightness", true) ||
                PreferenceHelper.getBooleanValue(mContext, "isflash", true) ||
                PreferenceHelper.getBooleanValue(mContext, "iscalculator", true) ||
                PreferenceHelper.getBooleanValue(mContext, "iscamera", true))
        {
            linotherOptions.setVisibility(View.VISIBLE);
        } else {
            linotherOptions.setVisibility(View.GONE);
        }

        // Each button is shown or removed on its own, using the same preference key as the check
        // above.
        if (PreferenceHelper.getBooleanValue(mContext, "isWifi", true)) {
            ivWifi.setVisibility(View.VISIBLE);
        } else {
            ivWifi.setVisibility(View.GONE);
        }
        if (PreferenceHelper.getBooleanValue(mContext, "isbluethooth", true)) {
            ivbluetooth.setVisibility(View.VISIBLE);
        } else {
            ivbluetooth.setVisibility(View.GONE);
        }
        if (PreferenceHelper.getBooleanValue(mContext, "isbrightness", true)) {
            ivbrightness.setVisibility(View.VISIBLE);
        } else {
            ivbrightness.setVisibility(View.GONE);
        }

        if (PreferenceHelper.getBooleanValue(mContext, "isflash", true)) {
            ivflash.setVisibility(View.VISIBLE);
        } else {
            ivflash.setVisibility(View.GONE);
        }
        if (PreferenceHelper.getBooleanValue(mContext, "iscalculator", true)) {
            ivCalculator.setVisibility(View.VISIBLE);
        } else {
            ivCalculator.setVisibility(View.GONE);
        }
        if (PreferenceHelper.getBooleanValue(mContext, "iscamera", true)) {
            ivCamera.setVisibility(View.VISIBLE);
        } else {
            ivCamera.setVisibility(View.GONE);
        }

        // All six buttons route their taps to onClick(View), which picks the action by view id.
        ivWifi.setOnClickListener(this);
        ivbluetooth.setOnClickListener(this);
        ivflash.setOnClickListener(this);
        ivCamera.setOnClickListener(this);

        ivbrightness.setOnClickListener(this);
        ivCalculator.setOnClickListener(this);


        try {
            // If the setting is missing, the exception skips setRotateImg, so rotate stays 0 and
            // the button keeps its layout icon.
            rotate = Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION);
            setRotateImg();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // These copy the current Wi-Fi, Bluetooth and brightness state into the buttons before any
        // tap can happen.
        checkWififonOff();
        checkBluethoothOnoff();
        getBrightness();


        // Used only by GetAddData to perform the GET request and read the response body.
        this.fileOperation = new FileOperation(mContext);


        this.cd = new ConnectionDetector(mContext);
        // A one-time snapshot; the refresh button checks the connection again on each tap.
        this.isInternetPresent = this.cd.isConnectingToInternet();

        // The weather card needs both a location and a connection; with either one missing it is
        // hidden and no request is made.
        gps = new TrackGPS(mContext);
        // check if GPS enabled
        if(gps.canGetLocation()){

             longitude = gps.getLongitude();
             latitude = gps.getLatitude();
            // The coordinates are stored as strings. GetAddData reads the LockScreenActivity
            // copies, so these fields must be set before the task is executed below.
            PreferenceHelper.setValue(mContext,"PRF_CURRENT_LONGITUDE",Double.toString(longitude));
            PreferenceHelper.setValue(mContext,"PRF_CURRENT_LATITUDE",Double.toString(latitude));

            LockScreenActivity.currentLat=String.valueOf(latitude);
            LockScreenActivity.currentLongi=String.valueOf(longitude);
            if (this.isInternetPresent) {
                new GetAddData().execute(
                        new String[0]);

            } else {
                lin_weatherview.setVisibility(View.GONE);
            }

        }else{
            lin_weatherview.setVisibility(View.GONE);

        }

        // The receiver is registered only when notifications are enabled; onDestroy checks the
        // same preference before unregistering.
        if ( PreferenceHelper.getBooleanValue(mContext, "isNotification", true)) {
            nReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NLService.SET_NOTIFICATION);
            mContext.registerReceiver(nReceiver,filter);
        }


        // On API 18 and later this asks NLService, with command "list", to broadcast the current
        // notifications; the reply reaches the receiver registered just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent iNotifi = new Intent(NLService.GET_NOTIFICATION);
            iNotifi.putExtra("command","list");
            mContext.sendBroadcast(iNotifi);
        }

        // The call history, quick-launch and recent-app strips load synchronously on the UI
        // thread; only the photo scan and the weather request run in the background.
        getCallDetails();

        getQuickLanchApps();

        getRecentApplist();

        // The empty String array becomes the params array that doInBackground casts back;
        // scanGalleryFiles ignores it.
        new GetGalleryData().execute(new String[0]);

         CustomTextView tvTime = (CustomTextView) v.findViewById(R.id.tvTime);
         CustomTextView tvDate = (CustomTextView) v.findViewById(R.id.tvDate);
         CustomTextView tvAmPm = (CustomTextView) v.findViewById(R.id.tvAmPm);

        //---create an IntentFilter for the TIME_TICK intenet-filer
         IntentFilter intentFilter = new IntentFilter();
         // ACTION_TIME_TICK is sent once a minute and can only be received by a receiver
         // registered in code, which is why it is registered here.
         intentFilter.addAction(Intent.ACTION_TIME_TICK);
        //---register the BroadcastReceiver and the IntentFilter object
        timeChangeReceiver = new TimeChangeReceiver(tvTime,tvDate,tvAmPm);
        mContext.registerReceiver(timeChangeReceiver, intentFilter);

        // The first tick can be up to a minute away, so the clock text is set once immediately.
        TimeAndDateSetter dateTime = new TimeAndDateSetter(mContext, tvTime, tvDate, tvAmPm);
        dateTime.setTimeAndDate(mContext);


        NotificationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position refers to list, the latest broadcast list, which is also the data
                // the adapter was built from.
                Notification noti = list.get(position);
                String packageName = noti.getPackageName();
                if (appIsInstalled(packageName)) {
                    // Application is currently installed on the device.
                    try {
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
                        startActivity(intent);
                        // The lock screen closes only once the app has opened.
                        getActivity().onBackPressed();
                    }catch (Exception e)
                    {
                    }
                } else
                    Toast.makeText(getActivity(),"App not installed on the device.",Toast.LENGTH_LONG).show();
            }
        });

        // Create a ListView-specific touch listener. ListViews are given special treatment because
        // by default they handle touches for their list items... i.e. they're in charge of drawing
        // the pressed state (the list selector), handling list item clicks, etc.
        SwipeDismissListViewTouchListener touchListener =
                new SwipeDismissListViewTouchListener(
                        NotificationListview,
                        new SwipeDismissListViewTouchListener.DismissCallbacks() {
                            @Override
                            public boolean canDismiss(int position) {
                                // Every row may be swiped away.
                                return true;
                            }

                            @Override
                            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                                // Positions arrive sorted from high to low, so removing one item
                                // never shifts the ones still to be removed; for example, with [5,
                                // 2], removing row 5 leaves row 2 at the same index.
                                for (int position : reverseSortedPositions) {
                                    notificationAdapter.remove(list.get(position));
                                }
                                // Redraws once, after all removals.
                                notificationAdapter.notifyDataSetChanged();
                            }
                        });

        // The swipe listener replaces the ListView's normal touch handling, while item clicks
        // still go to the click listener set above.
        NotificationListview.setOnTouchListener(touchListener);
        iv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View paramView) {

                // The connection is checked again at each tap.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent )
                {

                    // Each turn of the spin takes 500 ms; showWeather clears it once any reply
                    // arrives.
                    Animation animation  =  AnimationUtils.loadAnimation(getContext(), R.anim.rotate_indefinitely);
                    animation.setDuration(500);
                    // The spinning animation is cleared when the response arrives.
                    iv_refresh.startAnimation(animation);

                    new GetAddData().execute(
                            new String[0]);

                } else {
                    lin_weatherview.setVisibility(View.GONE);
                }
            }

        });

    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that is mapped
     * to false; any other outcome counts as installed.
     */
    @SuppressLint("WrongConstant")
    private boolean appIsInstalled(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed =true;
        } catch (PackageManager.NameNotFoundException e) {
            installed =false;
        }
        return installed;
    }
    /**
     * The button is selected only when an adapter exists and is enabled; a device with no
     * Bluetooth gets a null adapter and an unselected button.
     */
    private void checkBluethoothOnoff(){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            ivbluetooth.setSelected(false);
        }else {
            if (!mBluetoothAdapter.isEnabled()) {
                ivbluetooth.setSelected(false);
                // Bluetooth is not enabled
            } else {
                ivbluetooth.setSelected(true);
                // Bluetooth is enabled
            }
        }
    }
    @SuppressLint("WrongConstant")
    private void checkWififonOff(){
        try {
            ConnectivityManager connManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mWifi.isConnected()) {
                ivWifi.setSelected(true);
            }else {
                ivWifi.setSelected(false) ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get Brightness method
     **/
    private int getBrightness() {
        // Reads SCREEN_BRIGHTNESS (0–255) and picks an icon by thirds. For example, 100 falls in
        // 86–170, so the icon becomes brightness_50 and the method returns 100. A value of 0
        // leaves the icon unchanged. On failure it returns 0.
        float curBrightnessValue = 0;
        try {
            curBrightnessValue = Settings.System.getInt(
                    mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);

            if (curBrightnessValue>0 &&curBrightnessValue <= 85) {
                ivbrightness.setImageResource(R.drawable.brightness_00);
            } else if (curBrightnessValue >85 && curBrightnessValue <= 170) {
                ivbrightness.setImageResource(R.drawable.brightness_50);
            } else if (curBrightnessValue > 170 && curBrightnessValue <=255) {
                ivbrightness.setImageResource(R.drawable.brightness_100);
            }
            return Math.round(curBrightnessValue);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    @SuppressLint("WrongConstant")
    private void getCallDetails() {

        HashMap<String, CallHistory> mMap = new HashMap<>();
        // Without the permission nothing is queried, and the section keeps its layout visibility.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Rows come newest first (DATE DESC), so the first row seen for a name is that name's most
        // recent call.
        Cursor managedCursor = mContext.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{
                CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME
        }, null, null, android.provider.CallLog.Calls.DATE + " DESC");
        int cinNumbers = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);

        if (managedCursor.getCount() > 0) {

            managedCursor.moveToFirst();

            // A do-while loop is valid here because moveToFirst already ran on a cursor with at
            // least one row.
            do {
                // Retrive call log details
                String callId = managedCursor.getString(managedCursor
                        .getColumnIndex(CallLog.Calls._ID));
                String phNumber = managedCursor.getString(managedCursor
                        .getColumnIndex(CallLog.Calls.NUMBER));
                String callName = managedCursor.getString(managedCursor
                        .getColumnIndex(CallLog.Calls.CACHED_NAME));
                int callType = managedCursor.getInt(managedCursor
                        .getColumnIndex(CallLog.Calls.TYPE));

                // only outgoing calls with a known name are listed, once per name
                switch (callType) {
                    case CallLog.Calls.OUTGOING_TYPE:
                        CallHistory mCallHistory = new CallHistory();
                        mCallHistory.setName(callName);
                        mCallHistory.setNumber(phNumber);

                        // The map, keyed by name, removes repeats. For example, outgoing calls to
                        // A, B and A (newest first) give the list [A, B]. Rows with no cached name
                        // are skipped.
                        if (callName != null && !mMap.containsKey(callName))
                        {
                            mMap.put(callName, mCallHistory);
                            calldata.add(mCallHistory);

                        }
                        break;
                }
            } while (managedCursor.moveToNext());


            // The adapter is always created but is attached only when there is data; otherwise the
            // section is hidden.
            mCallHistoryAdapterRecaycle = new CallHistoryAdapterRecaycle(mContext, calldata);
            if (calldata.size() > 0) {
                mRecyclerViewCallHistory.setAdapter(mCallHistoryAdapterRecaycle);
                mCallHistoryAdapterRecaycle.setClickListener(this);

            } else {
                linCallHistory.setVisibility(View.GONE);
            }
        } else {
            linCallHistory.setVisibility(View.GONE);
        }
        // The cursor is closed after both the empty and non-empty paths.
        managedCursor.close();
    }

    @Override
    public void onClick(View view) {

        // Each case matches one of the six ids whose listeners were set in InitView.
        switch (view.getId()) {
            case R.id.ivwifi:
                setWifiOnOff();
                break;

            case R.id.ivbluetooth:
                setBluethoothonOff();
                break;

            case R.id.ivflash:
                setOnOffFlash();
                break;

            case R.id.ivbrightness:
                // The brightness button cycles 20 → 128 → 250 → 20. For example, a current value
                // of 128 falls in 86–170, so it is set to 250. Values of 0, including the 0
                // returned on failure, go to 128. Each getBrightness call reads the setting again
                // and refreshes the icon.
                if (getBrightness()<=85) {
                    setBrightness(128);
                } else if (getBrightness()>85 && getBrightness()<=170) {
                    setBrightness(250);
                } else if (getBrightness() > 170 && getBrightness()<=255) {
                    setBrightness(20);
                }
                break;

            case R.id.ivcamera:
                // An ACTION_IMAGE_CAPTURE intent with no extras simply opens a camera app.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivity(intent);
                break;
            case R.id.ivCalculator:


                // The tap flips the auto-rotate setting: rotate holds its current value (1 on,
                // 0 off), so on is turned off and off is turned on; onResume reloads it from the
                // system setting.
                if (rotate == 1) {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION,
                            0);
                    ivCalculator.setImageResource(R.drawable.ic_tool_rotate_autorotate);
                    rotate = 0;
                } else {
                    Settings.System.putInt(mContext.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION,
                            1);
                    ivCalculator.setImageResource(R.drawable.ic_tool_rotate_portiat);
                    rotate = 1;
                }


                break;
        }
    }

    /**
     * Uses the same icon for each state that onClick sets after a flip, so the icon agrees whether
     * the value came from the system or from a tap.
     */
    private void setRotateImg() {
        if (rotate == 1) {
            ivCalculator.setImageResource(R.drawable.ic_tool_rotate_portiat);
        } else {
            ivCalculator.setImageResource(R.drawable.ic_tool_rotate_autorotate);
        }
    }

    /**
     * Takes the text after the last dot and compares it without regard to case, so "IMG_1.JPG"
     * passes. A name with no dot is compared whole.
     */
    private boolean isValidFile(File file) {

        //Get File extension and check if it is valid.
        String name = file.getName();
        String fileExtension = name.substring(name.lastIndexOf(".") + 1);

        //Check for all supported extensions
        if (fileExtension.equalsIgnoreCase("png")) {
            return true;
        } else if (fileExtension.equalsIgnoreCase("jpg")) {
            return true;
        } else if (fileExtension.equalsIgnoreCase("jpeg")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the display model for one image: name, path, parent folder, size text, modification
     * time and extension.
     */
    private MediaFileListModel FileDetails(File newFile) {
        MediaFileListModel fileObj = new MediaFileListModel();

        fileObj.setFileName(newFile.getName());
        fileObj.setFilePath(newFile.getAbsolutePath());
        File parentdirectory = new File(newFile.getParent());
        fileObj.setParentDirectory(parentdirectory.getName());
        fileObj.setParentDirectoryPath(parentdirectory.getPath());

        try {
            File file = new File(newFile.getPath());

            // Sizes use integer division. For example, 3,500,000 bytes is 3417 KB, which is at
            // least 1024, so it shows as 3,500,000 / 1024 / 1024 = "3 MB"; 500,000 bytes shows as
            // "488 KB".
            if (file.length() / 1024 >= 1024) {
                fileObj.setFileSize(file.length() / 1024 / 1024 + " MB");
            } else {
                fileObj.setFileSize(file.length() / 1024 + " KB");
            }
            // The "created" fields actually hold the last-modified time, since File exposes no
            // creation time.
            Date lastModDate = new Date(file.lastModified());
            fileObj.setFileCreatedTime(lastModDate.toString());
            fileObj.setFileCreatedTimeDate(lastModDate);

        } catch (Exception e) {
            // Any failure while reading the size or time leaves the size as "unknown"; the time
            // fields stay unset.
            fileObj.setFileSize("unknown");
        }

        // Setting File Type
        String Extension;
        // The type is whatever follows the last dot in the full path string.
        String file = newFile.toString();
        int i = file.lastIndexOf('.');
        Extension = file.substring(i + 1);
        fileObj.setFileType(Extension);
        return fileObj;
    }


    /**
     * Walks the folder depth first and appends every png, jpg or jpeg file to FilesList in listing
     * order. listFiles returns null for unreadable folders, and those are skipped. The list is
     * never cleared, so each call adds to what is already there.
     */
    public void getAllFile(File externalStorageDir) {

        File[] files = externalStorageDir.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File value = files[i];
                    if (value.isDirectory()) {
                        // This File is a folder we need additional loop
                        getAllFile(value);
                    } else {
                        // This File is not a folder add it to your list
                        if (isValidFile(value))
                            FilesList.add(FileDetails(value));
                    }
                }
            }
        }
    }

    /**
     * Click from the recent apps strip; position indexes mPackageInfos. It marks the lock as not
     * open and restarts the lock service before launching the app.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view, int position) {
        String packagName = mPackageInfos.get(position).getAppsPackagename();
        if (appIsInstalled(packagName)) {
            PreferenceHelper.setBooleanValue(mContext, "isLockOpen", false);
            BootCompleteReceiver.startLockService(mContext);

            // Application is currently installed on the device.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packagName);
            startActivity(intent);
        } else
            Toast.makeText(getActivity(),"App not installed on the device.",Toast.LENGTH_LONG).show();

    }

    /**
     * Same check as appIsInstalled, but through the hosting activity's PackageManager, so the
     * fragment must be attached when this is called.
     */
    @SuppressLint("WrongConstant")
    public boolean isAppInstalledOrNot(String packageName) {

        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;

        }
        return app_installed;
    }

    /**
     * The direction comes from the button's selected state. enable and disable only start the
     * change, so the button shows the requested state, not a confirmed one.
     */
    private void setBluethoothonOff() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter, and the tap does nothing.
        if (mBluetoothAdapter == null) {
            return;
        }
        if (ivbluetooth.isSelected()) {
            mBluetoothAdapter.disable();
            ivbluetooth.setSelected(false);
        } else {
            mBluetoothAdapter.enable();
            ivbluetooth.setSelected(true);
        }
    }

    /**
     * The system value is written only when the app may write settings
     * (isStoragePermissionGranted2), but the icon is updated either way, using the same thresholds
     * as getBrightness.
     */
    private void setBrightness(float brightness) {

        try {
            if (isStoragePermissionGranted2()) {
                Settings.System.putInt(
                        mContext.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        Math.round(brightness));
            }
            if (brightness>0 &&brightness <= 85) {
                ivbrightness.setImageResource(R.drawable.brightness_00);
            } else if (brightness >85 && brightness <= 170) {
                ivbrightness.setImageResource(R.drawable.brightness_50);
            } else if (brightness > 170 && brightness <=255) {
                ivbrightness.setImageResource(R.drawable.brightness_100);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no camera held, a tap opens the camera in torch mode; with one held, it stops and
     * releases it. Devices without a flash feature do nothing in either branch.
     */
    private void setOnOffFlash() {
        if (cam == null) {


            // Without the CAMERA permission the tap is ignored; no permission request is made
            // here.
            if (!this.isStoragePermissionGranted() ) {
                return;
            }

            else {
                try {
                    if (mContext.getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_FLASH)) {
                        cam = Camera.open();

                        Camera.Parameters p = cam.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        cam.setParameters(p);

                        try {
                            // The preview needs a target before startPreview can run, so a texture
                            // that is never shown is used.
                            cam.setPreviewTexture(new SurfaceTexture(0));
                        } catch (IOException e) {

                        }
                        cam.startPreview();
                        ivflash.setSelected(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if (mContext.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {
                    cam.stopPreview();
                    // Releasing frees the camera for other apps, and setting cam back to null
                    // returns the state to off.
                    cam.release();
                    cam = null;
                    ivflash.setSelected(false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Despite its name, this checks the CAMERA permission on API 23 and later; older releases
     * grant it at install time.
     */
    @SuppressLint("WrongConstant")
    public boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * On API 23 and later this is true only when the user has allowed the app to modify system
     * settings; older releases always return true.
     */
    public boolean isStoragePermissionGranted2() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(mContext)) {
                return true;
            }


        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
        return false;
    }

    /**
     * Switches Wi-Fi to the opposite of the button's selected state and updates the button at
     * once, without waiting for the change to finish.
     */
    private void setWifiOnOff() {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        boolean wifibool = false;
        if (ivWifi.isSelected()) {
            wifibool = false;
        } else {
            wifibool = true;
        }
        wifi.setWifiEnabled(wifibool);
        ivWifi.setSelected(wifibool);
    }

    @SuppressLint("WrongConstant")
    public void getRecentApplist() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long time = System.currentTimeMillis();
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) mContext.getSystemService("usagestats");
            // The window runs from 1000 * 10 = 10,000 ms before now up to now, using daily
            // buckets.
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
            // Sort the stats by the last time used
            if (stats != null) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : stats) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    // isSystemApp both filters and, for user apps other than this one, appends to
                    // mPackageInfos; only packages it returns false for reach recentapplist.
                    if (isSystemApp(usageStats.getPackageName().toString())) {
                    } else {
                        recentapplist.add(usageStats.getPackageName());
                    }

                }
            }
        } else {

            ActivityManager mActivityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // On older releases, up to 30 recent tasks are read; packages that cannot be resolved
            // are logged and skipped.
            List<ActivityManager.RecentTaskInfo> recentTasks = mActivityManager.getRecentTasks(30, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            for (ActivityManager.RecentTaskInfo ri : recentTasks) {
                try {

                    String packageName = ri.baseIntent.getComponent().getPackageName();
                    ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    String appNames = mContext.getPackageManager().getApplicationLabel(ai).toString();
                    recentapplist.add(packageName);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }


        // The strip is attached only when isSystemApp found at least one app; otherwise its
        // section is hidden.
        mAdapter = new RecentAppAdapterRecaycle(mContext, mPackageInfos);

        if (mPackageInfos.size() > 0) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            linRecentApp.setVisibility(View.GONE);
        }
        mAdapter.setClickListener(this);



    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setWeatherIcon(Context context, final String actualId, final ImageView weatherIcon) {

        // getIdentifier returns 0 when no drawable named "lg_" plus the icon id exists, and the
        // fallback lg_01d is used instead. Both branches set the background, not the image.
        final int imgName= context.getResources().getIdentifier("lg_"+actualId, "drawable", context.getPackageName());

        if (imgName==0){
            weatherIcon.setBackgroundResource(R.drawable.lg_01d);
        }
        else {
            weatherIcon.setBackground(context.getResources().getDrawable(imgName));
        }

    }

    private void setWeatherText()
    {
        // intValue drops the fraction; for example, if the converter returns 21.8, the text
        // becomes "21°C".
        int temperature= TempUnitConverter.convertToCelsius(temp).intValue();
        tv_weather.setText(""+temperature+"\u00B0"+"C");

    }

    @Override
    public void onCallClick(View view, int position) {
        // Marks the lock as not open and restarts the lock service. Then ACTION_CALL places the
        // call directly, which needs the CALL_PHONE permission, and the lock page is closed.
        PreferenceHelper.setBooleanValue(mContext, "isLockOpen", false);
        BootCompleteReceiver.startLockService(mContext);

        String phNumber = calldata.get(position).getNumber();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phNumber));
        startActivity(callIntent);
        getActivity().onBackPressed();
    }


    /**
     * Returns true for system apps and for packages that cannot be found, and false for user apps.
     * A user app other than this one is also added to mPackageInfos with its label; this app
     * returns false without being added.
     */
    public boolean isSystemApp(String packageName) {
        boolean isSystemPackage = true;
        PackageManager pm = mContext.getPackageManager();
        try {

            ApplicationInfo applicationInformation = pm.getApplicationInfo(packageName, 0);
            if ((applicationInformation.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSystemPackage = true;
            } else {

                if (!packageName.equalsIgnoreCase(mContext.getPackageName())) {
                    pm.getApplicationIcon(applicationInformation);
                    String appName = pm.getApplicationLabel(applicationInformation).toString();

                    mPackageInfos.add(new PackageInfiObj(packageName, appName));


                } else {
                    return false;
                }
                isSystemPackage = false;
            }

        } catch (PackageManager.NameNotFoundException e) {

            // The result stays true, so a package that is no longer installed is treated as system
            // and left out.
            e.printStackTrace();
        }
        return isSystemPackage;
    }

    @SuppressLint("WrongConstant")
    public void getQuickLanchApps() {
        // The quick-launch apps are stored as one string; an empty value hides the section.
        String apps = PreferenceHelper.getFromUserDefaults(getActivity(), "PRF_QUICK_LANCH_APPS");
        if (apps.isEmpty() || apps.equals("")) {
            lin_quick_lunch.setVisibility(View.GONE);
        } else {
            // PreferenceHelper.GetData turns the saved string into a map; HashMap iteration order
            // is unspecified, so the strip order may differ from the order the apps were saved in.
            HashMap<String, PackageInfiObj> savedMap = PreferenceHelper.GetData(apps);
            mQuickLanchApps = new ArrayList<PackageInfiObj>();
            for (Map.Entry<String, PackageInfiObj> entry : savedMap.entrySet()) {

                String key = entry.getKey();
                PackageInfiObj mModelclass = entry.getValue();
                // An app is kept only if it is still installed and its saved status is true.
                if (isAppInstalledOrNot(mModelclass.getAppsPackagename()) && mModelclass.getStatus()) {
                    mQuickLanchApps.add(mModelclass);
                }

            }
            mQuickLanchAdapter = new QuickLanchAppAdapter(mContext, mQuickLanchApps);

            if (mQuickLanchApps.size() > 0) {
                mRecyclerViewQuickLanch.setAdapter(mQuickLanchAdapter);
            } else {
                lin_quick_lunch.setVisibility(View.GONE);
            }
            // The listener is set even when the section is hidden, since the adapter is created in
            // both cases.
            mQuickLanchAdapter.setClickListener(this);

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onItemQuickLanchClick(View view, int position) {

        // Position indexes mQuickLanchApps, the same filtered list the adapter shows.
        String packagName = mQuickLanchApps.get(position).getAppsPackagename();
        if (appIsInstalled(packagName)) {

            // Application is currently installed on the device.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packagName);
            startActivity(intent);
            getActivity().onBackPressed();
        } else {
            Toast.makeText(getActivity(),"App not installed on the device.",Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        try {
            // The setting may have changed elsewhere while the fragment was paused, so it is read
            // again before the icon is refreshed.
            rotate = Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION);
            setRotateImg();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Marks the lock as not open and restarts the lock service, then unregisters the receivers
        // registered in InitView.
        PreferenceHelper.setBooleanValue(mContext, "isLockOpen", false);
        BootCompleteReceiver.startLockService(mContext);
        super.onDestroy();
        if ( PreferenceHelper.getBooleanValue(mContext, "isNotification", true)) {
            mContext.unregisterReceiver(nReceiver);
        }
        mContext.unregisterReceiver(timeChangeReceiver);
        BootCompleteReceiver.startLockService(mContext);
    }


    /**
     * Each broadcast replaces the whole notification list: the "data" extra becomes list and gets
     * a new adapter, and the list height is recalculated from the new rows.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            ArrayList<Notification> ntfList =
                    intent.getParcelableArrayListExtra("data");

            list = ntfList;
            notificationAdapter = new NotificationAdapter(context, list );
            NotificationListview.setAdapter(notificationAdapter);
            Utils.setListViewHeightBasedOnChildren(NotificationListview);
        }
    }




    /**
     * Scans DCIM on a worker thread and shows the results on the UI thread. It also handles image
     * taps, reading FilesList at tap time, so its positions follow the reversed order set in
     * showGalleryFiles.
     */
    private class GetGalleryData extends AsyncTask implements ItemImageClickListener {

        protected void onPreExecute() {
        }

        protected String scanGalleryFiles(String... params) {


            // Recurses through the DCIM folder at the root of external storage.
            getAllFile(new File(Environment.getExternalStorageDirectory() + "/DCIM"));

            // The return value is only passed through onPostExecute; showGalleryFiles never reads
            // it.
            return "sdfsdf";
        }

        @SuppressLint({"WrongConstant"})
        protected void showGalleryFiles(String string) {
            Log.e("TAG", "onPostExecute: " + FilesList.size());

            ArrayList<MediaFileListModel> list = new ArrayList<>();
            // The list is reversed in place, so adapter positions and onImageViewClick both use
            // the reversed order.
            Collections.reverse(FilesList);
            mCameraImagesAdapter = new CameraImagesAdapter(mContext, FilesList);

            mRecyclerViewCameraImg.setAdapter(mCameraImagesAdapter);
            // The section is shown when there is at least one image; an empty list hides it.
            if (FilesList.size() > 0)
            {
                lin_camera_img.setVisibility(View.VISIBLE);

            }
            else
            {
                lin_camera_img.setVisibility(View.GONE);
            }

            mCameraImagesAdapter.setClickListener(this);
        }

        /**
         * Runs on the worker thread; the cast works because execute was given a String array as
         * its params.
         */
        protected Object doInBackground(Object[] objects) {
            return scanGalleryFiles((String[]) objects);
        }


        @SuppressLint({"WrongConstant"})

        public void onImageViewClick(View view, int position) {
            // The authority must match a FileProvider the app declares, or getUriForFile throws;
            // here that exception is not caught.
            Uri mUri = FileProvider.getUriForFile(mContext,
                    "app.photo.video.editor.pipscreenlock.provider",
                    new File(FilesList.get(position).getFilePath().toString()));



            // Asks the media scanner to index the file; the completion callback does nothing.
            MediaScannerConnection.scanFile(mContext, new String[]{FilesList.get(position).getFilePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String str, Uri uri) {
                }
            });

            try {
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the viewer open the content URI; the lock service is stopped
                // before the viewer starts.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(mUri);
                BootCompleteReceiver.StopService(mContext);
                mContext.startActivity(intent);
            } catch (Exception unused) {
            }
        }

        @SuppressLint({"WrongConstant"})
        protected void onPostExecute(Object string) {
            showGalleryFiles((String) string);
        }
    }


    /**
     * Fetches current weather on a worker thread and fills the weather card on the UI thread if
     * the reply code is "200".
     */
    private class GetAddData extends AsyncTask {

        protected void onPreExecute() {
        }

        protected String fetchWeather(String... params) {

            Log.e("TAG", "doInBackground: "+LockScreenActivity.currentLat+" > "+LockScreenActivity.currentLongi );
            // The coordinates come from LockScreenActivity's static strings, which InitView sets
            // before starting this task.
            String weatherUrl = "https://api.openweathermap.org/data/2.5/weather?lat=" + LockScreenActivity.currentLat + "&lon=" + LockScreenActivity.currentLongi + "&cnt=10&appid=YOUR_OPENWEATHERMAP_API_KEY";

            // Performs the GET, and finish returns the response body as a string.
            fileOperation.UploadModuleInitializeGET(weatherUrl);
            return fileOperation.finish();
        }

        @SuppressLint("WrongConstant")
        protected void showWeather(String jsonResult) {

            Log.e("TAG", "onPostExecute: " + jsonResult);
            // Any reply, good or failed, stops the refresh spin.
            iv_refresh.clearAnimation();

            try {

                Gson gson = new Gson();
                // A null or malformed reply throws inside the try, and the card is left as it was.
                SingleWeatherModel mSingleWeatherModel = gson.fromJson(new String(jsonResult), SingleWeatherModel.class);
                // The status code is compared as text; any other code leaves the card unchanged.
                if (mSingleWeatherModel.getCod().equalsIgnoreCase("200"))
                {
                    lin_weatherview.setVisibility(View.VISIBLE);

                    temp = mSingleWeatherModel.getMain().getTemp();
                    tempMax = mSingleWeatherModel.getMain().getTemp_max();
                    tempMin = mSingleWeatherModel.getMain().getTemp_min();

                    setWeatherText();
                    tv_cityName.setText(mSingleWeatherModel.getName());
                    // The first entry of the weather array supplies both the description and the
                    // icon id.
                    tv_weather_type.setText(mSingleWeatherModel.getWeather().get(0).getDescription());
                    setWeatherIcon(mContext, mSingleWeatherModel.getWeather().get(0).getIcon(), iv_weathericon);
                    lin_weatherview.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        protected Object doInBackground(Object[] objects) {
            // Runs the network call off the UI thread.
            return fetchWeather((String[]) objects);
        }

        @SuppressLint("WrongConstant")
        protected void onPostExecute(Object string) {
            showWeather((String) string);
        }
    }


}

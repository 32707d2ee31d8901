/*
 * Builds the first page of a lock-screen overlay and keeps it live. The page holds quick toggles
 * for Wi-Fi, Bluetooth, torch, brightness, auto-rotation and the camera, plus local weather, a
 * swipeable notification list, outgoing-call shortcuts, quick-launch apps and JPEG thumbnails from
 * DCIM. The constructor only stores the context. The method named like the class inflates the
 * layout and calls InitView, which reads preferences, syncs the toggles with system state,
 * registers broadcast receivers and starts two AsyncTasks. Those tasks fill the gallery and
 * weather views when they finish on the UI thread. Click callbacks index into the shared lists
 * list, FilesList, calldata and mQuickLanchApps, and every launch path calls
 * BootCompleteReceiver.StopService before startActivity.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.os.Environment;
import android.provider.CallLog;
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
import java.util.Map;

/**
 * One object serves as click listener for the six toggle buttons, the call-history items and the
 * quick-launch items, so each adapter reports clicks back into this instance.
 */
public class FirstViewClass implements View.OnClickListener, ItemCallClickLister, ItemQuickLanchClick {

    ScrollView scrollView1;
    ListView NotificationListview;
    /**
     * Holds the notifications currently shown. Each NotificationReceiver broadcast replaces it
     * whole, and item clicks and swipe-dismiss positions index into it.
     */
    ArrayList<Notification> list;
    NotificationAdapter notificationAdapter;
    RecentAppAdapterRecaycle mAdapter;
    LinearLayout linotherOptions;
    /**
     * Copy of the system accelerometer_rotation setting: 1 means on, any other value is treated as
     * off. InitView reads it once and the rotation button flips it.
     */
    private int rotate;
    /**
     * Static, so an open torch camera is shared by all instances; a non-null value means the torch
     * is on and this class holds the camera.
     */
    static Camera cam;
    Context mContext;
    ImageButton ivWifi, ivbluetooth, ivflash, ivCamera, ivCalculator;
    ImageView ivbrightness;

    private TrackGPS gps;
    double longitude;
    double latitude;

    ImageView iv_weathericon, iv_refresh;
    CustomTextView tv_cityName, tv_weather, tv_weather_type;
    private FileOperation fileOperation;
    ConnectionDetector cd;
    LinearLayout linRecentApp, lin_weatherview, linCallHistory, lin_camera_img, lin_quick_lunch;
    RecyclerView mRecyclerView, mRecyclerViewCallHistory, mRecyclerViewCameraImg, mRecyclerViewQuickLanch;
    CallHistoryAdapterRecaycle mCallHistoryAdapterRecaycle;
    CameraImagesAdapter mCameraImagesAdapter;
    QuickLanchAppAdapter mQuickLanchAdapter;
    /**
     * Filled by the recursive DCIM walk on a background thread, then reversed and handed to the
     * image adapter; image clicks index into it. Nothing in this class clears it.
     */
    private ArrayList<MediaFileListModel> FilesList = new ArrayList<>();
    /**
     * One entry per distinct cached contact name taken from outgoing calls, in cursor order
     * (newest first); onCallClick indexes into it.
     */
    ArrayList<CallHistory> calldata = new ArrayList<>();
    /**
     * Set once in InitView and again on each refresh tap; it decides whether a weather request is
     * sent.
     */
    Boolean isInternetPresent = false;
    ArrayList<PackageInfiObj> mQuickLanchApps = new ArrayList<>();

    public FirstViewClass(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Weather values kept as text with a default of "0" until a successful reply; only temp is
     * shown, through setWeatherText.
     */
    String temp = "0";
    String tempMax = "0";
    String tempMin = "0";

    /**
     * Turns one image file into a list model: name, absolute path, parent folder name and path,
     * size text, last-modified date and extension.
     */
    private MediaFileListModel FileDetails(File file) {
        MediaFileListModel mediaFileListModel = new MediaFileListModel();
        // To get Name of file
        mediaFileListModel.setFileName(file.getName());
        // To get path of file
        mediaFileListModel.setFilePath(file.getAbsolutePath());
        // To get Parent Directory name
        File parentFile = new File(file.getParent());
        mediaFileListModel.setParentDirectory(parentFile.getName());
        mediaFileListModel.setParentDirectoryPath(parentFile.getPath());
        //To get Size of file in KB or mb

        try {
            File file1 = new File(file.getPath());
            // Both divisions are integer divisions and truncate: 3,500,000 bytes gives 3417 KB,
            // which is at least 1024, so 3417 / 1024 = 3 MB; 800,000 bytes gives 781 KB.
            long fileSizeInKB = file1.length() / 1024;
            String fileSize;
            if (fileSizeInKB >= 1024) {
                long fileSizeInMB = fileSizeInKB / 1024;
                fileSize = fileSizeInMB + " MB";
            } else {
                fileSize = fileSizeInKB + " KB";
            }
            mediaFileListModel.setFileSize(fileSize);
            // To get last modified time of file
            Date lastModDate = new Date(file1.lastModified());
            mediaFileListModel.setFileCreatedTime(lastModDate.toString());
            mediaFileListModel.setFileCreatedTimeDate(lastModDate);
        } catch (Exception e) {
            // If reading the length or the date throws, the size becomes "unknown" and both date
            // fields stay unset.
            mediaFileListModel.setFileSize("unknown");
        }
        // To get type of file
        String path = file.toString();
        // The extension is everything after the last dot in the full path, so "/DCIM/a.JPG" gives
        // "JPG". With no dot, lastIndexOf returns -1 and the whole path is used.
        mediaFileListModel.setFileType(path.substring(path.lastIndexOf(".") + 1));
        return mediaFileListModel;

    }

    /**
     * Binds every view of the inflated page and starts its data sources. It must run before the
     * page is shown, and FirstViewClass(ViewGroup) calls it before attaching the view. It
     * registers two receivers, which the detach listener removes.
     */
    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    private void InitView(View view) {
        cResolver = mContext.getContentResolver();
        scrollView1 = (ScrollView) view.findViewById(R.id.scrollView1);
        scrollView1.setVerticalScrollBarEnabled(false);
        scrollView1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        NotificationListview = (ListView) view.findViewById(R.id.listview);
        // Run before any adapter is set; NotificationReceiver calls it again after each adapter
        // swap.
        Utils.setListViewHeightBasedOnChildren(NotificationListview);
        linRecentApp = (LinearLayout) view.findViewById(R.id.lin_recentapp);
        linCallHistory = (LinearLayout) view.findViewById(R.id.lin_call_history);
        linotherOptions = (LinearLayout) view.findViewById(R.id.otherOptions);
        lin_quick_lunch = (LinearLayout) view.findViewById(R.id.lin_quick_lunch);
        lin_camera_img = (LinearLayout) view.findViewById(R.id.lin_camera_img);
        lin_weatherview = (LinearLayout) view.findViewById(R.id.lin_weatherview);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_recentapp_list);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerViewCallHistory = (RecyclerView) view.findViewById(R.id.list_call_history);
        mRecyclerViewCallHistory.setHasFixedSize(true);

        mRecyclerViewQuickLanch = (RecyclerView) view.findViewById(R.id.list_quick_lanch_app);
        mRecyclerViewQuickLanch.setHasFixedSize(true);

        mRecyclerViewCameraImg = (RecyclerView) view.findViewById(R.id.list_camera_img);
        mRecyclerViewCameraImg.setHasFixedSize(true);

        // All four lists scroll sideways and are not reversed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewCallHistory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewQuickLanch.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewCameraImg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        tv_cityName = (CustomTextView) view.findViewById(R.id.tv_cityName);
        tv_weather_type = (CustomTextView) view.findViewById(R.id.tv_weather_type);
        tv_weather = (CustomTextView) view.findViewById(R.id.tv_weather);
        iv_weathericon = (ImageView) view.findViewById(R.id.iv_weathericon);
        iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh);
        ivWifi = (ImageButton) view.findViewById(R.id.ivwifi);
        ivbluetooth = (ImageButton) view.findViewById(R.id.ivbluetooth);
        ivflash = (ImageButton) view.findViewById(R.id.ivflash);
        ivCamera = (ImageButton) view.findViewById(R.id.ivcamera);
        ivCalculator = (ImageButton) view.findViewById(R.id.ivCalculator);
        ivbrightness = (ImageView) view.findViewById(R.id.ivbrightness);
        // The whole toggle row hides only when all six preferences are false. Each key defaults to
        // true, so with nothing saved every button shows.
        if (!PreferenceHelper.getBooleanValue(mContext, "isWifi", true) && !PreferenceHelper.getBooleanValue(mContext, "isbluethooth", true)
                && !PreferenceHelper.getBooleanValue(mContext, "isbrightness", true) && !PreferenceHelper.getBooleanValue(mContext, "isflash", true)
                && !PreferenceHelper.getBooleanValue(mContext, "iscalculator", true) && !PreferenceHelper.getBooleanValue(mContext, "iscamera", true)) {
            linotherOptions.setVisibility(View.GONE);
        } else {
            linotherOptions.setVisibility(View.VISIBLE);
        }
        // Each button then shows or hides on its own key, with the same keys and defaults as the
        // row check above.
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
        // All six buttons share this object as listener, and onClick tells them apart by view id.
        ivWifi.setOnClickListener(this);
        ivbluetooth.setOnClickListener(this);
        ivflash.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivbrightness.setOnClickListener(this);
        ivCalculator.setOnClickListener(this);


        try {
            ContentResolver localContentResolver = cResolver;
            // getInt without a default throws SettingNotFoundException when the key is absent. In
            // that case rotate stays 0 and setRotateImg is skipped, so the button keeps its layout
            // icon.
            rotate = android.provider.Settings.System.getInt(localContentResolver, "accelerometer_rotation");
            setRotateImg();
        } catch (Settings.SettingNotFoundException localSettingNotFoundException) {
            localSettingNotFoundException.printStackTrace();
        }
        // These set the Wi-Fi and Bluetooth selected states and the brightness icon from the
        // current system state. getBrightness's return value is not needed here.
        checkWififonOff();
        checkBluethoothOnoff();
        getBrightness();
        fileOperation = new FileOperation(mContext);
        cd = new ConnectionDetector(mContext);
        // The connection is checked once here; the refresh button checks it again on each tap.
        isInternetPresent = cd.isConnectingToInternet();
        gps = new TrackGPS(mContext);

        // check if GPS enabled
        if (gps.canGetLocation()) {
            // Coordinates are saved in preferences and in LockScreenActivity's static fields.
            // GetAddData builds its URL from the static fields, so they must be set before the
            // task runs.
            longitude = gps.getLongitude();
            latitude = gps.getLatitude();

            PreferenceHelper.setValue(mContext, "PRF_CURRENT_LONGITUDE", Double.toString(longitude));
            PreferenceHelper.setValue(mContext, "PRF_CURRENT_LATITUDE", Double.toString(latitude));
            LockScreenActivity.currentLat = String.valueOf(latitude);
            LockScreenActivity.currentLongi = String.valueOf(longitude);
            // Weather is requested only with a connection. Without a connection, or without a
            // location, the weather block hides.
            if (isInternetPresent) {
                new GetAddData().execute(new String[0]);
            } else {
                lin_weatherview.setVisibility(View.GONE);

            }
        } else {
            // can't get location
            // GPS or Network is not enabled
            lin_weatherview.setVisibility(View.GONE);

        }

        // Registered only when the preference allows, and the default is true. nReceiver stays
        // null otherwise, which the detach listener checks before unregistering.
        if (PreferenceHelper.getBooleanValue(mContext, "isNotification", true)) {

            nReceiver = new FirstViewClass.NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NLService.SET_NOTIFICATION);
            mContext.registerReceiver(nReceiver, filter);
        }

        // On API 18 and later, broadcasts a GET_NOTIFICATION request with command "list".
        // NotificationReceiver, when registered, listens for SET_NOTIFICATION broadcasts that
        // carry a "data" list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Intent in = new Intent(NLService.GET_NOTIFICATION);
            in.putExtra("command", "list");
            mContext.sendBroadcast(in);
        }
        getCallDetails();
        getQuickLanchApps();
        // The DCIM walk can be slow, so it runs in the background; its result is shown in
        // GetGalleryData.showFiles.
        new GetGalleryData().execute(new String[0]);

        CustomTextView timeView = (CustomTextView) view.findViewById(R.id.tvTime);
        CustomTextView dateView = (CustomTextView) view.findViewById(R.id.tvDate);
        CustomTextView amPMView = (CustomTextView) view.findViewById(R.id.tvAmPm);

        // The system sends TIME_TICK once a minute to receivers registered in code. The setter
        // below fills the views now instead of waiting for the first tick.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        timeChangeReceiver = new TimeChangeReceiver(timeView, dateView,
                amPMView);
        mContext.registerReceiver(timeChangeReceiver, filter);
        TimeAndDateSetter timeAndDateSetter = new TimeAndDateSetter(mContext, timeView, dateView,
                amPMView);
        timeAndDateSetter.setTimeAndDate(mContext);

        NotificationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // position indexes the list that the last NotificationReceiver broadcast set.
                final String packagename = list.get(position).getPackageName();
                if (appIsInstalled(packagename)) {
                    Intent i;
                    try {
                        PackageManager manager = mContext.getPackageManager();
                        // getLaunchIntentForPackage returns null for a package with no launchable
                        // activity. The setFlags call then throws, the empty catch swallows it,
                        // and the tap does nothing.
                        i = manager.getLaunchIntentForPackage(packagename);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BootCompleteReceiver.StopService(mContext);
                        mContext.startActivity(i);

                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(mContext, "App not installed on the device.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Every row can be swiped away; dismissing removes the row through the adapter and
        // refreshes the list view.
        NotificationListview.setOnTouchListener(new SwipeDismissListViewTouchListener(NotificationListview,
                new SwipeDismissListViewTouchListener.DismissCallbacks() {
                    @Override
                    public boolean canDismiss(int position) {
                        return true;
                    }

                    @Override
                    public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                        // Positions arrive from highest to lowest, so removing higher rows first
                        // keeps the lower indices valid.
                        for (int position : reverseSortedPositions) {
                            notificationAdapter.remove(list.get(position));
                        }
                        notificationAdapter.notifyDataSetChanged();
                    }
                }));

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The connection is checked again at each tap.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // The spin runs until GetAddData.showWeather clears it when the request
                    // returns.
                    Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_indefinitely);
                    rotation.setDuration(500);
                    iv_refresh.startAnimation(rotation);
                    new GetAddData().execute(new String[0]);
                } else {
                    lin_weatherview.setVisibility(View.GONE);


                }

            }
        });


    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false.
     * isAppInstalledOrNot does the same check.
     */
    @SuppressLint("WrongConstant")
    private boolean appIsInstalled(String packagename) {
        try {
            mContext.getPackageManager().getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The button is selected only when an adapter exists and is enabled; a device with no adapter
     * shows it unselected.
     */
    private void checkBluethoothOnoff() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                this.ivbluetooth.setSelected(true);
            } else {
                this.ivbluetooth.setSelected(false);
            }
        } else {
            this.ivbluetooth.setSelected(false);
        }
    }

    /**
     * Selection follows whether Wi-Fi is connected, not just enabled.
     */
    @SuppressLint("WrongConstant")
    private void checkWififonOff() {

        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null. The resulting exception is caught and leaves the
            // button state unchanged.
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo.isConnected()) {
                this.ivWifi.setSelected(true);
            } else {
                this.ivWifi.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads SCREEN_BRIGHTNESS (0 to 255), picks one of three icons by thirds and returns the
     * level, or 0 if the read throws.
     */
    private int getBrightness() {
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            int previousBrightnessLevel = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);

            // brightness ranges from 0 (minimum) to 255 (maximum)

            if (previousBrightnessLevel > 0
                    && previousBrightnessLevel <= 85) {
                // Example: a level of 100 is above 85 and at most 170, so it gets brightness_50. A
                // level of 0 matches no branch and leaves the icon unchanged.
                ivbrightness.setImageResource(R.drawable.brightness_00);
            } else if (previousBrightnessLevel > 85
                    && previousBrightnessLevel <= 170) {
                ivbrightness.setImageResource(R.drawable.brightness_50);
            } else if (previousBrightnessLevel > 170
                    && previousBrightnessLevel <= 255) {
                ivbrightness.setImageResource(R.drawable.brightness_100);
            }
            return Math.round(previousBrightnessLevel);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return 0;
    }

    /**
     * Fills the call-history strip from the system call log, keeping only outgoing calls with one
     * entry per contact name.
     */
    @SuppressLint("WrongConstant")
    private void getCallDetails() {

        HashMap<String, CallHistory> mapping = new HashMap<String, CallHistory>();
        // Without READ_CALL_LOG it returns before touching any view, so the section keeps its
        // layout visibility.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Sorting by date descending puts the newest call first, so the de-duplication below keeps
        // each contact's latest call.
        final Cursor cursor = mContext.getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{
                        CallLog.Calls._ID,
                        CallLog.Calls.NUMBER,
                        CallLog.Calls.DATE,
                        CallLog.Calls.DURATION,
                        CallLog.Calls.TYPE,
                        CallLog.Calls.CACHED_NAME
                }, null, null, CallLog.Calls.DATE + " DESC");
        int name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String callUserID = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
                String callUserNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                String callUserName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                int callUserType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                // Only OUTGOING_TYPE builds an entry; incoming, missed and any other types add
                // nothing.
                switch (callUserType) {
                    case CallLog.Calls.INCOMING_TYPE:
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        CallHistory history = new CallHistory();
                        history.setName(callUserName);
                        history.setNumber(callUserNumber);


                        // Entries without a cached name are dropped, and a repeated name is
                        // skipped. Example: outgoing calls to contact A at 10:00 and 09:00 keep
                        // only the 10:00 one.
                        if (callUserName != null && !mapping.containsKey(callUserName)) {
                            mapping.put(callUserName, history);
                            calldata.add(history);
                        }
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        break;
                }
            } while (cursor.moveToNext());
            // The adapter and its click listener are set up even when the list is empty, but the
            // adapter is attached only when entries exist.
            mCallHistoryAdapterRecaycle = new CallHistoryAdapterRecaycle(mContext, calldata);
            if (calldata.size() > 0) {
                mRecyclerViewCallHistory.setAdapter(mCallHistoryAdapterRecaycle);
            } else {
                linCallHistory.setVisibility(View.GONE);
            }
            mCallHistoryAdapterRecaycle.setClickListener(this);
        } else {
            // An empty call log hides the section.
            linCallHistory.setVisibility(View.GONE);
        }
        // The cursor is closed on both the empty and the filled path.
        cursor.close();
    }

    /**
     * Accepts only names whose extension is jpg or jpeg, in any case: "IMG.JPEG" passes and
     * "a.png" fails.
     */
    private boolean isValidFile(File file) {

        String path = file.getName();
        // A name without a dot is compared whole, so a file named just "jpg" also passes.
        String fileType = path.substring(path.lastIndexOf(".") + 1);
        if (fileType.equalsIgnoreCase("jpg")) {
            return true;
        } else if (fileType.equalsIgnoreCase("jpeg")) {
            return true;
        }
        return false;
    }

    /**
     * Turns Bluetooth on or off based on the button's current selection rather than on the
     * adapter's state.
     */
    private void setBluethoothonOff() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no adapter, and the tap does nothing.
        if (bluetoothAdapter == null) {
            return;
        }
        // enable and disable only start the change, and the selection flips at once without
        // waiting for the result.
        if (this.ivbluetooth.isSelected()) {
            bluetoothAdapter.disable();
            this.ivbluetooth.setSelected(false);
        } else {
            bluetoothAdapter.enable();
            this.ivbluetooth.setSelected(true);
        }
    }

    /**
     * Writes the screen brightness (0 to 255) and updates the icon. fLevel is rounded before it is
     * written.
     */
    private void setBrightness(float fLevel) {
        try {
            // The setting is written only where the app may change system settings; the icon below
            // updates in either case.
            if (isStoragePermissionGranted2()) {
                ContentResolver cResolver = mContext.getContentResolver();
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
                        Math.round(fLevel));
            }

            // Same thresholds as getBrightness: 20 gets brightness_00, 128 gets brightness_50 and
            // 250 gets brightness_100.
            if (fLevel > 0
                    && fLevel <= 85) {
                ivbrightness.setImageResource(R.drawable.brightness_00);
            } else if (fLevel > 85
                    && fLevel <= 170) {
                ivbrightness.setImageResource(R.drawable.brightness_50);
            } else if (fLevel > 170
                    && fLevel <= 255) {
                ivbrightness.setImageResource(R.drawable.brightness_100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the torch through the Camera API; the static cam field records whether it is on.
     */
    private void setOnOffFlash() {
        // A held camera means the torch is on, so this branch stops the preview, releases the
        // camera and clears the field to turn it off.
        if (cam != null) {
            try {
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    cam.stopPreview();
                    cam.release();
                    cam = null;
                    ivflash.setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isStoragePermissionGranted()) {
            try {
                if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    // Camera.open opens the first back-facing camera. The torch mode is set and
                    // preview started on a throwaway SurfaceTexture to keep the light on, and a
                    // failing setPreviewTexture is ignored.
                    cam = Camera.open();
                    Camera.Parameters p = cam.getParameters();
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    cam.setParameters(p);
                    try {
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

    }

    /**
     * rotate 1 gets ic_tool_rotate_portiat and any other value gets ic_tool_rotate_autorotate;
     * onClick uses the same pairing.
     */
    private void setRotateImg() {

        if (rotate == 1) {
            ivCalculator.setImageResource(R.drawable.ic_tool_rotate_portiat);
        } else {
            ivCalculator.setImageResource(R.drawable.ic_tool_rotate_autorotate);
        }

    }

    /**
     * Finds a drawable named "lg_" plus the icon code by name, so the code "10n" looks up lg_10n.
     */
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    public static void setWeatherIcon(Context context, String aIcon,
                                      ImageView aImg) {
        int id = context.getResources().getIdentifier("lg_" + aIcon,
                "drawable", context.getPackageName());
        // getIdentifier returns 0 when no such drawable exists, and lg_01d is shown instead.
        if (id == 0)
            aImg.setBackgroundResource(R.drawable.lg_01d);
        else
            aImg.setBackground(context.getResources().getDrawable(id));
    }

    private void setWeatherText() {
        // intValue drops the fraction, so a converted value of 21.8 shows as "21°C".
        tv_weather.setText(TempUnitConverter.convertToCelsius(temp).intValue() + "°C");

    }

    /**
     * Switches Wi-Fi to the opposite of the button's selection and marks the button to match.
     */
    private void setWifiOnOff() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Selection comes from checkWififonOff's connection test, so Wi-Fi that is on but not
        // connected is treated as off, and the tap switches it on.
        boolean isOn = !this.ivWifi.isSelected();
        wifiManager.setWifiEnabled(isOn);
        this.ivWifi.setSelected(isOn);
    }

    /**
     * Shares the class name but is a method that returns a ViewGroup. It wraps the inflated
     * fragment_first in two vertical LinearLayouts that fill the parent. InitView runs before the
     * view is attached, and the root is added to the given container and returned.
     */
    @SuppressLint("WrongConstant")
    public ViewGroup FirstViewClass(ViewGroup viewGroup) {
        //root view
        LinearLayout root = new LinearLayout(viewGroup.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp);

        LinearLayout main_layout = new LinearLayout(viewGroup.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //inflating our view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_first, null, false);

        //some initialization
        InitView(view);
        // The view is inflated without a parent, so its layout params come from main_layout once
        // it is added here.
        main_layout.addView(view);
        main_layout.setLayoutParams(params);
        root.addView(main_layout);
        // The container owns the root from here on, and detaching the root ends this page's
        // receivers.
        viewGroup.addView(root);
        // The receivers go when the page leaves the window, as the pager drops it or the overlay
        // closes; a page that comes back is built anew.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The time receiver is always registered in InitView, so it is removed without a
                // check; the notification receiver exists only if its preference allowed it.
                mContext.unregisterReceiver(timeChangeReceiver);
                if (nReceiver != null) {
                    mContext.unregisterReceiver(nReceiver);
                }
            }
        });
        return root;
    }

    /**
     * Created in InitView only when the notification preference is on; otherwise it stays null.
     */
    private NotificationReceiver nReceiver;
    private TimeChangeReceiver timeChangeReceiver;
    /**
     * Set at the start of InitView and used there to read the rotation setting.
     */
    private ContentResolver cResolver;

    /**
     * Each broadcast replaces list with the "data" extra and builds a new adapter. Positions from
     * clicks and swipes therefore always refer to the latest broadcast.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // After the swap, the list view's height is set again, as in InitView.
            list = arg1.getParcelableArrayListExtra("data");
            notificationAdapter = new NotificationAdapter(arg0, list);

            NotificationListview.setAdapter(notificationAdapter);
            Utils.setListViewHeightBasedOnChildren(NotificationListview);
        }
    }

    /**
     * Depth-first walk that appends every accepted image under f to FilesList. It runs on the
     * AsyncTask thread.
     */
    public void getAllFile(File f) {
        File[] files;
        // listFiles returns null for a path that is not a readable directory, which ends that
        // branch.
        files = f.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    getAllFile(files[i]);
                } else {
                    boolean booleanType = isValidFile(files[i]);
                    if (booleanType) {
                        FilesList.add(FileDetails(files[i]));
                    }
                }
            }
        }
    }

    /**
     * Raw AsyncTask: doInBackground walks DCIM off the UI thread, and onPostExecute shows the
     * results on it. The task also handles image clicks.
     */
    private class GetGalleryData extends AsyncTask implements ItemImageClickListener {

        protected String loadFiles(String... sUrl) {
            // Scans the DCIM folder of primary external storage, including all subfolders.
            File root = new File(Environment.getExternalStorageDirectory() + "/DCIM");
            getAllFile(root);
            // showFiles does not use the returned text.
            return "sdfsdf";
        }

        @SuppressLint("WrongConstant")
        protected void showFiles(String data) {
            Log.e("TAG", "onPostExecute: " + FilesList.size());
            ArrayList<MediaFileListModel> filiListByDate = new ArrayList<>();

            // Reversal flips the walk order. listFiles gives no guaranteed order, so this is not a
            // sort by date.
            Collections.reverse(FilesList);
            mCameraImagesAdapter = new CameraImagesAdapter(mContext, FilesList);
            mRecyclerViewCameraImg.setAdapter(mCameraImagesAdapter);
            if (FilesList.size() > 0) {
                lin_camera_img.setVisibility(View.VISIBLE);
            } else {
                lin_camera_img.setVisibility(View.GONE);
            }
            // Click positions index into FilesList as shown after the reversal.
            mCameraImagesAdapter.setClickListener(this);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadFiles((String[]) objects);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Object objects) {
            showFiles((String) objects);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onImageViewClick(View view, int position) {
            // The authority passed to getUriForFile must match a FileProvider declared in the app
            // manifest, or the call throws IllegalArgumentException.
            final Uri path = FileProvider.getUriForFile(mContext, "app.photo.video.editor.pipscreenlock.provider", new File(FilesList.get(position).getFilePath().toString()));

            // Asks the media scanner to index the file, and the completion callback does nothing.
            MediaScannerConnection.scanFile(mContext, new String[]{FilesList.get(position).getFilePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });

            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the receiving viewer read the content Uri without storage permission of its
                // own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(path);
                BootCompleteReceiver.StopService(mContext);

                mContext.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Places a call to the tapped outgoing-call entry.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onCallClick(View view, int position) {
        // Clears isLockOpen and calls startLockService, then calls StopService, in that order,
        // before the call starts.
        PreferenceHelper.setBooleanValue(mContext, "isLockOpen", false);
        BootCompleteReceiver.startLockService(mContext);
        String Number = calldata.get(position).getNumber();
        // ACTION_CALL dials at once with no confirmation screen and needs the CALL_PHONE
        // permission; it is not in any try block.
        Intent call = new Intent(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + Number));
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BootCompleteReceiver.StopService(mContext);
        mContext.startActivity(call);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // Dispatches by view id; an unknown id does nothing.
        switch (view.getId()) {
            case R.id.ivwifi:
                setWifiOnOff();
                break;
            case R.id.ivflash:
                setOnOffFlash();
                break;
            case R.id.ivbluetooth:
                setBluethoothonOff();
                break;
            case R.id.ivbrightness:
                // Each tap moves through three levels: 85 or less goes to 128, 86 to 170 goes to
                // 250, and 171 to 255 goes to 20. A level of 0 or a failed read goes to 128. Each
                // getBrightness call rereads the setting and resets the icon.
                if (getBrightness() <= 85) {
                    setBrightness(128);
                } else if (getBrightness() > 85 && getBrightness() <= 170) {
                    setBrightness(250);
                } else if (getBrightness() > 170 && getBrightness() <= 255) {
                    setBrightness(20);
                }

                break;
            case R.id.ivCalculator:
                // The button flips accelerometer_rotation between 1 and 0 and keeps rotate and the
                // icon in step. On API 23 and later, putInt throws SecurityException unless the
                // app may write system settings.
                if (rotate == 1) {
                    android.provider.Settings.System.putInt(mContext.getContentResolver(), "accelerometer_rotation", 0);
                    ivCalculator.setImageResource(R.drawable.ic_tool_rotate_autorotate);
                    rotate = 0;
                } else {
                    android.provider.Settings.System.putInt(mContext.getContentResolver(), "accelerometer_rotation", 1);
                    ivCalculator.setImageResource(R.drawable.ic_tool_rotate_portiat);
                    rotate = 1;
                }
                break;
            case R.id.ivcamera:
                // Opens any camera app that handles IMAGE_CAPTURE; NEW_TASK is needed because
                // mContext may not be an Activity.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BootCompleteReceiver.StopService(mContext);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Returns whether the CAMERA permission is granted on API 23 and later, and true below that,
     * where permissions are granted at install. Only the torch code calls it.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * On API 23 and later, returns whether the app may write system settings, which setBrightness
     * requires; below that it returns true.
     */
    public boolean isStoragePermissionGranted2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(mContext)) {
                return true;
            } else {

                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Raw AsyncTask: fetchWeather runs in the background and showWeather runs on the UI thread
     * with its result.
     */
    private class GetAddData extends AsyncTask {

        protected String fetchWeather(String... sUrl) {
            Log.e("TAG", "doInBackground: " + LockScreenActivity.currentLat + " > " + LockScreenActivity.currentLongi);
            // Asks OpenWeatherMap's current-weather endpoint for the coordinates set by InitView
            // in LockScreenActivity, and returns the text fileOperation.finish() gives back.
            fileOperation.UploadModuleInitializeGET("https://api.openweathermap.org/data/2.5/weather?lat=" + LockScreenActivity.currentLat + "&lon=" + LockScreenActivity.currentLongi + "&cnt=10&appid=YOUR_OPENWEATHERMAP_APP_ID");
            return fileOperation.finish();
        }

        @SuppressLint("WrongConstant")
        protected void showWeather(String data) {
            Log.e("TAG", "onPostExecute: " + data);
            // Any reply, good or failed, stops the refresh spin.
            iv_refresh.clearAnimation();
            try {
                // Any failure is caught and leaves the weather views as they were: null data,
                // malformed JSON, a missing field or an empty weather list.
                SingleWeatherModel singleWeatherModel = new Gson().fromJson(new String(data), SingleWeatherModel.class);
                // Only a "200" code fills and shows the weather block; any other code changes
                // nothing.
                if (singleWeatherModel.getCod().equalsIgnoreCase("200")) {
                    lin_weatherview.setVisibility(View.VISIBLE);
                    temp = singleWeatherModel.getMain().getTemp();
                    tempMax = singleWeatherModel.getMain().getTemp_max();
                    tempMin = singleWeatherModel.getMain().getTemp_min();
                    setWeatherText();

                    tv_cityName.setText(singleWeatherModel.getName());
                    // Description and icon come from the first entry of the weather list.
                    tv_weather_type.setText(singleWeatherModel.getWeather().get(0).getDescription());
                    setWeatherIcon(mContext, singleWeatherModel.getWeather().get(0).getIcon(), iv_weathericon);
                    lin_weatherview.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchWeather((String[]) objects);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Object objects) {
            showWeather((String) objects);
        }
    }

    /**
     * Fills the quick-launch strip from a JSON map saved under PRF_QUICK_LANCH_APPS. Entries whose
     * app is no longer installed, or whose status is false, are skipped.
     */
    @SuppressLint("WrongConstant")
    public void getQuickLanchApps() {
        String savedJson = PreferenceHelper.getFromUserDefaults(mContext, "PRF_QUICK_LANCH_APPS");

        // An empty saved value hides the strip.
        if (savedJson.isEmpty() || savedJson.equals("")) {
            lin_quick_lunch.setVisibility(View.GONE);
        } else {
            // The list order follows the map's iteration order.
            Map<String, PackageInfiObj> map = PreferenceHelper.GetData(savedJson);
            mQuickLanchApps = new ArrayList<>();
            for (Map.Entry<String, PackageInfiObj> entry : map.entrySet()) {
                String key = entry.getKey();
                PackageInfiObj packageInfiObj = entry.getValue();
                // Installed entries whose status is false are also left out.
                if (isAppInstalledOrNot(packageInfiObj.getAppsPackagename())) {
                    if (packageInfiObj.getStatus()) {
                        mQuickLanchApps.add(packageInfiObj);
                    }
                }
            }
            // The adapter and its click listener are set even when no app qualifies, but it is
            // attached only when at least one does.
            mQuickLanchAdapter = new QuickLanchAppAdapter(mContext, mQuickLanchApps);
            if (mQuickLanchApps.size() > 0) {
                mRecyclerViewQuickLanch.setAdapter(mQuickLanchAdapter);
            } else {
                lin_quick_lunch.setVisibility(View.GONE);
            }
            mQuickLanchAdapter.setClickListener(this);
        }
    }

    /**
     * Same check as appIsInstalled: true when the package manager knows the package.
     */
    @SuppressLint("WrongConstant")
    public boolean isAppInstalledOrNot(String uri) {
        PackageManager pm = mContext.getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Launches the tapped quick-launch app, or shows a toast if it is no longer installed.
     */
    @SuppressLint({"WrongConstant", "ShowToast"})
    @Override
    public void onItemQuickLanchClick(View view, int position) {
        final String packagename = mQuickLanchApps.get(position).getAppsPackagename();
        // StopService runs before the install check, so a tap on a missing app still stops the
        // service; the launch path calls it a second time.
        BootCompleteReceiver.StopService(mContext);
        if (appIsInstalled(packagename)) {
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packagename);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BootCompleteReceiver.StopService(mContext);
            mContext.startActivity(launchIntent);
        } else {
            Toast.makeText(mContext, "App not installed on the device.", Toast.LENGTH_LONG).show();
        }
    }
}

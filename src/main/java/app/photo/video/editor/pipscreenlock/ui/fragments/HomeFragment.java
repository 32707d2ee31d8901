/*
 * Builds the home screen by inflating its layout, setting each of six quick-launch tiles from a
 * stored on/off preference, and sending every tap through one onClick switch that tells views
 * apart by id. Menu rows open other activities or a store page, and most of them then try to show
 * an interstitial ad. That ad is requested when the view is created and requested again each time
 * one is closed. Tapping a tile flips its stored boolean and swaps both of its images, so the
 * screen and the preference stay in step. isServiceRunning is a static helper that scans running
 * services by class name.
 */
package app.photo.video.editor.pipscreenlock.ui.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.NewLockscreenService;
import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.ConnectionDetector;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenActivity;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenService;
import app.photo.video.editor.pipscreenlock.ui.BaseFragment;
import app.photo.video.editor.pipscreenlock.ui.activity.FavouriteAppActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.NotificationSettingActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.PIPActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.SettingActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.ThemeListActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.WeatherActivity;
import app.photo.video.editor.pipscreenlock.widgets.CustomTextView;
import app.photo.video.editor.pipscreenlock.widgets.IndicatorController;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public static boolean isCtype = true;
    Context mContext;
    CustomTextView mWeatherType, mDate, mCurrentTemperatureTextView, tv_maxmin;
    /**
     * Created in initAdmobInterstitial before the first load; the null checks in
     * loadAdmobInterstitial and showAdmobIntrestitial cover any call made before that.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * cd is created in Init, and isInternetPresent caches its answer; the weather row samples
     * connectivity again on each tap rather than trusting the value read at view creation.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    CustomTextView tv_preview;
    private ImageView iv_wifi, iv_bluethooth, iv_brightness, iv_flash, iv_calculator, iv_camera, img_wifi, img_bluethooth, img_brightness, img_flash, img_calculator, img_camera;
    private RelativeLayout rl_wifi, rl_bluethooth, rl_brightness, rl_flash, rl_calculator, rl_camera;
    LinearLayout lin_settings, lin_quick_lunch, lin_background, lin_notification, lin_app1, lin_app2, lin_weather, lin_lockscreen;
    ImageView iv_weathericon;
    FrameLayout indicatorContainer;
    protected IndicatorController mController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_home, container, false);
        // mContext is the hosting activity, so every Intent and preference access below needs the
        // fragment to be attached when the view is built.
        mContext = getActivity();

        // The ad object has to exist before loadAdmobInterstitial runs, otherwise its null check
        // skips the request and no ad can be shown until a later load.
        initAdmobInterstitial(getActivity());
        loadAdmobInterstitial();

        setHasOptionsMenu(true);

        // Init runs after mContext is assigned because it reads preferences and builds the
        // ConnectionDetector through it.
        Init(mView);
        return mView;
    }

    private void Init(View view) {
        cd = new ConnectionDetector(mContext);
        // Connectivity is sampled once here; the lin_weather case in onClick reads it again at tap
        // time.
        isInternetPresent = cd.isConnectingToInternet();

        lin_settings = view.findViewById(R.id.lin_settings);
        lin_quick_lunch = view.findViewById(R.id.lin_quick_lunch);
        lin_background = view.findViewById(R.id.lin_background);
        lin_notification = view.findViewById(R.id.lin_notification);
        lin_app1 = view.findViewById(R.id.lin_app1);
        lin_app2 = view.findViewById(R.id.lin_app2);
        lin_weather = view.findViewById(R.id.lin_weather);
        lin_lockscreen = view.findViewById(R.id.lin_lockscreen);

        /* Quick Lunch Layout */

        rl_wifi = view.findViewById(R.id.rl_wifi);
        rl_bluethooth = view.findViewById(R.id.rl_bluethooth);
        rl_brightness = view.findViewById(R.id.rl_brightness);
        rl_flash = view.findViewById(R.id.rl_flash);
        rl_calculator = view.findViewById(R.id.rl_calculator);
        rl_camera = view.findViewById(R.id.rl_camera);

        tv_preview = (CustomTextView) view.findViewById(R.id.tv_preview);

        /* Quick Lunch check marks */

        iv_wifi = view.findViewById(R.id.iv_wifi);
        iv_bluethooth = view.findViewById(R.id.iv_bluethooth);
        iv_brightness = view.findViewById(R.id.iv_brightness);
        iv_flash = view.findViewById(R.id.iv_flash);
        iv_calculator = view.findViewById(R.id.iv_calculator);
        iv_camera = view.findViewById(R.id.iv_camera);

        /* Quick Lunch icons */

        img_wifi = view.findViewById(R.id.img_wifi);
        img_bluethooth = view.findViewById(R.id.img_bluethooth);
        img_brightness = view.findViewById(R.id.img_brightness);
        img_flash = view.findViewById(R.id.img_flash);
        img_calculator = view.findViewById(R.id.img_calculator);
        img_camera = view.findViewById(R.id.img_camera);

        // Each of the six keys defaults to true when never stored, so on first run every tile
        // shows the check mark and its on icon; the same key strings are read and written in
        // onClick, so renaming one means changing both places.
        if (PreferenceHelper.getBooleanValue(mContext, "isWifi", true)) {
            iv_wifi.setImageResource(R.drawable.ic_check_marki);
            img_wifi.setImageResource(R.drawable.ic_wifi_on);
        } else {
            iv_wifi.setImageResource(R.drawable.ic_uncheck);
            img_wifi.setImageResource(R.drawable.ic_wifi_off);
        }

        if (PreferenceHelper.getBooleanValue(mContext, "isbluethooth", true)) {
            iv_bluethooth.setImageResource(R.drawable.ic_check_marki);
            img_bluethooth.setImageResource(R.drawable.ic_bluetooth_on);
        } else {
            iv_bluethooth.setImageResource(R.drawable.ic_uncheck);
            img_bluethooth.setImageResource(R.drawable.ic_bluetooth_off);
        }

        if (PreferenceHelper.getBooleanValue(mContext, "isbrightness", true)) {
            iv_brightness.setImageResource(R.drawable.ic_check_marki);
            img_brightness.setImageResource(R.drawable.brightness_50);
        } else {
            iv_brightness.setImageResource(R.drawable.ic_uncheck);
            img_brightness.setImageResource(R.drawable.brightness_off);
        }

        if (PreferenceHelper.getBooleanValue(mContext, "isflash", true)) {
            iv_flash.setImageResource(R.drawable.ic_check_marki);
            img_flash.setImageResource(R.drawable.ic_flash_on);
        } else {
            iv_flash.setImageResource(R.drawable.ic_uncheck);
            img_flash.setImageResource(R.drawable.ic_flash_off);
        }

        // This tile swaps between the autorotate and portrait icons rather than on and off ones,
        // and its else branch sets the two images in the opposite order to the others, which does
        // not change the result.
        if (PreferenceHelper.getBooleanValue(mContext, "iscalculator", true)) {
            iv_calculator.setImageResource(R.drawable.ic_check_marki);
            img_calculator.setImageResource(R.drawable.ic_tool_rotate_autorotate);
        } else {
            img_calculator.setImageResource(R.drawable.ic_tool_rotate_portiat);
            iv_calculator.setImageResource(R.drawable.ic_uncheck);
        }

        if (PreferenceHelper.getBooleanValue(mContext, "iscamera", true)) {
            iv_camera.setImageResource(R.drawable.ic_check_marki);
            img_camera.setImageResource(R.drawable.ic_camera_on);
        } else {
            iv_camera.setImageResource(R.drawable.ic_uncheck);
            img_camera.setImageResource(R.drawable.ic_camera_off);
        }

        // All tiles and menu rows share this fragment as their listener, so onClick picks the
        // action by view id; tv_preview gets its own listener below instead.
        rl_wifi.setOnClickListener(this);
        rl_bluethooth.setOnClickListener(this);
        rl_brightness.setOnClickListener(this);
        rl_flash.setOnClickListener(this);
        rl_calculator.setOnClickListener(this);
        rl_camera.setOnClickListener(this);

        lin_settings.setOnClickListener(this);
        lin_quick_lunch.setOnClickListener(this);
        lin_background.setOnClickListener(this);
        lin_notification.setOnClickListener(this);
        lin_app1.setOnClickListener(this);
        lin_app2.setOnClickListener(this);
        lin_weather.setOnClickListener(this);
        lin_lockscreen.setOnClickListener(this);

        tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ThemeListActivity.class));
            }
        });
    }

    /**
     * Sets up a single interstitial bound to the ad unit id from resources; of the overridden
     * callbacks only onAdClosed does more than call the superclass.
     */
    private void initAdmobInterstitial(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requests the next ad as soon as the current one is dismissed, so isLoaded can
                // become true again before the next tap that calls showAdmobIntrestitial.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Sends a default request with no extra targeting; nothing happens if the ad object was never
     * created.
     */
    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the ad only when a load has completed; if it has not, or failed, the tap goes ahead
     * without an ad, and a failed load is not requested again here.
     */
    private void showAdmobIntrestitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        // In the navigation cases the target activity is started first and the ad shown after, so
        // the ad appears over the new screen; lin_lockscreen shows the ad first.
        switch (v.getId()) {
            case R.id.lin_settings:
                startActivity(new Intent(mContext, SettingActivity.class));
                showAdmobIntrestitial();
                break;
            case R.id.lin_quick_lunch:
                startActivity(new Intent(mContext, FavouriteAppActivity.class));
                showAdmobIntrestitial();
                break;
            case R.id.lin_background:
                Intent intent1 = new Intent(mContext, PIPActivity.class);
                // Menu1Fragment sends this same fromStart=false extra for its background row.
                intent1.putExtra("fromStart", false);
                startActivity(intent1);

                showAdmobIntrestitial();
                break;
            case R.id.lin_notification:
                // On API levels below 18 this case has no else branch, so the tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // The secure setting holds the enabled listener components as one string; a
                    // null value or one without this package name opens the system listener
                    // settings so access can be granted, otherwise the app's own notification
                    // screen opens. The test is a substring match, so any entry whose text
                    // contains the package name counts.
                    String notificationListenerString = Settings.Secure.getString(mContext.getContentResolver(), "enabled_notification_listeners");
                    String packageName = mContext.getPackageName();
                    if (notificationListenerString == null || !notificationListenerString.contains(packageName)) {
                        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));

                        showAdmobIntrestitial();
                    } else {
                        startActivity(new Intent(mContext, NotificationSettingActivity.class));

                        showAdmobIntrestitial();
                    }
                }
                break;
            case R.id.lin_app1:
                // These two log lines only report whether each lock screen service is running;
                // they do not change which store page opens.
                Log.e("TAG", "onClickLockScreenService: " + isServiceRunning(LockScreenService.class, mContext));
                Log.e("TAG", "onClickNewLockscreenService: " + isServiceRunning(NewLockscreenService.class, mContext));

                OpenApp("com.amazing.secreateapplock");
                break;
            case R.id.lin_app2:
                OpenApp("com.secretapplock.weather");
                break;
            case R.id.lin_weather:
                // Re-reads connectivity at tap time; when offline a short toast appears, and
                // neither the weather screen nor the ad is shown.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    startActivity(new Intent(mContext, WeatherActivity.class));
                    showAdmobIntrestitial();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.lin_lockscreen:
                showAdmobIntrestitial();
                startActivity(new Intent(mContext, LockScreenActivity.class));
                break;

            case R.id.rl_wifi:
                // Each tile case reads the current value with the same true default as Init,
                // writes the opposite, and swaps both images to match, so repeated taps alternate:
                // on, off, on.
                if (PreferenceHelper.getBooleanValue(mContext, "isWifi", true)) {
                    iv_wifi.setImageResource(R.drawable.ic_uncheck);
                    img_wifi.setImageResource(R.drawable.ic_wifi_off);
                    PreferenceHelper.setBooleanValue(mContext, "isWifi", false);
                } else {
                    iv_wifi.setImageResource(R.drawable.ic_check_marki);
                    img_wifi.setImageResource(R.drawable.ic_wifi_on);
                    PreferenceHelper.setBooleanValue(mContext, "isWifi", true);
                }
                break;

            case R.id.rl_bluethooth:
                if (PreferenceHelper.getBooleanValue(mContext, "isbluethooth", true)) {
                    iv_bluethooth.setImageResource(R.drawable.ic_uncheck);
                    img_bluethooth.setImageResource(R.drawable.ic_bluetooth_off);
                    PreferenceHelper.setBooleanValue(mContext, "isbluethooth", false);
                } else {
                    iv_bluethooth.setImageResource(R.drawable.ic_check_marki);
                    img_bluethooth.setImageResource(R.drawable.ic_bluetooth_on);
                    PreferenceHelper.setBooleanValue(mContext, "isbluethooth", true);
                }
                break;
            case R.id.rl_brightness:
                if (PreferenceHelper.getBooleanValue(mContext, "isbrightness", true)) {
                    iv_brightness.setImageResource(R.drawable.ic_uncheck);
                    img_brightness.setImageResource(R.drawable.brightness_off);

                    PreferenceHelper.setBooleanValue(mContext, "isbrightness", false);
                } else {
                    iv_brightness.setImageResource(R.drawable.ic_check_marki);
                    img_brightness.setImageResource(R.drawable.brightness_50);
                    PreferenceHelper.setBooleanValue(mContext, "isbrightness", true);
                }
                break;
            case R.id.rl_flash:
                if (PreferenceHelper.getBooleanValue(mContext, "isflash", true)) {
                    iv_flash.setImageResource(R.drawable.ic_uncheck);
                    img_flash.setImageResource(R.drawable.ic_flash_off);
                    PreferenceHelper.setBooleanValue(mContext, "isflash", false);
                } else {
                    iv_flash.setImageResource(R.drawable.ic_check_marki);
                    img_flash.setImageResource(R.drawable.ic_flash_on);
                    PreferenceHelper.setBooleanValue(mContext, "isflash", true);
                }
                break;
            case R.id.rl_calculator:
                if (PreferenceHelper.getBooleanValue(mContext, "iscalculator", true)) {
                    iv_calculator.setImageResource(R.drawable.ic_uncheck);
                    img_calculator.setImageResource(R.drawable.ic_tool_rotate_portiat);
                    PreferenceHelper.setBooleanValue(mContext, "iscalculator", false);
                } else {
                    iv_calculator.setImageResource(R.drawable.ic_check_marki);
                    img_calculator.setImageResource(R.drawable.ic_tool_rotate_autorotate);
                    PreferenceHelper.setBooleanValue(mContext, "iscalculator", true);
                }
                break;
            case R.id.rl_camera:
                if (PreferenceHelper.getBooleanValue(mContext, "iscamera", true)) {
                    iv_camera.setImageResource(R.drawable.ic_uncheck);
                    img_camera.setImageResource(R.drawable.ic_camera_off);
                    PreferenceHelper.setBooleanValue(mContext, "iscamera", false);
                } else {
                    iv_camera.setImageResource(R.drawable.ic_check_marki);
                    img_camera.setImageResource(R.drawable.ic_camera_on);
                    PreferenceHelper.setBooleanValue(mContext, "iscamera", true);
                }
                break;
        }
    }

    @SuppressLint("WrongConstant")
    public static boolean isServiceRunning(Class<?> serviceClass, Context mContext) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService("activity");
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Opens the store page, falling back to the web page when no store app is installed
    public void OpenApp(String package_name) {
        try {
            // If the web fallback also has no handler, that second ActivityNotFoundException is
            // not caught and reaches the caller.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The options menu flag is set again on every start, in addition to the call in
        // onCreateView.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Runs a started service that, when created, lays a full-screen portrait overlay window over other
 * apps through the WindowManager and fills it with a paged lock screen. onCreate calls AddView to
 * inflate and attach the overlay, then init to find its views and load a background bitmap. The
 * bitmap comes from a saved file path or a built-in resource, and init also makes a blurred copy
 * and gives a CustomViewPager two or three pages depending on network and location. A page-scroll
 * listener swaps the background between the sharp and blurred images. Tapping the close button
 * stops the service, and onDestroy detaches the overlay.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.BlurBuilder;
import app.photo.video.editor.pipscreenlock.extra.ConnectionDetector;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.extra.TrackGPS;
import app.photo.video.editor.pipscreenlock.widgets.CustomViewPager;

import java.io.File;

public class LockScreenService extends Service implements View.OnClickListener {
    public View linearLayout;
    public RelativeLayout lin_main;
    public WindowManager windowManager;
    RelativeLayout lin_swipview;
    ImageView ivBgview;
    View view1;
    /**
     * simpleBitmap is the blur source and newsimpleBitmap the sharp image on screen; each is
     * decoded separately from the same source, and both stay null when the saved file is missing.
     */
    Bitmap simpleBitmap, newsimpleBitmap, blurBitmap;
    String imgPIPPath;
    Context mContext;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Page count handed to the pager adapter; init sets it to 3 only when a network connection and
     * a location fix are both available, otherwise to 2.
     */
    public int totalSlideNo = 3;
    private CustomViewPager pager;

    /**
     * Must run before init, which looks up every view inside linearLayout. The WindowManager is
     * fetched only on the first call and then reused.
     */
    private void AddView() {
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated with no parent because the window manager, not a view hierarchy, hosts it once
        // addView runs below.
        this.linearLayout = (ViewGroup) layoutInflater.inflate(R.layout.activtiy_lock, null);
        // TYPE_SYSTEM_ERROR is a system window type that sits above ordinary application windows
        // and needs the overlay permission; MATCH_PARENT with FLAG_LAYOUT_NO_LIMITS lets it cover
        // the bar areas, and TRANSLUCENT keeps transparency in the images.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_SYSTEM_ERROR, LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, PixelFormat.TRANSLUCENT);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        // Immersive sticky hides the status and navigation bars; an edge swipe reveals them
        // briefly and they hide again by themselves.
        this.linearLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        this.linearLayout.findViewById(R.id.btn_close).setOnClickListener(this);
        // From here the overlay stays on screen until onDestroy or onUnbind calls removeView on
        // it.
        this.windowManager.addView(this.linearLayout, layoutParams);
    }

    private TrackGPS gps;
    double longitude, latitude;

    private void init() {
        View view = this.linearLayout.findViewById(R.id.btn_close);

        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();

        ivBgview = (ImageView) linearLayout.findViewById(R.id.blurred_image);
        view1 = linearLayout.findViewById(R.id.view_1);
        lin_main = (RelativeLayout) linearLayout.findViewById(R.id.lin_main);
        // Index of the built-in background, 0 when none is saved; it is used only when no custom
        // file path is stored.
        int i = PreferenceHelper.getIntValue(mContext, "PRF_BACKGROUND_NO", 0);

        imgPIPPath = PreferenceHelper.getValue(mContext, "PRF_FILE_PATH", "");


        if ((PreferenceHelper.getValue(mContext, "PRF_FILE_PATH", "")).isEmpty()) {
            simpleBitmap = BitmapFactory.decodeResource(getResources(), LockScreenActivity.getLockScreenBG(mContext, String.valueOf(i)));
            newsimpleBitmap = BitmapFactory.decodeResource(getResources(), LockScreenActivity.getLockScreenBG(mContext, String.valueOf(i)));
        } else {
            File imgFile = new File(imgPIPPath);
            Uri mImageUri = Uri.fromFile(imgFile);
            // A stored path whose file is gone only shows a toast; the bitmaps stay null and the
            // steps below carry on with them.
            if (!imgFile.exists()) {
                Toast.makeText(getApplicationContext(), "Problem in file", Toast.LENGTH_LONG).show();
            } else {
                simpleBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                newsimpleBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            }
        }
        // BlurBuilder runs only on API 18 and up; on older devices blurBitmap is the sharp source
        // itself, so the sharp and blurred pages look the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blurBitmap = BlurBuilder.blur(LockScreenService.this, simpleBitmap);
        } else {
            blurBitmap = simpleBitmap;
        }

        // A third page needs both a network connection and a location fix; the fix is saved to
        // preferences and to the static fields of LockScreenActivity.
        if (isInternetPresent) {
            gps = new TrackGPS(mContext);
            if (gps.canGetLocation()) {
                totalSlideNo = 3;
                longitude = gps.getLongitude();
                latitude = gps.getLatitude();
                PreferenceHelper.setValue(mContext, "PRF_CURRENT_LONGITUDE", Double.toString(longitude));
                PreferenceHelper.setValue(mContext, "PRF_CURRENT_LATITUDE", Double.toString(latitude));
                LockScreenActivity.currentLat = String.valueOf(latitude);
                LockScreenActivity.currentLongi = String.valueOf(longitude);
            } else {
                totalSlideNo = 2;
            }
        } else {
            totalSlideNo = 2;
        }
        lin_swipview = (RelativeLayout) linearLayout.findViewById(R.id.lin_swipview);
        lin_swipview.setVisibility(View.GONE);

        pager = (CustomViewPager) linearLayout.findViewById(R.id.viewPager);
        pager.setAdapter(new ViewPagerAdapter(totalSlideNo, pager, mContext));

        // Opens on page 1, which the scroll listener treats as the sharp page, so the sharp image
        // is set here to match.
        pager.setCurrentItem(1);
        ivBgview.setImageBitmap(newsimpleBitmap);

        // A limit equal to the page count keeps every page alive while swiping, so none is
        // rebuilt.
        pager.setOffscreenPageLimit(totalSlideNo);

        pager.setVerticalFadingEdgeEnabled(false);
        pager.setHorizontalFadingEdgeEnabled(false);
        pager.setPagingEnabled(true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reapplied on every scroll step because an edge swipe may have revealed the bars.
                pager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                // On API 24 and later the background no longer follows the page and keeps the
                // sharp image set in init.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    return;
                }

                // position is the page at the left edge during a scroll. Dragging from page 1
                // toward page 0 reports 0 at once and blurs. Dragging toward page 2 keeps
                // reporting 1 until page 2 settles, so the blur appears only then. view1 shows
                // with the blurred image and hides with the sharp one.
                if (position != 0) {
                    if (position == 1) {
                        ivBgview.setImageBitmap(newsimpleBitmap);
                        view1.setVisibility(View.GONE);

                    } else if (position == 2) {
                        ivBgview.setImageBitmap(blurBitmap);
                        view1.setVisibility(View.VISIBLE);

                    } else {
                        return;
                    }
                } else {
                    ivBgview.setImageBitmap(blurBitmap);
                    view1.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        view.setOnClickListener(this);

    }

    /**
     * Returning null means no client can bind; the service is only started and stopped.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onClick(View view) {
        // Stopping itself leads the system to call onDestroy, which takes the overlay down.
        mContext.stopService(new Intent(mContext, LockScreenService.class));
    }

    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        AddView();
        init();
    }

    public void onDestroy() {
        // Skips removal when either the window manager or the overlay was never set.
        if (!(this.windowManager == null || this.linearLayout == null)) {
            this.windowManager.removeView(this.linearLayout);
        }
        super.onDestroy();
    }

    public boolean onUnbind(Intent intent) {
        this.windowManager.removeView(this.linearLayout);
        return super.onUnbind(intent);
    }
}

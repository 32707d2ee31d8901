package app.photo.video.editor.pipscreenlock.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.photo.video.editor.pipscreenlock.BootCompleteReceiver;
import app.photo.video.editor.pipscreenlock.NewLockscreenService;
import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.TestUtil;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.services.NLService;
import app.photo.video.editor.pipscreenlock.ui.activity.MainActivity;
import app.photo.video.editor.pipscreenlock.widgets.CustomViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/**
 * The lock overlay: what starts it, the pager it shows, its background and the two ways to close it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockOverlayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void bootAndHomeStartTheLockWatcher() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(NewLockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(NewLockscreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffStartsTheOverlayWhileTheWatcherRuns() {
        ServiceController<NewLockscreenService> watcher = Robolectric.buildService(NewLockscreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        watcher.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void overlayOpensOnTheSliderWithThreePagesOnlyWhenOnlineWithAFix() throws Exception {
        setFix(true);
        LockScreenService service = overlay().get();
        assertEquals(1, views().size());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                ((WindowManager.LayoutParams) service.linearLayout.getLayoutParams()).type);
        CustomViewPager pager = (CustomViewPager) service.linearLayout.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The current page is the slider, the others are the first page and the weather page.
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById(R.id.tvSliderText).getVisibility());
        assertNotNull(service.linearLayout.findViewById(R.id.otherOptions));
        assertNotNull(service.linearLayout.findViewById(R.id.lin_city_view));
        // On a 720x1280 phone the first and weather pages fill the window, and Close covers no refresh button.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            TestUtil.screenshot(service.linearLayout, "overlay-" + page + ".png");
        }
        int fullPages = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View scroll = pager.getChildAt(i).findViewById(R.id.scrollView1);
            fullPages += scroll != null && scroll.getWidth() == 720 ? 1 : 0;
        }
        assertEquals(2, fullPages);
        View refresh = service.linearLayout.findViewById(R.id.lin_city_view).findViewById(R.id.iv_refresh);
        assertFalse(Rect.intersects(bounds(service.linearLayout, service.linearLayout.findViewById(R.id.btn_close)), bounds(service.linearLayout, refresh)));

        setFix(false);
        assertEquals(2, ((CustomViewPager) overlay().get().linearLayout.findViewById(R.id.viewPager)).getAdapter().getCount());

        setFix(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(2, ((CustomViewPager) overlay().get().linearLayout.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void backgroundIsTheChosenPictureBlurredForTheSidePages() throws Exception {
        PreferenceHelper.setIntValue(app, "PRF_BACKGROUND_NO", 2);
        LockScreenService service = overlay().get();
        assertTrue(shown(service).sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.bg_3)));

        // A saved photo, black on the left half and white on the right, wins over the number.
        Bitmap photo = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 60; y++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        File file = new File(app.getFilesDir(), "pip.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PreferenceHelper.setValue(app, "PRF_FILE_PATH", file.getAbsolutePath());
        service = overlay().get();
        assertTrue(shown(service).sameAs(photo));
        // The blurred copy is smaller and the sharp edge in the middle has become a ramp of greys.
        assertEquals(40, service.blurBitmap.getWidth());
        int grey = Color.red(service.blurBitmap.getPixel(20, 12));
        assertTrue(grey > 40 && grey < 215);
        assertEquals(Color.BLACK, service.blurBitmap.getPixel(0, 12));

        // From API 24 the pages are swiped over the sharp picture, without the dim layer.
        CustomViewPager pager = (CustomViewPager) service.linearLayout.findViewById(R.id.viewPager);
        pager.setCurrentItem(0, false);
        idle();
        assertTrue(shown(service).sameAs(photo));
        assertEquals(View.GONE, service.linearLayout.findViewById(R.id.view_1).getVisibility());

        PreferenceHelper.setValue(app, "PRF_FILE_PATH", "/no/such/file.png");
        overlay();
        assertEquals("Problem in file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeButtonAndSwipeUpOnTheSliderTakeTheOverlayDown() {
        ServiceController<LockScreenService> controller = overlay();
        controller.get().linearLayout.findViewById(R.id.btn_close).performClick();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
        assertTrue(views().isEmpty());
        // The pages' clock and notification receivers go with it.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(NLService.SET_NOTIFICATION)).isEmpty());

        View slider = (View) overlay().get().linearLayout.findViewById(R.id.tvSliderText).getParent();
        TestUtil.touch(slider, MotionEvent.ACTION_DOWN, 100, 400);
        TestUtil.touch(slider, MotionEvent.ACTION_UP, 100, 400);
        assertNull("a tap keeps the lock", shadowOf(app).getNextStoppedService());
        TestUtil.touch(slider, MotionEvent.ACTION_DOWN, 100, 400);
        TestUtil.touch(slider, MotionEvent.ACTION_MOVE, 100, 350);
        TestUtil.touch(slider, MotionEvent.ACTION_UP, 100, 350);
        assertNull("a short drag keeps the lock", shadowOf(app).getNextStoppedService());
        TestUtil.touch(slider, MotionEvent.ACTION_DOWN, 100, 450);
        TestUtil.touch(slider, MotionEvent.ACTION_MOVE, 100, 100);
        TestUtil.touch(slider, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private ServiceController<LockScreenService> overlay() {
        ServiceController<LockScreenService> controller = Robolectric.buildService(LockScreenService.class).create();
        idle();
        return controller;
    }

    private void setFix(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private List<View> views() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static Rect bounds(View root, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    private static Bitmap shown(LockScreenService service) {
        return ((BitmapDrawable) service.ivBgview.getDrawable()).getBitmap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

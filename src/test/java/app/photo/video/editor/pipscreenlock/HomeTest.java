/*
 * Each check builds a fresh MainActivity, clicks a view by id, idles the main looper and reads the
 * intent Robolectric recorded. One test walks each row's target. Another varies
 * notification-listener access and connectivity. The third flips all six quick-tool toggles and
 * checks the stored preference, both images, persistence on a new home screen and the lock
 * screen's first page. Preferences carry over between activities within a test, so the order of
 * steps inside each test matters.
 */
package app.photo.video.editor.pipscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.mainactivity.FirstFragment;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.FavouriteAppActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.MainActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.NotificationSettingActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.PIPActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.SettingActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.ThemeListActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.WeatherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home screen (MainActivity with HomeFragment): its rows and the six quick-tool toggles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any home screen requests data.
        StubServer.start();
    }

    private static Activity home() {
        // setup() takes the activity through create, start, resume and visible, so views and click
        // handlers are ready.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a view of the home screen and returns the activity it started (null for none). */
    private static Intent click(Activity home, int id) {
        home.findViewById(id).performClick();
        // Idling runs anything the click posted to the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // only its own result.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // J2: each row opens its screen.
    @Test
    public void rowsOpenTheirScreens() {
        Activity home = home();
        assertEquals(SettingActivity.class.getName(), target(click(home, R.id.lin_settings)));
        assertEquals(FavouriteAppActivity.class.getName(), target(click(home, R.id.lin_quick_lunch)));
        Intent background = click(home, R.id.lin_background);
        assertEquals(PIPActivity.class.getName(), target(background));
        // The extra must be present and false: hasExtra catches a missing key, and the default
        // true in the next line catches a wrong value.
        assertTrue(background.hasExtra("fromStart"));
        assertFalse(background.getBooleanExtra("fromStart", true));
        assertEquals(LockScreenActivity.class.getName(), target(click(home, R.id.lin_lockscreen)));
        // Store rows start a market URI instead of an activity of this app, so the data string is
        // compared rather than the component.
        assertEquals("market://details?id=com.amazing.secreateapplock", click(home, R.id.lin_app1).getDataString());
        assertEquals("market://details?id=com.secretapplock.weather", click(home, R.id.lin_app2).getDataString());
        assertEquals(ThemeListActivity.class.getName(), target(click(home, R.id.tv_preview)));
        assertEquals(WeatherActivity.class.getName(), target(click(home, R.id.lin_weather)));
    }

    // J2 rules: the notification row depends on listener access, the weather row on the network.
    @Test
    public void notificationRowFollowsAccessAndWeatherRowFollowsNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        Activity home = home();
        // With no listener entry stored, the row sends the user to the listener-access settings.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                click(home, R.id.lin_notification).getAction());
        // Another app's listener is not this app's access.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "com.other.app/com.other.app.Listener");
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                click(home, R.id.lin_notification).getAction());
        // The test expects access to count only once this app's NLService component appears in the
        // colon-separated list.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "com.other.app/com.other.app.Listener:" + context.getPackageName() + "/"
                        + context.getPackageName() + ".services.NLService");
        assertEquals(NotificationSettingActivity.class.getName(), target(click(home, R.id.lin_notification)));

        // Offline after the screen was built: the tap reads the network again.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Null means no activity was started; the toast is expected to carry the not-connected
        // message.
        assertNull(click(home, R.id.lin_weather));
        assertEquals(context.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The six arrays below are parallel. Index i gives one tool's preference key, its row, check
     * mark and icon, and the on and off drawables. The order must match across all of them.
     */
    private static final String[] KEYS = {"isWifi", "isbluethooth", "isbrightness", "isflash", "iscalculator", "iscamera"};
    private static final int[] ROWS = {R.id.rl_wifi, R.id.rl_bluethooth, R.id.rl_brightness, R.id.rl_flash,
            R.id.rl_calculator, R.id.rl_camera};
    private static final int[] MARKS = {R.id.iv_wifi, R.id.iv_bluethooth, R.id.iv_brightness, R.id.iv_flash,
            R.id.iv_calculator, R.id.iv_camera};
    private static final int[] ICONS = {R.id.img_wifi, R.id.img_bluethooth, R.id.img_brightness, R.id.img_flash,
            R.id.img_calculator, R.id.img_camera};
    /**
     * Pictures each icon must show while its tool is on; OFF holds the off pictures at the same
     * indexes.
     */
    private static final int[] ON = {R.drawable.ic_wifi_on, R.drawable.ic_bluetooth_on, R.drawable.brightness_50,
            R.drawable.ic_flash_on, R.drawable.ic_tool_rotate_autorotate, R.drawable.ic_camera_on};
    private static final int[] OFF = {R.drawable.ic_wifi_off, R.drawable.ic_bluetooth_off, R.drawable.brightness_off,
            R.drawable.ic_flash_off, R.drawable.ic_tool_rotate_portiat, R.drawable.ic_camera_off};
    // The lock screen's first page: the tool button each toggle shows or hides.
    private static final int[] TOOLS = {R.id.ivwifi, R.id.ivbluetooth, R.id.ivbrightness, R.id.ivflash,
            R.id.ivCalculator, R.id.ivcamera};

    private static int image(Activity activity, int id) {
        // getCreatedFromResId reports which drawable resource an image was loaded from, so
        // pictures are compared by id instead of pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View firstPage() {
        // A fresh LockScreenActivity is built on each call so it reads the preferences as they
        // stand at that moment.
        FragmentActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        for (Fragment fragment : lock.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FirstFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no first page");
    }

    // J3: each toggle flips its preference, check mark and icon; the lock screen's first page follows.
    @Test
    public void quickToolTogglesDecideTheLockScreenTools() {
        Context context = RuntimeEnvironment.getApplication();
        Activity home = home();
        for (int i = 0; i < 6; i++) {
            // Before any click, every tool must show a ticked mark and its on icon.
            assertEquals(KEYS[i], R.drawable.ic_check_marki, image(home, MARKS[i]));
            assertEquals(KEYS[i], ON[i], image(home, ICONS[i]));
            click(home, ROWS[i]);
            // With a default of true, this passes only when false was actually stored.
            assertFalse(KEYS[i], PreferenceHelper.getBooleanValue(context, KEYS[i], true));
            assertEquals(KEYS[i], R.drawable.ic_uncheck, image(home, MARKS[i]));
            assertEquals(KEYS[i], OFF[i], image(home, ICONS[i]));
        }
        // All six off: the whole tool row is hidden.
        assertEquals(View.GONE, firstPage().findViewById(R.id.otherOptions).getVisibility());

        // Back on, and kept on a new home screen.
        click(home, ROWS[0]);
        click(home, ROWS[4]);
        // A new MainActivity must read the states back from preferences, since nothing else
        // carries them over.
        Activity again = home();
        for (int i = 0; i < 6; i++) {
            boolean on = i == 0 || i == 4;
            // The default is the opposite of the expected value, so a missing key fails either
            // way. For i = 0 the default is false, and only a stored true passes.
            assertEquals(KEYS[i], on, PreferenceHelper.getBooleanValue(context, KEYS[i], !on));
            assertEquals(KEYS[i], on ? R.drawable.ic_check_marki : R.drawable.ic_uncheck, image(again, MARKS[i]));
            assertEquals(KEYS[i], on ? ON[i] : OFF[i], image(again, ICONS[i]));
        }
        View page = firstPage();
        // Wifi (index 0) and calculator (index 4) are on again, so the tool row must be visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.otherOptions).getVisibility());
        for (int i = 0; i < 6; i++) {
            // Only those two tool buttons may show; the other four stay gone.
            assertEquals(KEYS[i], i == 0 || i == 4 ? View.VISIBLE : View.GONE, page.findViewById(TOOLS[i]).getVisibility());
        }
    }
}

/*
 * The tests cover the screens reached from Home and how the lock screen follows them: favourite
 * apps, backgrounds, the notification switch, the theme list, the lock pager and the permission
 * rows. Each test acts through views and then builds a fresh LockScreenActivity or
 * LockScreenService. Results are therefore read back from what was saved in preferences, not from
 * shared objects. Helpers find a pager fragment by type, lay a RecyclerView out at 720×1280 so its
 * rows exist, and register launcher apps in the shadow package manager. Images are compared by the
 * resource or file path they were created from.
 */
package app.photo.video.editor.pipscreenlock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.photo.video.editor.pipscreenlock.adapters.ThemeBannerAdapter;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.mainactivity.FirstFragment;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenActivity;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenService;
import app.photo.video.editor.pipscreenlock.mainactivity.SecondFragment;
import app.photo.video.editor.pipscreenlock.mainactivity.ThardFragment;
import app.photo.video.editor.pipscreenlock.model.PackageInfiObj;
import app.photo.video.editor.pipscreenlock.model.ThemeBannerModel;
import app.photo.video.editor.pipscreenlock.services.NLService;
import app.photo.video.editor.pipscreenlock.ui.activity.FavouriteAppActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.MainActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.NotificationSettingActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.PIPActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.SettingActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.ThemeListActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The screens Home opens, and how the lock screen (LockScreenActivity and the overlay) follows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScreensTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any screen that loads from the server is built.
        StubServer.start();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task queued on the main looper; used after building a fragment or service
        // that posts its work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FragmentActivity lockScreen() {
        // A new lock screen on each call, so it reads the preferences as they stand now.
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the requested type among the activity's fragments, and fails
     * the test if none exists.
     */
    private static <T extends Fragment> T page(FragmentActivity lock, Class<T> type) {
        for (Fragment fragment : lock.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a laid-out RecyclerView at this adapter position. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no row views until it is measured and laid out. Exact 720×1280
        // specs give it a screen-sized area. Precondition: the requested position must fall within
        // that area, because findViewHolderForAdapterPosition only finds rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Installs an app with one launcher activity. */
    private static void install(String pkg, String label) {
        // Registers the package with a label so app lists can show it; installLauncherApp then
        // gives it a launcher entry.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        TestUtil.installLauncherApp(pkg);
    }

    /** The FavouriteAppActivity row showing this label. */
    private static View favouriteRow(Activity favourites, String label) {
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.rvApps);
        // Lays out and scans the rows in turn until one shows the label.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static boolean ticked(Activity favourites, String label) {
        // The tgOnOff check box in the row is what shows whether the app is ticked.
        return ((CheckBox) favouriteRow(favourites, label).findViewById(R.id.tgOnOff)).isChecked();
    }

    // J4: ticked apps persist and reach the lock screen's quick-launch row, whose tap launches them.
    @Test
    public void favouriteAppsReachTheLockScreen() {
        install("com.example.maps", "Maps");
        install("com.example.notes", "Notes");
        Activity favourites = Robolectric.buildActivity(FavouriteAppActivity.class).setup().get();
        // This app itself is not listed.
        assertEquals(2, ((RecyclerView) favourites.findViewById(R.id.rvApps)).getAdapter().getItemCount());
        // A fresh list starts with nothing ticked.
        assertFalse(ticked(favourites, "Maps"));
        // Each row spans the list, as its layout asks.
        assertEquals(720, favouriteRow(favourites, "Maps").getWidth());
        // The first tap on an app never saved before ticks it.
        favouriteRow(favourites, "Maps").performClick();
        // The row tap must tick it without the check box itself being touched.
        assertTrue(ticked(favourites, "Maps"));

        // An app installed later is listed, unticked, next to the kept tick, and can be ticked and unticked.
        install("com.example.music", "Music");
        // A new activity must rebuild ticks from the saved map: Maps stays ticked and the new
        // Music row starts unticked.
        Activity again = Robolectric.buildActivity(FavouriteAppActivity.class).setup().get();
        assertTrue(ticked(again, "Maps"));
        assertFalse(ticked(again, "Notes"));
        assertFalse(ticked(again, "Music"));
        favouriteRow(again, "Music").performClick();
        favouriteRow(again, "Music").performClick();
        // Two taps bring Music back to unticked.
        assertFalse(ticked(again, "Music"));
        // The map is kept in a local variable so it can be written back after the next step
        // empties the stored value.
        HashMap<String, PackageInfiObj> saved = PreferenceHelper.GetData(
                PreferenceHelper.getFromUserDefaults(context(), "PRF_QUICK_LANCH_APPS"));
        assertEquals(3, saved.size());
        // Maps' saved status must be true.
        assertTrue(saved.get("com.example.maps").getStatus());
        // With no map saved, a tap still ticks the row and saves it.
        PreferenceHelper.setValue(context(), "PRF_QUICK_LANCH_APPS", "");
        favouriteRow(again, "Notes").performClick();
        assertTrue(ticked(again, "Notes"));
        // Restoring the earlier map means the lock screen below sees Maps as the only ticked app,
        // not Notes from the previous step.
        PreferenceHelper.SaveData(context(), saved);

        FragmentActivity lock = lockScreen();
        View first = page(lock, FirstFragment.class).getView();
        assertEquals(View.VISIBLE, first.findViewById(R.id.lin_quick_lunch).getVisibility());
        RecyclerView quick = (RecyclerView) first.findViewById(R.id.list_quick_lanch_app);
        // Only Maps is ticked in the restored map, so exactly one quick-launch item is expected.
        assertEquals(1, quick.getAdapter().getItemCount());
        View maps = row(quick, 0);
        assertEquals("Maps", ((TextView) maps.findViewById(R.id.tv_name)).getText().toString());
        maps.performClick();
        // The package of the started intent shows which app the row launches.
        assertEquals("com.example.maps", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ImageView overlayBackground() {
        // Creating the service builds its overlay. idle lets the service's queued work finish
        // before the background view is read from its linearLayout field.
        LockScreenService service = Robolectric.buildService(LockScreenService.class).create().get();
        idle();
        return (ImageView) service.linearLayout.findViewById(R.id.blurred_image);
    }

    // J5: a bundled background or a gallery photo is saved, and the lock screen and the overlay show it.
    @Test
    public void chosenBackgroundShowsOnTheLockScreen() throws Exception {
        Activity pip = Robolectric.buildActivity(PIPActivity.class,
                new Intent(context(), PIPActivity.class).putExtra("fromStart", false)).setup().get();
        ((AdapterView<?>) pip.findViewById(R.id.grid_backgrounds)).performItemClick(null, 2, 2);
        // The default of 0 differs from the expected 2, so an unsaved choice fails.
        assertEquals(2, PreferenceHelper.getIntValue(context(), "PRF_BACKGROUND_NO", 0));
        assertTrue(pip.isFinishing());
        // Opened with fromStart false, the screen finishes without moving on to Home.
        assertNull(shadowOf(pip).getNextStartedActivity());
        assertEquals(R.drawable.bg_3, shadowOf(shown((ImageView) lockScreen().findViewById(R.id.iv_lock_background))).getCreatedFromResId());
        // The overlay reads the same saved choice as the lock screen activity.
        assertEquals(R.drawable.bg_3, shadowOf(shown(overlayBackground())).getCreatedFromResId());

        // A gallery photo, from the start flow: copied, saved, shown, then on to Home.
        BufferedImage image = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver returns these bytes for the URI, so the activity can read
        // the picked photo.
        shadowOf(context().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        pip = Robolectric.buildActivity(PIPActivity.class,
                new Intent(context(), PIPActivity.class).putExtra("fromStart", true)).setup().get();
        pip.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(pip).getNextStartedActivity();
        // The gallery button must ask for content of any image type.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the pick result as if the user chose the photo. With fromStart true, the
        // activity is expected to continue to MainActivity.
        shadowOf(pip).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(MainActivity.class.getName(), shadowOf(pip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pip.isFinishing());
        String path = PreferenceHelper.getValue(context(), "PRF_FILE_PATH", "");
        // Byte equality shows the file at the saved path is an exact copy of the picked PNG.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(path).toPath()));
        for (ImageView view : new ImageView[]{(ImageView) lockScreen().findViewById(R.id.iv_lock_background), overlayBackground()}) {
            // The lock screen and the overlay must both load from that same saved path, at the
            // photo's full 40-pixel height.
            assertEquals(path, shadowOf(shown(view)).getCreatedFromPath());
            assertEquals(40, shown(view).getHeight());
        }

        // A bundled choice afterwards replaces the photo.
        pip = Robolectric.buildActivity(PIPActivity.class).setup().get();
        ((AdapterView<?>) pip.findViewById(R.id.grid_backgrounds)).performItemClick(null, 0, 0);
        // The default "x" ensures the key was actually written empty, not just left missing.
        assertEquals("", PreferenceHelper.getValue(context(), "PRF_FILE_PATH", "x"));
        assertEquals(R.drawable.bg_1, shadowOf(shown((ImageView) lockScreen().findViewById(R.id.iv_lock_background))).getCreatedFromResId());
    }

    // J5 rule: the grid's n-th background is the one the lock screen maps number n to.
    @Test
    public void backgroundNumbersMapToTheGridsPictures() {
        Activity pip = Robolectric.buildActivity(PIPActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) pip.findViewById(R.id.grid_backgrounds);
        // bundled[i] is the picture for number i; the grid and getLockScreenBG must agree at each
        // of the four positions.
        int[] bundled = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // The number is passed as its decimal string, for example "2" for bg_3.
            assertEquals(bundled[i], LockScreenActivity.getLockScreenBG(context(), String.valueOf(i)));
            // getView without a view to reuse builds each grid cell fresh.
            ImageView shownInGrid = (ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_background);
            assertEquals(bundled[i], shadowOf(shownInGrid.getDrawable()).getCreatedFromResId());
        }
    }

    // J6: the switch decides whether the lock screen lists the notifications NLService reports.
    @Test
    public void notificationSwitchDecidesTheLockScreenList() {
        // The test expects the lock screen's list to read active notifications through this
        // created NLService.
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        android.app.Notification posted = new android.app.Notification.Builder(context(), "chat")
                .setContentTitle("Anna").setContentText("See you at six").build();
        // One active notification, so the list should show exactly one row.
        shadowOf(listener).addActiveNotification("com.example.chat", 1, posted);

        ListView list = (ListView) page(lockScreen(), FirstFragment.class).getView().findViewById(R.id.listview);
        // idle lets the page fill its list before the count is read.
        idle();
        assertEquals(1, list.getAdapter().getCount());

        Activity setting = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        Switch on = (Switch) setting.findViewById(R.id.swNotification);
        assertTrue(on.isChecked());
        on.performClick();
        // Turning the switch off must store false; the default true makes an unsaved value fail.
        assertFalse(PreferenceHelper.getBooleanValue(context(), "isNotification", true));
        list = (ListView) page(lockScreen(), FirstFragment.class).getView().findViewById(R.id.listview);
        idle();
        // With notifications off, the list gets no adapter at all rather than an empty one.
        assertNull(list.getAdapter());

        // The switch shows the saved choice when the screen opens again.
        setting = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        assertFalse(((Switch) setting.findViewById(R.id.swNotification)).isChecked());
    }

    // J11: the theme list comes from the maker's server, is cached, and feeds the lock screen's weather page.
    @Test
    public void themeListIsFetchedCachedAndShownOnTheWeatherPage() throws Exception {
        final Activity themes = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) themes.findViewById(R.id.gvThemes);
        // Waits until the server's response has filled the grid.
        TestUtil.waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(8, grid.getAdapter().getCount());
        // The raw response must be cached under STRING_THEME_LIST for later offline use.
        assertTrue(PreferenceHelper.getValue(context(), "STRING_THEME_LIST", "").contains("com.example.theme.ocean"));
        // Position 7, the last of the eight themes, is expected to open its store page.
        grid.performItemClick(null, 7, 7);
        assertEquals("market://details?id=com.example.theme.ocean", shadowOf(themes).getNextStartedActivity().getDataString());

        // The weather page: six of the eight themes and the banners, each opening its store page.
        FragmentActivity lock = lockScreen();
        View weather = page(lock, ThardFragment.class).getView();
        RecyclerView list = (RecyclerView) weather.findViewById(R.id.list_screen_themes);
        // The weather page is expected to show six of the eight cached themes.
        assertEquals(6, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertEquals("market://details?id=com.example.theme.neon", shadowOf(lock).getNextStartedActivity().getDataString());
        RecyclerView banners = (RecyclerView) weather.findViewById(R.id.list_themes_banner);
        String[] bannerPackages = context().getResources().getStringArray(R.array.array_themebanner_pkname);
        // The banner package array must have at most four entries.
        assertTrue(bannerPackages.length <= 4);
        assertEquals(bannerPackages.length, banners.getAdapter().getItemCount());
        row(banners, 1).performClick();
        // Each banner opens the store page for the package at its own index.
        assertEquals("market://details?id=" + bannerPackages[1], shadowOf(lock).getNextStartedActivity().getDataString());
        // A fifth banner reuses the first picture.
        List<ThemeBannerModel> five = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            five.add(new ThemeBannerModel("App " + i, "app" + i));
        }
        // An adapter with five models is set directly to reach a position beyond the resource
        // array.
        banners.setAdapter(new ThemeBannerAdapter(lock, five));
        // Position 4, the fifth banner, must show ic_appbanner1, the first picture.
        assertEquals(R.drawable.ic_appbanner1, shadowOf(((ImageView) row(banners, 4).findViewById(R.id.iv_theme_img)).getDrawable()).getCreatedFromResId());

        // Offline the cached list is shown.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, the screen must fall back to the cache written above.
        Activity offline = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        assertEquals(8, ((AdapterView<?>) offline.findViewById(R.id.gvThemes)).getAdapter().getCount());
    }

    // J11 rules: the weather page shows a short cached list whole; offline with no cache the list says so.
    @Test
    public void shortThemeListIsShownWholeAndNoCacheOfflineSaysNotConnected() {
        // Three themes, fewer than six, so all three must be shown.
        PreferenceHelper.setValue(context(), "STRING_THEME_LIST", "{\"status_code\":\"1\",\"msg\":\"success\",\"info\":["
                + "{\"app_name\":\"A\",\"app_package_name\":\"a.a\"},{\"app_name\":\"B\",\"app_package_name\":\"b.b\"},"
                + "{\"app_name\":\"C\",\"app_package_name\":\"c.c\"}]}");
        View weather = page(lockScreen(), ThardFragment.class).getView();
        assertEquals(3, ((RecyclerView) weather.findViewById(R.id.list_screen_themes)).getAdapter().getItemCount());

        PreferenceHelper.setValue(context(), "STRING_THEME_LIST", "");
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        // With neither a cache nor a network, the grid stays empty and the not-connected toast is
        // shown.
        assertEquals(0, ((AdapterView<?>) offline.findViewById(R.id.gvThemes)).getAdapter().getCount());
        assertEquals(context().getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
    }

    // J12: the preview holds the three pages, opens on the slider, and a swipe up closes it.
    @Test
    public void lockScreenOpensOnTheSliderAndSwipeUpClosesIt() {
        FragmentActivity lock = lockScreen();
        ViewPager pager = (ViewPager) lock.findViewById(R.id.lock_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1, the second of the three pages, is where the pager opens.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(page(lock, FirstFragment.class).getView());
        assertNotNull(page(lock, ThardFragment.class).getView());
        View slider = page(lock, SecondFragment.class).getView();

        // A tap or a short drag does not unlock.
        TestUtil.touch(slider, MotionEvent.ACTION_DOWN, 300, 1000);
        TestUtil.touch(slider, MotionEvent.ACTION_UP, 300, 1000);
        assertFalse(lock.isFinishing());
        TestUtil.touch(slider, MotionEvent.ACTION_DOWN, 300, 1000);
        // A 50-pixel upward drag is too short to unlock.
        TestUtil.touch(slider, MotionEvent.ACTION_MOVE, 300, 950);
        TestUtil.touch(slider, MotionEvent.ACTION_UP, 300, 950);
        assertFalse(lock.isFinishing());

        TestUtil.touch(slider, MotionEvent.ACTION_DOWN, 300, 1000);
        // A 700-pixel upward drag over two moves must finish the activity.
        TestUtil.touch(slider, MotionEvent.ACTION_MOVE, 300, 600);
        TestUtil.touch(slider, MotionEvent.ACTION_MOVE, 300, 300);
        TestUtil.touch(slider, MotionEvent.ACTION_UP, 300, 300);
        assertTrue(lock.isFinishing());
    }

    // J14: the permission rows, each opening its system screen or asking for its runtime permissions.
    @Test
    public void settingRowsOpenTheirPermissionScreens() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) setting.findViewById(R.id.lvPermission);
        String[] titles = setting.getResources().getStringArray(R.array.array_permission_title);
        String[] descriptions = setting.getResources().getStringArray(R.array.array_permission_discription);
        // Eight permission rows, each checked against the title and description arrays.
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Both sides are trimmed, so only the wording is compared, not surrounding spaces.
            assertEquals(titles[i].trim(), ((TextView) row.findViewById(R.id.tvtitle)).getText().toString().trim());
            assertEquals(descriptions[i].trim(), ((TextView) row.findViewById(R.id.tvdescription)).getText().toString().trim());
        }
        // The first four rows open system settings screens in this order.
        String[] screens = {Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_USAGE_ACCESS_SETTINGS,
                "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", Settings.ACTION_MANAGE_WRITE_SETTINGS};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            Intent screen = shadowOf(setting).getNextStartedActivity();
            // For the data string, i % 3 == 0 matches i = 0 and i = 3, which must carry package:
            // plus this app's name; rows 1 and 2 carry no data.
            assertEquals(screens[i], screen.getAction());
            // The overlay and write-settings screens open on this app.
            assertEquals(i % 3 == 0 ? "package:" + setting.getPackageName() : null, screen.getDataString());
        }
        // Rows 4 to 7 request runtime permissions instead; each entry lists the permissions its
        // row asks for, in order.
        String[][] runtime = {{Manifest.permission.CAMERA},
                {Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE},
                {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                {Manifest.permission.READ_EXTERNAL_STORAGE}};
        for (int i = 0; i < runtime.length; i++) {
            list.performItemClick(null, 4 + i, 4 + i);
            // getLastRequestedPermission reads the latest request, so each click is checked right
            // after it is made.
            ShadowActivity.PermissionsRequest request = shadowOf(setting).getLastRequestedPermission();
            assertArrayEquals(runtime[i], request.requestedPermissions);
        }
    }
}

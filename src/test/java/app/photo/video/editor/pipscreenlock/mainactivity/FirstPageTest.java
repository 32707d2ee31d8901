/*
 * Robolectric tests that build the lock screen's first page and drive its buttons and lists,
 * checking device settings, radios, the camera, started activities and stopped services. Each case
 * loops over OVERLAY_THEN_ACTIVITY and calls firstPage after setting up preferences, permissions,
 * settings or fake data, so every new page reads the state just prepared. Application state such
 * as preferences, settings and shadow flags carries over from the overlay pass into the activity
 * pass within a test, so each pass resets what it relies on. FakeCallLog feeds call rows from
 * SQLite, and layout, rowText and iconOf read back what the page shows.
 */
package app.photo.video.editor.pipscreenlock.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.TestUtil;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.model.MediaFileListModel;
import app.photo.video.editor.pipscreenlock.services.NLService;
import app.photo.video.editor.pipscreenlock.ui.activity.FavouriteAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * The lock screen's first page, both as the overlay shows it (FirstViewClass) and as
 * LockScreenActivity shows it (FirstFragment): every case runs on the two.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {
    /**
     * Pass order: true builds the overlay page, false builds the activity page, and every loop
     * runs the same checks on both.
     */
    private static final boolean[] OVERLAY_THEN_ACTIVITY = {true, false};
    /**
     * Shared by both passes; preferences and settings written through it stay set when the second
     * pass starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toolRowFollowsHomeToggles() {
        // Only wifi and camera are off here, so their two buttons are expected gone while
        // brightness, and with it the otherOptions row, stays visible.
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            PreferenceHelper.setBooleanValue(app, "isWifi", false);
            PreferenceHelper.setBooleanValue(app, "iscamera", false);
            View page = firstPage(overlay);
            assertEquals(View.GONE, page.findViewById(R.id.ivwifi).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.ivcamera).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.ivbrightness).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.otherOptions).getVisibility());
            for (String key : new String[]{"isbluethooth", "isbrightness", "isflash", "iscalculator"}) {
                PreferenceHelper.setBooleanValue(app, key, false);
            }
            // With all six toggles false (wifi and camera from above plus these four), the whole
            // otherOptions row is expected to disappear.
            assertEquals(View.GONE, firstPage(overlay).findViewById(R.id.otherOptions).getVisibility());
            // Restores all six to true so the activity pass starts with brightness and the other
            // three on, as the visibility checks above require.
            for (String key : new String[]{"isWifi", "isbluethooth", "isbrightness", "isflash", "iscalculator", "iscamera"}) {
                PreferenceHelper.setBooleanValue(app, key, true);
            }
        }
    }

    @Test
    public void wifiAndBluetoothButtonsToggleTheDevice() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            // Both radios are forced off at the start of each pass, so the first click must turn
            // them on whatever the previous pass left behind.
            wifi.setWifiEnabled(false);
            bluetooth.disable();
            View page = firstPage(overlay);
            View wifiButton = page.findViewById(R.id.ivwifi);
            View bluetoothButton = page.findViewById(R.id.ivbluetooth);
            wifiButton.performClick();
            bluetoothButton.performClick();
            // One click is expected to change both the device state and the button's selected
            // state; the second click must clear both.
            assertTrue(wifi.isWifiEnabled() && wifiButton.isSelected());
            assertTrue(bluetooth.isEnabled() && bluetoothButton.isSelected());
            wifiButton.performClick();
            bluetoothButton.performClick();
            assertFalse(wifi.isWifiEnabled() || wifiButton.isSelected());
            assertFalse(bluetooth.isEnabled() || bluetoothButton.isSelected());
        }
        // Without Bluetooth a tap leaves the button off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // A fresh page is built after the support flag changes, and only the button's selected
        // state is checked.
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            View bluetoothButton = firstPage(overlay).findViewById(R.id.ivbluetooth);
            bluetoothButton.performClick();
            assertFalse(bluetoothButton.isSelected());
        }
    }

    @Test
    public void torchNeedsCameraPermissionAndAFlash() {
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            // Three cases on one button: no permission, then permission without a flash, then
            // both; only the last may select it. The permission is denied again each pass because
            // the overlay pass ends with it granted.
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
            View torch = firstPage(overlay).findViewById(R.id.ivflash);
            torch.performClick();
            assertFalse(torch.isSelected());

            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
            torch.performClick();
            assertFalse(torch.isSelected());

            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
            torch.performClick();
            assertTrue(torch.isSelected());
            // The camera is read from the static cam field of whichever class built this page. It
            // should be in torch mode and previewing while on, and released after the second tap.
            Camera camera = overlay ? FirstViewClass.cam : FirstFragment.cam;
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
            assertTrue(((ShadowCamera) Shadow.extract(camera)).isPreviewing());
            torch.performClick();
            assertFalse(torch.isSelected());
            assertTrue(((ShadowCamera) Shadow.extract(camera)).isReleased());
        }
    }

    @Test
    public void brightnessCyclesThroughItsThreeBands() {
        // Each band's edges: a tap on 1..85 sets 128, on 86..170 sets 250, on 171..255 sets 20.
        int[][] tapFromTo = {{85, 128}, {86, 250}, {170, 250}, {171, 20}, {255, 20}};
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            for (int[] step : tapFromTo) {
                // Each step writes the starting level and builds a new page, so the tap's result
                // depends only on step[0]. For example, {170, 250}: 170 lies in 86..170, so the
                // tap should write 250.
                putSystem(Settings.System.SCREEN_BRIGHTNESS, step[0]);
                ImageView button = (ImageView) firstPage(overlay).findViewById(R.id.ivbrightness);
                button.performClick();
                // The -1 default makes a missing setting fail the check instead of matching any
                // expected value.
                assertEquals(step[1], Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
            }
            // The icon follows the band: the page opens at 20, then each tap moves on.
            ImageView button = (ImageView) firstPage(overlay).findViewById(R.id.ivbrightness);
            // The last write above was 20 (from the 255 step), so the page opens in the lowest
            // band. Taps then go 20→128 (brightness_50), 128→250 (brightness_100) and 250→20
            // (brightness_00).
            for (int icon : new int[]{R.drawable.brightness_00, R.drawable.brightness_50, R.drawable.brightness_100, R.drawable.brightness_00}) {
                assertEquals(icon, iconOf(button));
                button.performClick();
            }
        }
    }

    @Test
    public void rotationButtonTurnsAutoRotateOffAndOn() {
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            // Auto-rotate is set on before each pass. The button under id ivCalculator is the one
            // checked against ACCELEROMETER_ROTATION, with the portiat icon while it is 1 and the
            // autorotate icon while it is 0.
            putSystem(Settings.System.ACCELEROMETER_ROTATION, 1);
            ImageView button = (ImageView) firstPage(overlay).findViewById(R.id.ivCalculator);
            assertEquals(R.drawable.ic_tool_rotate_portiat, iconOf(button));
            button.performClick();
            assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
            assertEquals(R.drawable.ic_tool_rotate_autorotate, iconOf(button));
            button.performClick();
            assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
            assertEquals(R.drawable.ic_tool_rotate_portiat, iconOf(button));
        }
    }

    @Test
    public void cameraButtonOpensTheCameraAndTheOverlayCloses() {
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            firstPage(overlay).findViewById(R.id.ivcamera).performClick();
            // The click should start the system image-capture action; assertOverlayClosed adds the
            // service-stop check only on the overlay pass.
            assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(app).getNextStartedActivity().getAction());
            assertOverlayClosed(overlay);
        }
    }

    @Test
    public void outgoingCallsListOncePerNameNewestFirstAndATapCalls() {
        // Registers FakeCallLog under the call log's authority, so queries on
        // CallLog.Calls.CONTENT_URI reach its SQLite table.
        Robolectric.setupContentProvider(FakeCallLog.class, CallLog.AUTHORITY);
        // name, number, type, date
        Object[][] calls = {{"Ann", "111", CallLog.Calls.OUTGOING_TYPE, 100}, {"Ann", "999", CallLog.Calls.OUTGOING_TYPE, 300},
                {"Bob", "222", CallLog.Calls.INCOMING_TYPE, 400}, {null, "333", CallLog.Calls.OUTGOING_TYPE, 500},
                {"Cid", "444", CallLog.Calls.OUTGOING_TYPE, 200}, {"Dan", "555", CallLog.Calls.MISSED_TYPE, 600}};
        // Expected result traced: Bob (incoming), Dan (missed) and the unnamed call are left out.
        // Ann's two outgoing calls collapse to the newer one, 999 at 300. Cid at 200 is older than
        // 300, so the list reads Ann 999, then Cid 444.
        for (Object[] call : calls) {
            ContentValues values = new ContentValues();
            values.put(CallLog.Calls.CACHED_NAME, (String) call[0]);
            values.put(CallLog.Calls.NUMBER, (String) call[1]);
            values.put(CallLog.Calls.TYPE, (Integer) call[2]);
            values.put(CallLog.Calls.DATE, (Integer) call[3]);
            app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        }
        // Granted once, before either page is built, so both passes can read the call log.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            RecyclerView list = (RecyclerView) firstPage(overlay).findViewById(R.id.list_call_history);
            // Measuring and laying out creates the row holders; without it
            // findViewHolderForAdapterPosition returns null.
            layout(list);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Ann 999", rowText(list, 0, R.id.tv_name) + " " + rowText(list, 0, R.id.tv_number));
            assertEquals("Cid 444", rowText(list, 1, R.id.tv_name) + " " + rowText(list, 1, R.id.tv_number));
            // Tapping the second row is expected to start ACTION_CALL on tel:444, Cid's number.
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent call = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:444", call.getDataString());
            assertOverlayClosed(overlay);
        }
    }

    @Test
    public void dcimPhotosAreListedAndATapOpensOneThroughTheFileProvider() throws Exception {
        // Empty files suffice because only names are checked: a.jpg and b.JPEG should be listed
        // and notes.txt left out.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[]{"a.jpg", "b.JPEG", "notes.txt"}) {
            new FileOutputStream(new File(camera, name)).close();
        }
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            final RecyclerView list = (RecyclerView) firstPage(overlay).findViewById(R.id.list_camera_img);
            // The page is expected to set the adapter later, so this waits until it is non-null
            // before counting rows.
            TestUtil.waitFor(() -> list.getAdapter() != null);
            assertEquals(2, list.getAdapter().getItemCount());
            // The list's parent must be visible, since it holds a non-empty photo list.
            assertEquals(View.VISIBLE, ((View) list.getParent()).getVisibility());
            layout(list);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Either photo may come first, so both names are accepted. The URI must go through the
            // package's provider authority under its external_files path.
            assertTrue(view.getDataString().matches(
                    "content://app\\.photo\\.video\\.editor\\.pipscreenlock\\.provider/external_files/DCIM/Camera/(a\\.jpg|b\\.JPEG)"));
            // The read-grant flag must be set so the opened app can read the content URI.
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertOverlayClosed(overlay);
        }
        // A date header, with no file name or path, matches no photo.
        MediaFileListModel photo = new MediaFileListModel();
        photo.setFileName("a.jpg");
        photo.setFilePath(new File(camera, "a.jpg").getPath());
        MediaFileListModel header = new MediaFileListModel();
        header.setHeaderItem(true);
        // contains relies on MediaFileListModel.equals, so this also checks that equals handles a
        // header whose name and path are unset.
        assertFalse(Arrays.asList(photo).contains(header));
    }

    @Test
    public void quickLaunchListsTickedInstalledAppsAndATapLaunches() {
        // Three launcher apps: mail and gone get ticked, maps is left unticked, then gone is
        // uninstalled, so only mail should reach the quick-launch row.
        TestUtil.installLauncherApp("com.example.mail");
        TestUtil.installLauncherApp("com.example.maps");
        TestUtil.installLauncherApp("com.example.gone");
        FavouriteAppActivity favourites = Robolectric.buildActivity(FavouriteAppActivity.class).setup().get();
        RecyclerView apps = (RecyclerView) favourites.findViewById(R.id.rvApps);
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            // Layout before each row is read, so the holder at position i exists.
            layout(apps);
            // Rows are labelled with the launcher activity's name; maps stays unticked.
            if (!rowText(apps, i, R.id.tv_name).startsWith("com.example.maps")) {
                // The click goes to lin_main_view inside the row, the view that ticks the app in
                // FavouriteAppActivity.
                apps.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lin_main_view).performClick();
            }
        }
        // Removed after ticking, so the page must drop favourites that are no longer installed;
        // the expected count is 1.
        shadowOf(app.getPackageManager()).removePackage("com.example.gone");
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            RecyclerView list = (RecyclerView) firstPage(overlay).findViewById(R.id.list_quick_lanch_app);
            layout(list);
            assertEquals(1, list.getAdapter().getItemCount());
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
            assertOverlayClosed(overlay);
        }
    }

    @Test
    public void notificationsFromTheListenerShowOpenTheirAppAndSwipeAway() {
        TestUtil.installLauncherApp("com.example.mail");
        // The service is created so its shadow can hold active notifications. Ids come from title
        // length (5 and 6), which keeps the two posts distinct.
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        ShadowNotificationListenerService shadowListener = Shadow.extract(listener);
        for (String title : new String[]{"Hello", "Lunch?"}) {
            shadowListener.addActiveNotification("com.example.mail", title.length(),
                    new android.app.Notification.Builder(app, "mail").setContentTitle(title).setContentText("from Ann").build());
        }
        for (boolean overlay : OVERLAY_THEN_ACTIVITY) {
            // With isNotification off the list gets no adapter; with it on, both posted
            // notifications are expected.
            PreferenceHelper.setBooleanValue(app, "isNotification", false);
            assertNull(((ListView) firstPage(overlay).findViewById(R.id.listview)).getAdapter());
            PreferenceHelper.setBooleanValue(app, "isNotification", true);
            ListView list = (ListView) firstPage(overlay).findViewById(R.id.listview);
            assertEquals(2, list.getAdapter().getCount());
            layout(list);
            // A click on the first row should launch the posting app, com.example.mail.
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
            assertOverlayClosed(overlay);

            View row = list.getChildAt(1);
            String kept = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
            // Swipes the second row: down near its left edge, then moves to 40% and 80% of its
            // width and lifts, all at the same height inside the row.
            TestUtil.touch(list, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5);
            TestUtil.touch(list, MotionEvent.ACTION_MOVE, row.getWidth() * 0.4f, row.getTop() + 5);
            TestUtil.touch(list, MotionEvent.ACTION_MOVE, row.getWidth() * 0.8f, row.getTop() + 5);
            TestUtil.touch(list, MotionEvent.ACTION_UP, row.getWidth() * 0.8f, row.getTop() + 5);
            // Runs main-looper tasks posted for up to one second, so delayed removal work has
            // finished before counting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, list.getAdapter().getCount());
            // The first row's title, read before the swipe, must be the one left, showing the
            // swiped row was removed and not the other.
            assertEquals(kept, ((app.photo.video.editor.pipscreenlock.model.Notification) list.getAdapter().getItem(0)).getTitle());
        }
    }

    @Test
    public void recentAppsRowFillsWithAppsUsedJustNow() {
        // mail's last use is one second ago, inside a five-second daily window ending now; only
        // the activity page is checked here.
        TestUtil.installLauncherApp("com.example.mail");
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        ((ShadowUsageStatsManager) Shadow.extract(usage)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.mail")
                        .setFirstTimeStamp(now - 5000).setLastTimeStamp(now).setLastTimeUsed(now - 1000).build());
        RecyclerView list = (RecyclerView) firstPage(false).findViewById(R.id.list_recentapp_list);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.example.mail", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Calls on an SQLite table, so the query's order is the provider's doing as on a device. */
    public static class FakeCallLog extends ContentProvider {
        /**
         * An in-memory database made in onCreate that lives as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match the CallLog.Calls constants used in the inserts (number, date,
            // type, name), so the page's projections and sort orders resolve.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER, type INTEGER, name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection, arguments and sortOrder go straight to SQLite, so filtering
            // and ordering asked for by the page run as real SQL. The uri is ignored.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given uri; db.insert returns -1 on failure, and that
            // value is appended unchanged.
            return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // The tests only insert and query, so type, delete and update do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Builds the page anew: the overlay's first page, or FirstFragment's view in LockScreenActivity. */
    private View firstPage(boolean overlay) {
        // The overlay page is the service's linearLayout; the activity page is the set-up
        // activity's whole decor view.
        View root = overlay ? Robolectric.buildService(LockScreenService.class).create().get().linearLayout
                : Robolectric.buildActivity(LockScreenActivity.class).setup().get().getWindow().getDecorView();
        // Runs tasks posted while building, so the page has finished setting up before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears intents started during setup, so getNextStartedActivity returns the one a click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // The page root is taken as otherOptions' grandparent, which assumes the same nesting in
        // both layouts.
        return (View) root.findViewById(R.id.otherOptions).getParent().getParent();
    }

    /** The overlay's actions take it down; the activity's leave that to the app they open. */
    private void assertOverlayClosed(boolean overlay) {
        if (overlay) {
            // Reads the next stopped service, so each overlay action must stop LockScreenService
            // once. The activity pass checks nothing here.
            assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
    }

    private void putSystem(String name, int value) {
        Settings.System.putInt(app.getContentResolver(), name, value);
    }

    private static int iconOf(ImageView view) {
        // Returns the resource id the drawable was built from, for comparison with R.drawable
        // constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // The holder at position must exist, so layout has to run first or this throws on null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        // The width is fixed at 720 and the height allowed up to 1280; laying out at the measured
        // height lets a RecyclerView bind the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }
}

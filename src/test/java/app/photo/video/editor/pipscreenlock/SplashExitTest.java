/*
 * Exercises the splash list and the exit screen the way a user meets them, by building activities
 * under Robolectric, waiting for their server replies, laying out the window and clicking rows,
 * buttons and dialog views. Every list check goes through splashList or exitGrid, which drive the
 * main looper until the adapter holds rows and then lay the window out so that the rows exist as
 * child views. The shared state lives in Globals statics and the shadow ConnectivityManager, which
 * setOnline switches for the rest of a test. The last two tests call AppListJSONParser directly,
 * once on hand-built JSON and once against the server with a recording listener.
 */
package app.photo.video.editor.pipscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import app.photo.video.editor.pipscreenlock.splashexit.activity.ExitActivity;
import app.photo.video.editor.pipscreenlock.splashexit.activity.SplashActivity;
import app.photo.video.editor.pipscreenlock.splashexit.activity.WebActivity;
import app.photo.video.editor.pipscreenlock.splashexit.global.Globals;
import app.photo.video.editor.pipscreenlock.splashexit.model.AppList;
import app.photo.video.editor.pipscreenlock.splashexit.parser.AppListJSONParser;
import app.photo.video.editor.pipscreenlock.ui.activity.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The splash screen (J1) and the exit screen (J13) as a user meets them, with the stand-in server
 * answering the maker's app lists. AppStartTest covers the start button's way to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashExitTest {

    /**
     * Runs once for the whole class, so every test below can rely on the server's answers for the
     * app lists, the privacy link and error paths.
     */
    @BeforeClass
    public static void startServer() {
        // The list sizes and names asserted below (6 rows, "PIP Camera", "Photo Frames") are
        // whatever this server returns.
        StubServer.start();
    }

    /** The exit list and links are statics that outlive one test inside a sandbox. */
    @Before
    public void clearStatics() {
        // Without these resets, a list or link filled by an earlier test could make an offline or
        // not-yet-loaded screen pass.
        Globals.exitAppList = new ArrayList<>();
        Globals.privacyPolicy = null;
        Globals.accountLink = null;
    }

    /**
     * Offline is modelled as no active network at all (null), not as a disconnected network;
     * online is a connected Wi-Fi network.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The change lasts until Robolectric resets the shadows for the next test, so every
        // activity built after an offline call in the same test also sees no network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Lays the window out at phone size so lists create their rows. */
    private static void layout(Activity activity) {
        // The decor view is measured at 720 by 1280 with EXACTLY specs, so the lists get a fixed,
        // non-zero size whatever the content asks for.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Until a view is laid out, a RecyclerView or GridView has no child rows, and
        // getChildAt(0) would return null.
        root.layout(0, 0, 720, 1280);
    }

    /**
     * The order matters: the wait must come first, because laying out before the adapter has items
     * gives a list with no rows to click or read.
     */
    private static RecyclerView splashList(SplashActivity splash) throws Exception {
        final RecyclerView list = (RecyclerView) splash.findViewById(R.id.rvAppList);
        // Passes once a reply has been bound; an adapter that exists but is empty keeps the loop
        // running, and the wait fails after 10 seconds.
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(splash);
        return list;
    }

    /**
     * Same wait-then-layout order as splashList, but GridView counts rows with getCount rather
     * than getItemCount.
     */
    private static GridView exitGrid(ExitActivity exit) throws Exception {
        final GridView grid = (GridView) exit.findViewById(R.id.gvAppList);
        TestUtil.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        layout(exit);
        return grid;
    }

    /**
     * Each list row shows its app name in txtName, so the tests compare the visible row text with
     * the expected name.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
    }

    // ---- J1 splash ----

    @Test
    public void splashShowsServerListAndItsCacheOffline() throws Exception {
        // The first activity runs online, which also lets the app keep the reply that the offline
        // activity below then shows.
        RecyclerView online = splashList(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(6, online.getAdapter().getItemCount());
        assertEquals("PIP Camera", name(online.getChildAt(0)));

        // Only the second activity is built after this line, so it must get its 6 rows without
        // reaching the server.
        setOnline(false);
        RecyclerView offline = splashList(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(6, offline.getAdapter().getItemCount());
        assertEquals("PIP Camera", name(offline.getChildAt(0)));
    }

    @Test
    public void splashCardOpensItsLink() throws Exception {
        // The click goes to the card_view inside the second row (index 1), not to the row itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splashList(splash).getChildAt(1).findViewById(R.id.card_view).performClick();
        // The card starts an outside VIEW intent with the row's market link rather than an
        // activity of this app.
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.collagemaker", link.getDataString());
    }

    // ---- J13 exit ----

    @Test
    public void exitShowsServerListAndItsCacheOffline() throws Exception {
        // The exit grid's first tile differs from the splash's first row, so the two screens show
        // different server lists.
        GridView online = exitGrid(Robolectric.buildActivity(ExitActivity.class).setup().get());
        assertEquals(6, online.getAdapter().getCount());
        assertEquals("Photo Frames", name(online.getChildAt(0)));

        // Emptying the static list before going offline means the offline grid cannot simply reuse
        // what the online activity loaded, so its 6 tiles must come from the saved reply.
        Globals.exitAppList = new ArrayList<>();
        setOnline(false);
        GridView offline = exitGrid(Robolectric.buildActivity(ExitActivity.class).setup().get());
        assertEquals(6, offline.getAdapter().getCount());
        assertEquals("Photo Frames", name(offline.getChildAt(0)));
    }

    @Test
    public void exitTileOpensItsLink() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = exitGrid(exit);
        // Position 2 and id 2 pick the third tile, whose link differs from the splash card's link
        // checked above.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent link = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.pipcamera", link.getDataString());
    }

    @Test
    public void yesThanksAndExitCloseExitAndHome() throws Exception {
        // The home screen's back press does not finish it; it starts ExitActivity for a result,
        // and the home screen's fate is settled only when that result comes back.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), asked.intent.getComponent().getClassName());

        // The exit activity is built from the intent that home asked for, so the result it sets
        // belongs to that request.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, asked.intent).setup().get();
        // The first back press on the exit screen only shows the bottom bar (see
        // backShowsBottomBar), which holds the Yes button clicked next.
        exit.onBackPressed();
        exit.findViewById(R.id.btnYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        // Clicking exit_dialog both dismisses the dialog and finishes the exit screen with
        // RESULT_OK, which the three asserts after it check.
        thanks.findViewById(R.id.exit_dialog).performClick();
        assertFalse(thanks.isShowing());
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // Robolectric does not pass results between activities on its own, so the exit screen's
        // result code and intent are handed to home by hand.
        shadowOf(home).receiveResult(asked.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void thanksFeedbackOpensStorePage() {
        setOnline(false); // no grid: its adapter calls System.gc() for every row
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The dialog opened by Yes also holds a feedback view, which links to this app's own store
        // page rather than to a listed app.
        exit.findViewById(R.id.btnYes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_feedback).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());
    }

    @Test
    public void noOpensSplash() {
        setOnline(false); // no grid: its adapter calls System.gc() for every row
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // No is the path back into the app: it starts the splash screen.
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyOpensServerLinkOnlyOnline() throws Exception {
        // The online half waits for the grid, so the server reply has been handled before the
        // privacy text is clicked.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exitGrid(exit);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent web = shadowOf(exit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The privacy page is built from the intent the exit screen started, and it loads the URL
        // it carries into its WebView.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://your-app-server.example/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());

        // Offline the cached reply still gives the link, but there is no network to show it.
        setOnline(false);
        ExitActivity offline = Robolectric.buildActivity(ExitActivity.class).setup().get();
        offline.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void backShowsBottomBar() {
        setOnline(false); // no grid: its adapter calls System.gc() for every row
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        View bar = exit.findViewById(R.id.llBottom);
        assertEquals(View.GONE, bar.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(exit.isFinishing());
    }

    @Test
    public void networkBackReloadsExitList() throws Exception {
        // Starting offline leaves the grid without any adapter (null, not an empty one), so the
        // later count can only come from a reload.
        setOnline(false);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView grid = (GridView) exit.findViewById(R.id.gvAppList);
        assertNull(grid.getAdapter());

        setOnline(true);
        // Sending the connectivity broadcast to the whole application reaches whatever receiver
        // the exit screen registered for network changes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts reach receivers on the main looper, so it is run here before the reload is
        // awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, exitGrid(exit).getAdapter().getCount());
    }

    // ---- rules ----

    @Test
    public void badEntryVoidsTheList() throws Exception {
        // The parser is used directly, without any network, to check its rules on sample JSON
        // arrays.
        AppListJSONParser parser = new AppListJSONParser();
        // An empty array gives an empty list, not null.
        assertEquals(0, parser.SetAppListPropertiesFromJSONArray(new JSONArray()).size());
        JSONArray rows = new JSONArray("[{\"application_name\":\"A\",\"application_link\":\"market://a\",\"icon_link\":\"i\"},"
                + "{\"application_name\":\"B\",\"application_link\":\"market://b\"}]");
        // The second row lacks icon_link, and the result is null for the whole array rather than a
        // list holding only the first row.
        assertNull(parser.SetAppListPropertiesFromJSONArray(rows));
        // Once the missing key is added, the same array parses, and the second entry keeps its own
        // link.
        rows.getJSONObject(1).put("icon_link", "j");
        assertEquals("market://b", parser.SetAppListPropertiesFromJSONArray(rows).get(1).getAppUrl());
    }

    /** Records what the parser reports, as an activity implementing the listener would. */
    private static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        /**
         * The listener records the number of callbacks, the last list passed and the last flag, so
         * the test can check each one after waiting.
         */
        int calls;
        ArrayList<AppList> list = new ArrayList<>();
        boolean flag;

        /**
         * The listener wraps the application, so it can serve as the Context the parser is given
         * along with the callback.
         */
        Listener() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> appLists, boolean flag) {
            calls++;
            list = appLists;
            this.flag = flag;
        }
    }

    /**
     * Each failed request gives exactly one callback with a null list, and the boolean passed to
     * SelectAllApps comes back unchanged as the flag.
     */
    @Test
    public void failedRequestGivesNullList() throws Exception {
        // An HTTP error (no such path) and a reply with status false.
        for (String type : new String[] {"no_such_path", "app_link/no_such_list"}) {
            final Listener listener = new Listener();
            new AppListJSONParser().SelectAllApps(listener, type, true);
            TestUtil.waitFor(() -> listener.calls > 0);
            assertEquals(1, listener.calls);
            assertNull(listener.list);
            assertTrue(listener.flag);
        }
        // The working request passes false and gets false back, which shows that the flag echoes
        // the caller's argument rather than reporting success.
        final Listener ok = new Listener();
        new AppListJSONParser().SelectAllApps(ok, "app_link/link_aadharcard_to_mobile_exit", false);
        TestUtil.waitFor(() -> ok.calls > 0);
        assertNotNull(ok.list);
        assertFalse(ok.flag);
    }
}

/*
 * A single Robolectric test walks the whole start path. It finds the manifest's launcher activity
 * through the package manager and waits for its list to fill from StubServer. It saves a PNG of
 * the screen with TestUtil.screenshot under NATIVE graphics mode, which draws real pixels. It then
 * follows the Start button to PIPActivity, picks a grid background and checks the home screen's
 * rows.
 */
package app.photo.video.editor.pipscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.GridView;

import app.photo.video.editor.pipscreenlock.ui.activity.MainActivity;
import app.photo.video.editor.pipscreenlock.ui.activity.PIPActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command: runs the manifest's launcher activity with the stand-in server up, writes
 * a PNG of what it shows under target/ and follows its start button through the background
 * choice to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any activity is built, so the launcher's first
        // request has a server to reach.
        StubServer.start();
    }

    @Test
    public void launcherShowsSplashAndStartLeadsThroughBackgroundToHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up rather than named, so the test follows whichever activity the
        // manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The maker's app list arrives from the stand-in server through Volley.
        RecyclerView appList = TestUtil.findFirst(activity.getWindow().getDecorView(), RecyclerView.class);
        // The null check comes first because the adapter may not be set yet; waitFor returns once
        // it exists and holds at least one row.
        TestUtil.waitFor(() -> appList.getAdapter() != null && appList.getAdapter().getItemCount() > 0);
        // findFirst returns the first Button in the view tree, which the next assertion requires
        // to be the Start button.
        Button start = TestUtil.findFirst(activity.getWindow().getDecorView(), Button.class);
        assertEquals("Start", start.getText().toString());
        assertTrue(appList.getAdapter().getItemCount() > 0);

        File png = TestUtil.screenshot(activity, "splash.png");
        System.out.println("Start screen written to " + png.getAbsolutePath());

        start.performClick();
        // In Robolectric the click only records the intent; the next activity is built by hand
        // from it below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromStart", false));

        // Choosing a bundled background continues to the home screen and its rows.
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class, next).setup().get();
        GridView backgrounds = TestUtil.findFirst(pip.getWindow().getDecorView(), GridView.class);
        // Position 2 is the third bundled background, and the test expects this click alone to
        // start MainActivity.
        shadowOf(backgrounds).performItemClick(2);
        Intent home = shadowOf(pip).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // isShown also requires every ancestor to be visible, so these rows must really appear on
        // screen.
        assertTrue(main.findViewById(R.id.lin_settings).isShown());
        assertTrue(main.findViewById(R.id.lin_lockscreen).isShown());
        System.out.println("Home screen written to " + TestUtil.screenshot(main, "home.png").getAbsolutePath());
    }
}

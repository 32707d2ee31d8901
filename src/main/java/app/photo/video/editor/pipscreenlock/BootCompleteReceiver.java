package app.photo.video.editor.pipscreenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenService;

/**
 * Starts the lock watcher once the device has booted, and holds the two calls that the pages use
 * to bring the lock back or take the overlay down.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            startLockService(context);
        }
    }

    /**
     * Starts the watcher, which shows the overlay the next time the screen goes off. Starting it
     * again while it runs changes nothing.
     */
    public static void startLockService(Context context) {
        // This starts the watcher, not LockScreenService; the overlay itself comes up from the
        // watcher's SCREEN_OFF receiver.
        context.startService(new Intent(context, NewLockscreenService.class));
    }

    // Removes the lock overlay; the watcher keeps running.
    public static void StopService(Context context) {
        context.stopService(new Intent(context, LockScreenService.class));
    }
}

package app.photo.video.editor.pipscreenlock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenService;

/**
 * Lock watcher. SCREEN_OFF can only be received by a receiver registered in code, so this service
 * keeps one registered while it runs and starts the overlay each time the screen goes off, so the
 * lock is up when the screen comes back.
 */
public class NewLockscreenService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If LockScreenService is already running, this only delivers another start command to
            // the running instance.
            context.startService(new Intent(context, LockScreenService.class));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: if the system kills the process, the service is recreated. onCreate then
        // registers the receiver again, and intent may arrive null, which this method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate; a receiver left registered after the
        // service ends is leaked.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Relays commands sent as app-internal broadcasts to the system notification listener. onCreate
 * rewrites both action strings from the package name before registering the receiver, so other
 * components only see the final action names once the service has been created. A "clearall"
 * command dismisses the active notifications. A "list" command collects the package, title and
 * text of each active notification that has a title, and broadcasts them back on SET_NOTIFICATION,
 * addressed to this package. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package app.photo.video.editor.pipscreenlock.services;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import app.photo.video.editor.pipscreenlock.model.Notification;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NLService extends NotificationListenerService {

    private String TAG = this.getClass().getSimpleName();
    /**
     * These static defaults are overwritten in onCreate, so code that reads them before the
     * service starts gets these literal values instead.
     */
    static public String GET_NOTIFICATION = "com.lockscreen.os11.NOTIFICATION_LISTENER_SERVICE";
    static public String SET_NOTIFICATION = "com.lockscreen.os11.NOTIFICATION_LISTENER";
    private NLServiceReceiver nlservicereciver;

    @Override
    public void onCreate() {
        super.onCreate();

        GET_NOTIFICATION = getPackageName() + ".NOTIFICATION_LISTENER_SERVICE";
        SET_NOTIFICATION = getPackageName() + ".NOTIFICATION_LISTENER";

        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(GET_NOTIFICATION);
        // Only senders holding the app's own signature permission may command the listener.
        registerReceiver(nlservicereciver, filter, getPackageName() + ".permission.NOTIFICATION_COMMAND", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver does not stay registered after
        // the service is gone.
        unregisterReceiver(nlservicereciver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    class NLServiceReceiver extends BroadcastReceiver {

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Putting the literal first means a missing "command" extra matches neither branch,
            // and the broadcast is ignored.
            if ("clearall".equals(intent.getStringExtra("command"))) {
                NLService.this.cancelAllNotifications();
            } else if ("list".equals(intent.getStringExtra("command"))) {
                ArrayList<Notification> array = new ArrayList<>();
                StatusBarNotification[] sbns = NLService.this.getActiveNotifications();
                int i = 1;
                for (StatusBarNotification sbn : sbns) {
                    String title = "";
                    String ticker = "";
                    String packageName = sbn.getPackageName();

                    // Notification extras exist only from KitKat on. On older releases the title
                    // stays empty and the notification is skipped below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Bundle extras = sbn.getNotification().extras;
                        title = extras.getString("android.title");
                        // Concatenating with "" turns a missing text into the string "null"
                        // instead of a null reference.
                        ticker = "" + extras.getCharSequence("android.text");
                    }
                    Log.d("AAAA", i + "\n" + packageName);
                    // Notifications without a title are left out. The counter i still advances for
                    // every notification, so it numbers the log lines, not the list entries.
                    if (!TextUtils.isEmpty(title)) {
                        array.add(new Notification(packageName, title, ticker));
                    }

                    i++;
                }
                Intent intent1 = new Intent(NLService.SET_NOTIFICATION);
                // Setting the package limits delivery of the collected notification contents to
                // components of this app.
                intent1.setPackage(NLService.this.getPackageName());
                intent1.putParcelableArrayListExtra("data", array);
                NLService.this.sendBroadcast(intent1);

            }
        }
    }
}

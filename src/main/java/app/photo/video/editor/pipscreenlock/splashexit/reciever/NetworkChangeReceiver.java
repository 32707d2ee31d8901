package app.photo.video.editor.pipscreenlock.splashexit.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.photo.video.editor.pipscreenlock.splashexit.activity.ExitActivity;
import app.photo.video.editor.pipscreenlock.splashexit.global.Globals;

/**
 * Lets the exit screen reload its ad and app list when the network comes back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Holds the exit screen it was made for and calls it directly, so it acts only for that
     * activity.
     */
    private ExitActivity activity;

    public NetworkChangeReceiver(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Connectivity broadcasts come for both loss and return. Only a change that leaves the
        // device online triggers a reload.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && Globals.CheckNet(context)) {
            activity.setNetworkdetail();
        }
    }
}

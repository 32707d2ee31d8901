package app.photo.video.editor.pipscreenlock.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network right now.
 */
public class ConnectionDetector {
    private Context mContext;

    public ConnectionDetector(Context context) {
        this.mContext = context;
    }

    /**
     * True when the active network is connected. This says nothing about whether a server can
     * actually be reached.
     */
    public boolean isConnectingToInternet() {
        // This needs the ACCESS_NETWORK_STATE permission. getActiveNetworkInfo() is null when no
        // network is active, for example in flight mode.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

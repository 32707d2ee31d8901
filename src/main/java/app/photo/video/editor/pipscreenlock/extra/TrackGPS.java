package app.photo.video.editor.pipscreenlock.extra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device position once, at construction, from the last fix known to the GPS or the
 * network provider.
 */
public class TrackGPS {
    private Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public TrackGPS(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gpsEnabled || networkEnabled;
        // Both lookups need a location permission granted at run time. Without it
        // getLastKnownLocation throws SecurityException.
        try {
            Location location = null;
            if (gpsEnabled) {
                // This returns the cached fix, which may be old, or null when the provider has
                // none. No new fix is requested.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network fix is the fallback when GPS is off or has no fix yet.
            if (location == null && networkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Location permission not granted: no position can be read.
            canGetLocation = false;
        }
    }

    /**
     * True when a GPS or network provider is on; the position is 0,0 if neither had a fix yet.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Degrees, as read at construction; 0.0 when no fix could be read.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on, offering the system location settings. Needs an
     * Activity context.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("Location is off")
                .setMessage("Turn on location to see the weather where you are. Open the location settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is not read again when the user returns from settings; a
                        // new TrackGPS is needed for that.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}

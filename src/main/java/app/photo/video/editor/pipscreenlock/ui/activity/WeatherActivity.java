/*
 * Reads the device position through TrackGPS and stores latitude and longitude as strings in
 * LockScreenActivity's static fields, or shows TrackGPS's settings prompt when no position is
 * available. It then places a ThardFragment created with "Weather" into the weather container.
 */
package app.photo.video.editor.pipscreenlock.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.TrackGPS;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenActivity;
import app.photo.video.editor.pipscreenlock.mainactivity.ThardFragment;

/**
 * Weather screen: takes the device position the way the lock pages do, then shows the weather
 * page.
 */
public class WeatherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        TrackGPS gps = new TrackGPS(this);
        if (gps.canGetLocation()) {
            LockScreenActivity.currentLat = String.valueOf(gps.getLatitude());
            LockScreenActivity.currentLongi = String.valueOf(gps.getLongitude());
        } else {
            gps.showSettingsAlert();
        }
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.weather_container, ThardFragment.newInstance("Weather")).commit();
        }
    }
}

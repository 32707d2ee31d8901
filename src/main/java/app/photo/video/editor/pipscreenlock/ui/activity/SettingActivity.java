package app.photo.video.editor.pipscreenlock.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.adapters.PermitssionAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the permissions the lock screen needs. A tap opens that permission's system screen, or
 * asks for the runtime permissions of that row.
 */
public class SettingActivity extends AppCompatActivity {
    ListView lvPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        lvPermission = (ListView) findViewById(R.id.lvPermission);
        // One row per entry of array_permission_title. Positions past 7 do nothing when tapped.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_permission_title)));
        lvPermission.setAdapter(new PermitssionAdapter(this, titles));
        lvPermission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "package:" URI opens the settings page for this app directly, not the list
                // of all apps.
                Uri packageUri = Uri.parse("package:" + getPackageName());
                // Rows follow the order of array_permission_title.
                switch (position) {
                    case 0:
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri));
                        break;
                    case 1:
                        // This screen is opened without the package URI, so it shows the full app
                        // list.
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        break;
                    case 2:
                        // The notification-listener settings screen, opened by its action string.
                        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                        break;
                    case 3:
                        startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri));
                        break;
                    case 4:
                        // The row position is used as the request code, so a result can be matched
                        // to its row. Already-granted permissions show no dialog.
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.CAMERA}, position);
                        break;
                    case 5:
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE}, position);
                        break;
                    case 6:
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, position);
                        break;
                    case 7:
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, position);
                        break;
                }
            }
        });
    }
}

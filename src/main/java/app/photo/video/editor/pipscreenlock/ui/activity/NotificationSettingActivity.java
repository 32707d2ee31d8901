package app.photo.video.editor.pipscreenlock.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;

/**
 * One switch for isNotification: whether the lock screen lists the posted notifications.
 */
public class NotificationSettingActivity extends AppCompatActivity {
    Switch swNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        swNotification = (Switch) findViewById(R.id.swNotification);
        // Defaults to true, so notifications are listed until the user turns this off.
        swNotification.setChecked(PreferenceHelper.getBooleanValue(this, "isNotification", true));
        // Set after setChecked, so showing the stored value does not write it back.
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written at once on each toggle. There is no separate save step.
                PreferenceHelper.setBooleanValue(NotificationSettingActivity.this, "isNotification", isChecked);
            }
        });
    }
}

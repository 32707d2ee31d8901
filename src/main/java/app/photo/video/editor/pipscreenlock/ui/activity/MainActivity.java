package app.photo.video.editor.pipscreenlock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.photo.video.editor.pipscreenlock.BootCompleteReceiver;
import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.splashexit.activity.ExitActivity;
import app.photo.video.editor.pipscreenlock.ui.fragments.HomeFragment;

/**
 * Home screen: hosts HomeFragment and starts the lock watcher, as boot does. Back asks through
 * ExitActivity, which answers RESULT_OK when the user leaves.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Must match the check in onActivityResult.
     */
    private static final int REQUEST_EXIT = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation. After a recreation the fragment manager restores HomeFragment,
        // and replacing it would swap in a fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new HomeFragment()).commit();
        }
        // Runs on every creation of the home screen, not only at boot.
        BootCompleteReceiver.startLockService(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly. Only
        // RESULT_OK from ExitActivity does.
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            // Any other result, such as a cancelled exit screen, keeps the home screen open.
            finish();
        }
    }
}

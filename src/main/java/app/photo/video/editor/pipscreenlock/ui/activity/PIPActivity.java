package app.photo.video.editor.pipscreenlock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenActivity;
import app.photo.video.editor.pipscreenlock.model.BackgroundModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Chooses the lock-screen background: one of the bundled ones (saved as PRF_BACKGROUND_NO) or a
 * gallery photo copied into the app's files (saved as PRF_FILE_PATH). From the start flow it
 * continues to the home screen; from the home screen it just closes.
 */
public class PIPActivity extends AppCompatActivity {
    /**
     * Must match the check in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 301;
    boolean fromStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        // False when opened from the home screen, so next() only closes.
        fromStart = getIntent().getBooleanExtra("fromStart", false);

        ArrayList<BackgroundModel> backgrounds = new ArrayList<>();
        for (int i = 0; i < LockScreenActivity.BACKGROUNDS.length; i++) {
            // Names count from 1 while indexes count from 0: BACKGROUNDS[0] is shown as
            // "Background 1".
            backgrounds.add(new BackgroundModel("Background " + (i + 1), LockScreenActivity.BACKGROUNDS[i]));
        }
        GridView gridBackgrounds = (GridView) findViewById(R.id.grid_backgrounds);
        gridBackgrounds.setAdapter(new ArrayAdapter<BackgroundModel>(this, R.layout.row_background, backgrounds) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses recycled rows, so both fields are set on every call.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.row_background, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.iv_background)).setImageResource(getItem(position).bg);
                ((TextView) convertView.findViewById(R.id.tv_background_name)).setText(getItem(position).bgname);
                return convertView;
            }
        });
        gridBackgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid keeps the order of BACKGROUNDS, so the tapped position is that array's
                // index.
                PreferenceHelper.setIntValue(PIPActivity.this, "PRF_BACKGROUND_NO", position);
                // The path is cleared so that a photo chosen earlier is no longer the saved
                // choice.
                PreferenceHelper.setValue(PIPActivity.this, "PRF_FILE_PATH", "");
                next();
            }
        });

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request changes nothing.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The photo is copied so the lock screen keeps it even when the original is gone.
        File imgFile = new File(getFilesDir(), "lock_background");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(imgFile);
            // Copies in 8 KB chunks until read() returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            // The path is saved only after the whole copy succeeds. On IOException the previous
            // setting stays and the screen stays open.
            PreferenceHelper.setValue(this, "PRF_FILE_PATH", imgFile.getAbsolutePath());
            next();
        } catch (IOException e) {
            Toast.makeText(this, "Problem in file", Toast.LENGTH_LONG).show();
        }
    }

    private void next() {
        if (fromStart) {
            // The home screen is started before this one finishes, so the flow does not drop out
            // of the app.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}

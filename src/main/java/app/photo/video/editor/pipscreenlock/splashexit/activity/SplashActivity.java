package app.photo.video.editor.pipscreenlock.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.splashexit.adapter.AppListAdapterSplash;
import app.photo.video.editor.pipscreenlock.splashexit.global.Globals;
import app.photo.video.editor.pipscreenlock.splashexit.model.AppList;
import app.photo.video.editor.pipscreenlock.splashexit.parser.AppListJSONParser;
import app.photo.video.editor.pipscreenlock.ui.activity.PIPActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen: the maker's app list (fresh when online, the cached splash_json offline) and
 * a start button that leads to the background chooser.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    AppListJSONParser objAppListJSONParser;
    RecyclerView rvAppList;
    Button btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        objAppListJSONParser = new AppListJSONParser();
        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        // Three app icons per row.
        rvAppList.setLayoutManager(new GridLayoutManager(this, 3));
        btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SplashActivity.this, PIPActivity.class);
                // With fromStart set, PIPActivity goes on to MainActivity after a choice. Without
                // it, the chooser only closes.
                intent.putExtra("fromStart", true);
                startActivity(intent);
                // Finished so that back from the next screens never returns to the splash.
                finish();
            }
        });
        if (Globals.CheckNet(this)) {
            // Online, the list arrives later through OnAppListReceived and is not read from the
            // cache.
            objAppListJSONParser.SelectAllApps(this, "app_link/link_aadharcard_to_mobile_splash", false);
        } else {
            showMoreApps();
        }
    }

    /**
     * Offline: shows the list cached from the last reply (a failed reply shows nothing).
     */
    private void showMoreApps() {
        String json = Globals.getPrefString(this, "splash_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                // A missing "status" throws, and the catch below leaves the grid empty.
                if (jobj.getBoolean("status")) {
                    // The link is replaced only by a non-empty one. Otherwise the earlier value
                    // stays, which is null if none was read.
                    if (!TextUtils.isEmpty(jobj.optString("privacy_link"))) {
                        Globals.privacyPolicy = jobj.optString("privacy_link");
                    }
                    setRecyclerView(objAppListJSONParser.SetAppListPropertiesFromJSONArray(jobj.getJSONArray("data")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // A null list (failed request or bad entry) leaves the grid empty.
    private void setRecyclerView(ArrayList<AppList> listApp) {
        if (listApp != null) {
            rvAppList.setAdapter(new AppListAdapterSplash(this, listApp));
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> arrayList, boolean flag) {
        setRecyclerView(arrayList);
    }
}

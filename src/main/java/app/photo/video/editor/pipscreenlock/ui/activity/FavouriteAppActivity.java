package app.photo.video.editor.pipscreenlock.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.adapters.RecomandAppAdapter;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.model.PackageInfiObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Lists the installed launchable apps with a tick each; ticked apps show on the lock screen's
 * quick-launch row.
 */
public class FavouriteAppActivity extends AppCompatActivity {
    RecyclerView rvApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_app);
        rvApps = (RecyclerView) findViewById(R.id.rvApps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        rvApps.setAdapter(new RecomandAppAdapter(this, getLaunchableApps()));
    }

    /**
     * Every listed app missing from the saved map is added unticked; existing ticks are kept.
     */
    private ArrayList<PackageInfiObj> getLaunchableApps() {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only apps with a launcher activity come back, one ResolveInfo per activity. The order
        // follows the PackageManager result and is not sorted.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

        String strJson = PreferenceHelper.getFromUserDefaults(this, "PRF_QUICK_LANCH_APPS");
        // An empty string means no map was saved yet, so GetData is only given stored JSON.
        HashMap<String, PackageInfiObj> appInfoMap = strJson.isEmpty() ? new HashMap<String, PackageInfiObj>() : PreferenceHelper.GetData(strJson);
        ArrayList<PackageInfiObj> apps = new ArrayList<>();
        HashSet<String> listed = new HashSet<>();
        for (ResolveInfo info : resolveInfos) {
            // This app's own package is skipped, so it never offers itself as a quick-launch
            // entry.
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities is listed once.
            if (packageName.equals(getPackageName()) || !listed.add(packageName)) {
                continue;
            }
            PackageInfiObj app = new PackageInfiObj(packageName, info.loadLabel(pm).toString());
            apps.add(app);
            // Entries for apps that are no longer installed are never removed here. They stay in
            // the saved map.
            if (!appInfoMap.containsKey(packageName)) {
                appInfoMap.put(packageName, app);
            }
        }
        // Saved on every open, even when no app was added.
        PreferenceHelper.SaveData(this, appInfoMap);
        return apps;
    }
}

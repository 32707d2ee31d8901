package app.photo.video.editor.pipscreenlock.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.adapters.ThemeAdapter;
import app.photo.video.editor.pipscreenlock.extra.CheckValidation;
import app.photo.video.editor.pipscreenlock.extra.ConnectionDetector;
import app.photo.video.editor.pipscreenlock.extra.PreferenceHelper;
import app.photo.video.editor.pipscreenlock.fileuploadingoperation.FileOperation;
import app.photo.video.editor.pipscreenlock.model.ThemeModel;
import app.photo.video.editor.pipscreenlock.splashexit.global.Globals;

import com.google.gson.Gson;

/**
 * Grid of the maker's lock-screen themes. The list is fetched when online and cached as
 * STRING_THEME_LIST, which the lock-screen weather page also shows; offline the cache is shown.
 */
public class ThemeListActivity extends AppCompatActivity {
    GridView gvThemes;
    ThemeAdapter mAdapter;
    FileOperation fileOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        gvThemes = (GridView) findViewById(R.id.gvThemes);
        mAdapter = new ThemeAdapter(this);
        gvThemes.setAdapter(mAdapter);
        gvThemes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The theme's Play Store package name, used for both links below.
                String appPckgname = ((ThemeModel.Info) mAdapter.getItem(position)).getApp_package_name();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPckgname)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPckgname)));
                }
            }
        });
        fileOperation = new FileOperation(this);
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            new GetThemeList().execute();
        } else {
            String productROM = PreferenceHelper.getValue(this, "STRING_THEME_LIST", "");
            // Offline with no usable cached list, only a toast is shown and the grid stays empty.
            if (CheckValidation.isValidText(productROM)) {
                SetThemeListData(productROM);
            } else {
                Toast.makeText(this, getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only a list with status_code "1" is cached and shown; otherwise the server's msg is shown.
     */
    private void SetThemeListData(String productROM) {
        try {
            ThemeModel mThemeModel = new Gson().fromJson(productROM, ThemeModel.class);
            // Gson returns null for a null reply, and a missing status_code is null too. The
            // NullPointerException either raises is caught below, leaving the grid empty.
            if (mThemeModel.getStatus_code().equalsIgnoreCase("1")) {
                // Only a successful list is cached, so a failed reply keeps the previous cache for
                // offline use.
                PreferenceHelper.setValue(this, "STRING_THEME_LIST", productROM);
                mAdapter.addAll(mThemeModel.getInfo());
            } else {
                // String concatenation turns a null msg into the text "null" instead of throwing.
                Toast.makeText(this, "" + mThemeModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetThemeList extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            // Asks only for the first page, at most 20 themes.
            fileOperation.UploadModuleInitializeGET(Globals.strURL + "theme_list/" + Globals.APP_ID + "?page_no=1&limit=20");
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG", "onPostExecute: " + result);
            SetThemeListData(result);
        }
    }
}

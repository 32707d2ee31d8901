package app.photo.video.editor.pipscreenlock.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.photo.video.editor.pipscreenlock.R;
import app.photo.video.editor.pipscreenlock.fileuploadingoperation.FileOperation;
import app.photo.video.editor.pipscreenlock.mainactivity.LockScreenActivity;
import app.photo.video.editor.pipscreenlock.model.PlaceJSONParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * City search for the weather pages. Typing lists Places suggestions; a tap looks up that place's
 * position, stores it in LockScreenActivity.currentLat/currentLongi and returns RESULT_OK.
 */
public class LocationActivity extends AppCompatActivity {
    EditText etSearch;
    ListView lvPlaces;
    /**
     * Replaced by every suggestion reply. A tap's position indexes the list that was shown last.
     */
    List<HashMap<String, String>> places;
    FileOperation fileOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        fileOperation = new FileOperation(this);
        etSearch = (EditText) findViewById(R.id.etSearch);
        lvPlaces = (ListView) findViewById(R.id.lvPlaces);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tasks run one after another, so the last answer shown is for the latest text.
                new PlacesTask().execute(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the "reference" value that PlaceJSONParser stored for that row.
                new PlaceDetailsTask().execute(places.get(position).get("reference"));
            }
        });
    }

    private class PlacesTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            try {
                // The typed text is URL-encoded so spaces and '&' do not break the query, e.g.
                // "New York" becomes "New+York". types=(cities) limits the suggestions to cities.
                fileOperation.UploadModuleInitializeGET("https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(params[0], "utf-8") + "&types=(cities)&key=YOUR_GOOGLE_API_KEY");
                return fileOperation.finish();
            } catch (UnsupportedEncodingException e) {
                // A null result makes onPostExecute's parse throw. Its catch keeps the previous
                // list on screen.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG", "onPostExecute: " + result);
            try {
                // A parse failure leaves both places and the shown list unchanged, so taps still
                // match the rows on screen.
                places = new PlaceJSONParser().parse(new JSONObject(result));
                lvPlaces.setAdapter(new SimpleAdapter(LocationActivity.this, places, android.R.layout.simple_list_item_1,
                        new String[]{"description"}, new int[]{android.R.id.text1}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PlaceDetailsTask extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            fileOperation.UploadModuleInitializeGET("https://maps.googleapis.com/maps/api/place/details/json?reference=" + params[0] + "&key=YOUR_GOOGLE_API_KEY");
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("TAG", "onPostExecute: " + result);
            try {
                // A reply without result.geometry.location throws. The screen then stays open and
                // no result is set.
                JSONObject location = new JSONObject(result).getJSONObject("result").getJSONObject("geometry").getJSONObject("location");
                // Kept as text in static fields. The caller reads them after it gets RESULT_OK.
                LockScreenActivity.currentLat = location.getString("lat");
                LockScreenActivity.currentLongi = location.getString("lng");
                setResult(RESULT_OK);
                // Finishes only after both coordinates are stored. On any failure the search stays
                // open.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Turns a JSON object holding a "predictions" array into a list of string maps, one per array
 * element. parse pulls out the array, getPlaces walks it, and getPlace copies three string values
 * from each element. JSON errors are printed and swallowed, so callers get a list rather than an
 * exception.
 */
package app.photo.video.editor.pipscreenlock.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceJSONParser {
    /**
     * All three reads run before any put, so a single missing key leaves the map empty rather than
     * partial. That empty map is still returned and added to the list. The id value is stored
     * under the key _id.
     */
    private HashMap<String, String> getPlace(JSONObject placeObject) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            String description = placeObject.getString("description");
            String id = placeObject.getString("id");
            String reference = placeObject.getString("reference");
            hashMap.put("description", description);
            hashMap.put("_id", id);
            hashMap.put("reference", reference);
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    private List<HashMap<String, String>> getPlaces(JSONArray placesArray) {
        // a missing "predictions" array yields no places
        int length = placesArray == null ? 0 : placesArray.length();
        List<HashMap<String, String>> arrayList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            try {
                HashMap<String, String> place = getPlace((JSONObject) placesArray.get(i));
                arrayList.add(place);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public List<HashMap<String, String>> parse(JSONObject jsonObject) {
        JSONArray predictions;
        try {
            // getJSONArray throws when the key is absent or not an array; the exception is printed
            // and null is passed on.
            predictions = jsonObject.getJSONArray("predictions");
        } catch (JSONException e) {
            e.printStackTrace();
            predictions = null;
        }
        return getPlaces(predictions);
    }
}

package com.it.bankinformation.dao;

import android.util.Log;

import com.it.bankinformation.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the Places nearby search for ATMs within 5 km. Blocking: call it off the main thread.
 */
public class UserDAO {

    /**
     * latLng is "lat,lng", for example "12.97,77.59". Each entry has the keys name, vicinity, lat
     * and lng. Returns null when the request or the parsing fails, and an empty list when no ATM
     * is near.
     */
    public List<HashMap<String, String>> getATM(String latLng) {
        // The radius is in metres, so 5000 is the 5 km search.
        String url = AppConstants.PLACES_HOST + "/maps/api/place/nearbysearch/json?location=" + latLng
                + "&radius=5000&type=atm";
        try {
            // Any exception, from the download or from a missing key, makes the whole call return
            // null.
            return parseATM(new MoreAppsDao().downloadUrl(url));
        } catch (Exception e) {
            Log.e(getClass().getName(), "nearby search failed", e);
            return null;
        }
    }

    private List<HashMap<String, String>> parseATM(String json) throws Exception {
        // A response without "results" throws here.
        JSONArray results = new JSONObject(json).getJSONArray("results");
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            // Entries without geometry or name fail the whole list; vicinity alone is optional and
            // defaults to "".
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> atm = new HashMap<String, String>();
            atm.put("name", result.getString("name"));
            atm.put("vicinity", result.optString("vicinity", ""));
            // The coordinates are stored as Double text, for example 12.97 becomes "12.97".
            atm.put("lat", String.valueOf(location.getDouble("lat")));
            atm.put("lng", String.valueOf(location.getDouble("lng")));
            list.add(atm);
        }
        return list;
    }
}

package com.it.bankinformation.dao;

import android.util.Log;

import com.it.bankinformation.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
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
        String url = AppConstants.PLACES_HOST + "/maps/api/place/nearbysearch/json?location=" + latLng
                + "&radius=5000&type=atm";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(getClass().getName(), "nearby search answered " + connection.getResponseCode());
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return parseATM(body.toString());
        } catch (Exception e) {
            Log.e(getClass().getName(), "nearby search failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private List<HashMap<String, String>> parseATM(String json) throws Exception {
        JSONArray results = new JSONObject(json).getJSONArray("results");
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> atm = new HashMap<String, String>();
            atm.put("name", result.getString("name"));
            atm.put("vicinity", result.optString("vicinity", ""));
            atm.put("lat", String.valueOf(location.getDouble("lat")));
            atm.put("lng", String.valueOf(location.getDouble("lng")));
            list.add(atm);
        }
        return list;
    }
}

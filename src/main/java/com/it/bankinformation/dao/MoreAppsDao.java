/*
 * Fetches a URL's body with an HTTP GET and returns it as text. downloadUrl opens the connection
 * with a 15 s connect timeout and a 10 s read timeout. convertStreamToString reads the body line
 * by line and adds "\n" after each line, including the last.
 */
package com.it.bankinformation.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MoreAppsDao {
    public String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // The response code is read but not checked; for an error status, getInputStream
            // throws IOException, which reaches the caller.
            urlConnection.getResponseCode();
            iStream = urlConnection.getInputStream();
            data = convertStreamToString(iStream);
        } finally {

            if (iStream != null)
                iStream.close();

        }
        return data;
    }

    private String convertStreamToString(InputStream is) {
        // Uses the default charset. A read error part-way is only printed, and the text read so
        // far is returned.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}

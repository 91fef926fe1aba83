package com.zennemex.matevideo.Wast;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

    /**
     * Blocking request. Returns the body, "" when writing or reading fails, or the URL argument
     * itself when an IOException escapes.
     */
    public static String sendRequest(String URL, String method, String params) {
        HttpURLConnection uRLConnection;
        // Allows network I/O on whichever thread calls this by relaxing StrictMode for that whole
        // thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String response = "";
        int responseCode = 0;
        StringBuilder stringBuilder = new StringBuilder(response);
        try {
            uRLConnection = (HttpURLConnection) new URL(URL).openConnection();
            uRLConnection.setRequestMethod(method.toUpperCase());
            uRLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
            uRLConnection.setUseCaches(false);
            uRLConnection.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            // Connects now; the status decides whether a redirect is followed. A POST connects
            // only once its params are written, which a connected request no longer takes.
            if (!method.toLowerCase().equals("post")) {
                responseCode = uRLConnection.getResponseCode();
            }
            // Follow one redirect by hand
            if (!(responseCode == 200 ||  (responseCode != 302 && responseCode != 301 && responseCode != 303))) {
                uRLConnection = (HttpURLConnection) new URL(uRLConnection.getHeaderField("Location")).openConnection();
                uRLConnection.setRequestMethod(method.toUpperCase());
                // The 5500 ms timeouts apply only to the redirected connection.
                uRLConnection.setReadTimeout(5500);
                uRLConnection.setConnectTimeout(5500);
                uRLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                uRLConnection.setUseCaches(false);
                uRLConnection.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
            }
            // Method is compared case-insensitively, so "POST" and "post" both write params.
            if (method.toLowerCase().equals("post")) {
                try {
                    uRLConnection.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(uRLConnection.getOutputStream());
                    wr.writeBytes(params);
                    wr.flush();
                    wr.close();
                    responseCode = uRLConnection.getResponseCode();
                    BufferedReader in = new BufferedReader(new InputStreamReader(uRLConnection.getInputStream()));
                    while (true) {
                        String line = in.readLine();
                        if (line == null) {
                            in.close();
                            uRLConnection.disconnect();
                            return stringBuilder.toString();
                        }
                        // POST lines are joined with no separator, e.g. "a","b" gives "ab".
                        stringBuilder.append(line);
                    }
                } catch (Exception e) {
                    uRLConnection.disconnect();
                    return "";
                }
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(uRLConnection.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        reader.close();
                        uRLConnection.disconnect();
                        return stringBuilder.toString();
                    } else {
                        // GET lines keep a newline each, e.g. "a","b" gives "a\nb\n".
                        stringBuilder.append(line + "\n");
                    }
                }
            } catch (Exception e2) {
                uRLConnection.disconnect();
            }
            return "";
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        // Reached only after an IOException. The input URL is returned, so a non-empty result does
        // not prove a body.
        return URL;

    }

}

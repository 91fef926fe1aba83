/*
 * Sends one blocking HTTP request and returns the response body as a string. It uses a
 * desktop-browser User-Agent with caching off. For a non-POST request it reads the status first
 * and follows one 301, 302 or 303 redirect by reopening the Location URL. It then writes params as
 * the body for POST or reads the body otherwise. Read failures return an empty string, while an
 * IOException before reading returns the url itself.
 */
package com.zennemex.matevideo.Wast;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

    public static String sendRequest(String url, String method, String params) {
        HttpURLConnection connection;
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        int responseCode = 0;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The method is upper-cased for the request, so "get" becomes "GET", and compared
            // lower-cased further on.
            connection.setRequestMethod(method.toUpperCase());
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            HttpURLConnection.setFollowRedirects(true);
            // Connects now; the status decides whether a redirect is followed. A POST connects
            // only once its params are written, which a connected request no longer takes.
            if (!method.toLowerCase().equals("post")) {
                responseCode = connection.getResponseCode();
            }
            // Follow one redirect by hand
            if (!(responseCode == HttpURLConnection.HTTP_OK ||  (responseCode != HttpURLConnection.HTTP_MOVED_TEMP && responseCode != HttpURLConnection.HTTP_MOVED_PERM && responseCode != HttpURLConnection.HTTP_SEE_OTHER))) {
                // The condition is true only for 301, 302 or 303. For example, 302 gives !(false
                // || false) = true, while 200, 404 or a POST's unset 0 give false. A relative
                // Location has no protocol, so new URL throws and the method returns url.
                connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
                connection.setRequestMethod(method.toUpperCase());
                // These 5.5-second timeouts apply only to the redirected connection; the first
                // connection keeps the platform defaults.
                connection.setReadTimeout(5500);
                connection.setConnectTimeout(5500);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
                connection.setUseCaches(false);
                connection.setInstanceFollowRedirects(true);
                HttpURLConnection.setFollowRedirects(true);
            }
            if (method.toLowerCase().equals("post")) {
                try {
                    connection.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(params);
                    wr.flush();
                    wr.close();
                    // Reading the response code sends the request. Lines are joined with no
                    // separator here, unlike the non-POST path.
                    responseCode = connection.getResponseCode();
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    while (true) {
                        String line = in.readLine();
                        if (line == null) {
                            in.close();
                            connection.disconnect();
                            return stringBuilder.toString();
                        }
                        stringBuilder.append(line);
                    }
                } catch (Exception e) {
                    connection.disconnect();
                    // Any POST failure, including an error status whose getInputStream throws,
                    // gives an empty string.
                    return "";
                }
            }
            try {
                // Each line gets a trailing newline, so a body of lines "a" and "b" returns
                // "a\nb\n".
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        reader.close();
                        connection.disconnect();
                        return stringBuilder.toString();
                    } else {
                        stringBuilder.append(line + "\n");
                    }
                }
            } catch (Exception e) {
                connection.disconnect();
            }
            // Reached after a read failure, such as a 4xx or 5xx status whose getInputStream
            // throws.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException from opening the connection, setting the method,
        // reading the status or parsing a URL. The request url is returned in place of a body.
        return url;

    }

}

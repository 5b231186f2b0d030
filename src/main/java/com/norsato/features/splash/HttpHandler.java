/*
 * Opens a GET connection, reads the whole body line by line and disconnects whether or not reading
 * succeeds; any exception is logged and turned into null.
 */
package com.norsato.features.splash;

import com.norsato.utils.L;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET helper for the app version check: returns the response body, or null when the call fails.
 */
public class HttpHandler {

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            StringBuilder sb = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line ends, so '\n' is added back: a body "a" comes back as
                    // "a\n" even without a final newline.
                    sb.append(line).append('\n');
                }
            } finally {
                conn.disconnect();
            }
            return sb.toString();
        } catch (Exception e) {
            // getInputStream throws for error statuses (400 and above), so those also end here
            // with null.
            L.e("HttpHandler", "Exception: " + e.getMessage());
            return null;
        }
    }
}

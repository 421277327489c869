/*
 * Sends a form-encoded POST and returns the response body read as UTF-8 text. doPost builds the
 * whole body before it opens the connection, then on one HttpURLConnection writes the body, checks
 * the status and reads the reply. The connection is closed whichever way the call ends. A non-2xx
 * status comes back as HttpStatusException, so a caller can branch on the code.
 */
package com.galmerio.servicenavigation.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public final class HttpUtils {

    /**
     * A response other than 2xx; code is its HTTP status.
     */
    public static class HttpStatusException extends Exception {
        /**
         * Lets a caller tell, say, a 401 from a 500 without parsing the message text.
         */
        public final int code;

        HttpStatusException(int code, String url) {
            super("HTTP " + code + " from " + url);
            this.code = code;
        }
    }

    /**
     * POSTs the fields form-encoded with the given headers and returns the response body. A
     * response other than 2xx throws HttpStatusException.
     */
    public static String doPost(String url, Map<String, String> headers, Map<String, String> fields) throws Exception {
        // Pairs are joined in the map's iteration order. For example, {a="x y", b="é"} gives
        // "a=x+y&b=%C3%A9", because URLEncoder turns a space into a plus.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Each timeout is 20 seconds, so a stalled server makes the call fail instead of
            // blocking the calling thread with no limit.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The stream is closed before getResponseCode, which is the call that waits for the
            // server's status line.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpStatusException(code, url);
            }
            try (InputStream in = connection.getInputStream()) {
                return IOUtils.toString(in, StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after a return, an HttpStatusException or an I/O failure alike.
            connection.disconnect();
        }
    }
}

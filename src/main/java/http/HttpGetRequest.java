/*
 * Performs one HTTPS GET. execute appends the parameter map to the URL as a query string and opens
 * an HttpsURLConnection with 10-second connect and read timeouts and the headers added through
 * addHeader. It then reads the whole body as UTF-8 and returns it with the status code in an
 * HttpResponse. The URL must be https, because the connection is cast to HttpsURLConnection. The
 * stream and connection are closed in finally even when reading fails.
 */
package http;

import logging.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpGetRequest(final String url, final Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Pairs are joined in the map's iteration order, keys and values as given, and a null value
     * becomes empty: {a=1, b=null} gives "a=1&b=". An empty map gives "".
     */
    private String buildQuery(final Map<String, String> params) {
        String query = "";
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return query;
        }
        Map.Entry<String, String> entry = iterator.next();
        String value = entry.getValue() == null ? "" : entry.getValue();
        query += entry.getKey() + "=" + value;
        while (iterator.hasNext()) {
            entry = iterator.next();
            value = entry.getValue() == null ? "" : entry.getValue();
            query += "&" + entry.getKey() + "=" + value;
        }
        return query;
    }

    private String appendQuery(final String url, final Map<String, String> params) {
        final String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        return url.contains("?") ? url.endsWith("&") ? url + query : url + "&" + query : url + "?" + query;
    }

    private String readStream(final InputStream stream) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        final char[] buffer = new char[8192];
        int length;
        final StringBuilder result = new StringBuilder();
        while ((length = reader.read(buffer)) != -1) {
            result.append(buffer, 0, length);
        }
        return result.toString();
    }

    public HttpResponse execute() throws IOException {
        InputStream is = null;
        HttpsURLConnection con = null;
        int statusCode;
        String content = null;
        try {
            final String url = appendQuery(this.url, this.params);
            Logger.getLogger().log("GET Request URL: "+ url);
            con = (HttpsURLConnection) new URL(url).openConnection();
            con.setReadTimeout(10000);
            con.setConnectTimeout(10000);
            con.setRequestMethod("GET");
            for (final Map.Entry<String, String> entry : headers.entrySet()) {
                con.addRequestProperty(entry.getKey(), entry.getValue());
            }
            con.connect();
            statusCode = con.getResponseCode();
            is = con.getInputStream();
            if (is != null) {
                content = readStream(is);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return new HttpResponse(statusCode, content);
    }

    /**
     * Returns this for chaining. Headers must be added before execute, and a repeated key replaces
     * the earlier value.
     */
    public HttpGetRequest addHeader(final String key, final String value) {
        headers.put(key, value);
        return this;
    }

}

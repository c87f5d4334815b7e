package com.belnovio.videoparser;

import com.belnovio.android.plugin.ParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * The parsers' HTTP client (HttpParserBase.getHttpClient, VideoParser.fetch): one request over
 * HttpURLConnection, the reply read as text. A request that cannot be made, or that the server
 * answers with an error status, throws ParserException code 10, the code the parsers give a reply
 * they cannot use.
 */
public final class ParserHttpClient {
    static final int kTimeout = 15000;

    private String userAgent = null;

    /** The user agent sent when a request names none; null sends the platform's own. */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** GET with this client's user agent. */
    public String get(String url) {
        return request(url, null, null, null, null, false);
    }

    /**
     * POSTs post when it is not null, else GETs. userAgent null means this client's; headers are
     * sent as given. The reply is read in charset, or when that is null in the charset of its
     * Content-Type (UTF-8 when it names none). noRedirect stops redirects from being followed
     * (every caller passes false).
     */
    public String request(String url, String userAgent, Map headers, byte[] post, String charset, boolean noRedirect) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, headers, kTimeout);
            String agent = userAgent != null ? userAgent : this.userAgent;
            if (agent != null)
                connection.setRequestProperty("User-Agent", agent);
            connection.setInstanceFollowRedirects(!noRedirect);
            if (post != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(post);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new ParserException(10, url + " answered " + code);
            if (charset == null)
                charset = charsetOf(connection.getContentType());
            return new String(readAll(connection.getInputStream()), charset);
        } catch (IOException e) {
            throw new ParserException(10, url + " " + e);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** A connection to url with the headers set and timeout for both connecting and reading. */
    static HttpURLConnection open(String url, Map headers, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        if (headers != null) {
            Iterator iter = headers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return connection;
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            int index = contentType.toLowerCase().indexOf("charset=");
            if (index >= 0)
                return contentType.substring(index + 8).replace("\"", "").split(";")[0].trim();
        }
        return "utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0)
                out.write(buffer, 0, count);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

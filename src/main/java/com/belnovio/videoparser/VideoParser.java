package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.plugin.ParserException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the page parsers: a parser says which pages it supports (by host) and turns a page into
 * play URLs keyed by VideoDefinition. Fetches throw ParserException code 10 when the request fails.
 */
public abstract class VideoParser {
    /** Redirects fetchWithHeaders follows before it gives up. */
    private static final int kMaxRedirects = 5;

    private final ParserHttpClient httpClient = new ParserHttpClient();

    public abstract boolean supports(Uri uri);

    /** Play URLs of the page keyed by VideoDefinition; throws ParserException when it finds none. */
    public abstract HashMap parse(Uri uri);

    /** The user agent of this parser's requests. */
    protected void setUserAgent(String userAgent) {
        httpClient.setUserAgent(userAgent);
    }

    /** GETs url with this parser's user agent. */
    protected String fetchText(String url) {
        return httpClient.get(url);
    }

    /** See ParserHttpClient.request; userAgent null means this parser's. */
    protected String fetch(String url, String userAgent, Map headers, byte[] post, String charset, boolean noRedirect) {
        return httpClient.request(url, userAgent, headers, post, charset, noRedirect);
    }

    /**
     * What fetching the page gives besides its text: "ck" holds the cookies it sets (name=value
     * pairs joined by "; "), absent when it sets none. Null when the page cannot be fetched or
     * answers with an error status.
     */
    protected JSONObject fetchExtraInfo(String url) {
        HttpURLConnection connection = null;
        try {
            connection = ParserHttpClient.open(url, null, ParserHttpClient.kTimeout);
            if (connection.getResponseCode() >= 400)
                return null;
            JSONObject info = new JSONObject();
            List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
            if (cookies != null && cookies.size() > 0) {
                StringBuilder ck = new StringBuilder();
                for (String cookie : cookies) {
                    if (ck.length() > 0)
                        ck.append("; ");
                    ck.append(cookie.split(";")[0].trim());
                }
                info.put("ck", ck.toString());
            }
            return info;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    /**
     * Requests url with the headers and returns the address it finally leads to: redirects are
     * followed (also between http and https) and the last address is returned.
     */
    public static String fetchWithHeaders(String url, Map headers) {
        String current = url;
        for (int hop = 0; hop <= kMaxRedirects; hop++) {
            HttpURLConnection connection = null;
            try {
                connection = ParserHttpClient.open(current, headers, ParserHttpClient.kTimeout);
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null) {
                    current = new URL(new URL(current), location).toString();
                    continue;
                }
                if (code >= 400)
                    throw new ParserException(10, current + " answered " + code);
                return current;
            } catch (IOException e) {
                throw new ParserException(10, current + " " + e);
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }
        throw new ParserException(10, url + " redirects too often");
    }

    /** True when url answers within timeoutMs with a status below 400. */
    public static boolean isReachable(String url, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = ParserHttpClient.open(url, null, timeoutMs);
            int code = connection.getResponseCode();
            return code > 0 && code < 400;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}

package com.belnovio.videoparser;

import android.net.Uri;
import android.util.Base64;

import com.belnovio.android.model.VideoDefinition;

import java.util.HashMap;

/**
 * Base of the page parsers that talk to a site's APIs through their own HTTP client: a parser says
 * which pages it can handle (by host) and turns a page into play URLs keyed by definition.
 */
public abstract class HttpParserBase {
    private final ParserHttpClient httpClient = new ParserHttpClient();

    public abstract boolean canHandle(Uri uri);

    /** Play URLs of the page; throws ParserException when it finds none. */
    public abstract HashMap<VideoDefinition, String> parse(Uri uri);

    /** This parser's client; failed requests throw ParserException code 10. */
    protected ParserHttpClient getHttpClient() {
        return httpClient;
    }

    /** Base64 of the bytes, on one line. */
    protected static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}

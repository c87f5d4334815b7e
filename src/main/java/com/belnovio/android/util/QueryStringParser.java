package com.belnovio.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a query string such as "a=1&b=x%20y" into decoded names and values.
 */
public final class QueryStringParser {
    private QueryStringParser() {
    }

    /**
     * Returns the pairs in their order in the text; a later pair with the same name replaces an
     * earlier one. A part without "=" gets the value "". Null text gives an empty map. A part
     * with a broken %-escape is kept undecoded.
     */
    public static Map<String, String> parse(String query, String encoding) throws UnsupportedEncodingException {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (query == null)
            return result;
        for (String part : query.split("&")) {
            if (part.length() == 0)
                continue;
            int equals = part.indexOf('=');
            String name = equals >= 0 ? part.substring(0, equals) : part;
            String value = equals >= 0 ? part.substring(equals + 1) : "";
            result.put(decode(name, encoding), decode(value, encoding));
        }
        return result;
    }

    private static String decode(String text, String encoding) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, encoding);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}

package com.belnovio.videoparser;

import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.MD5Util;

/**
 * Signatures for the cloud.letv.com requests.
 */
final class LetvSigner {
    /**
     * The sign of the download request: the caller joins the values with a fixed salt, and, as
     * KankanParser does with its key, the MD5 of that text (32 lowercase hex digits) is the sign.
     */
    static String sign(String text) {
        return MD5Util.getMD5String(text);
    }

    /**
     * Would sign a dispatch URL into a play URL. The signing of these URLs is not in this tree (the
     * caller gives only the URL), so this throws ParserException code 9, which LetvParser turns into
     * "can not find sourceurl" when no other URL was found.
     */
    String buildPlayUrl(String unSignUrl) {
        throw new ParserException(9, "dispatch url signing unknown");
    }
}

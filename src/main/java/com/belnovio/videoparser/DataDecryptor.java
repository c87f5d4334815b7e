package com.belnovio.videoparser;

import com.belnovio.android.plugin.ParserException;

/**
 * Decrypts the data field of a play API reply.
 */
public final class DataDecryptor {
    private DataDecryptor() {
    }

    /**
     * The cipher of that field is not in this tree (the caller's key is a placeholder), so this
     * throws ParserException code 6, which YoukuParser handles as a failed request.
     */
    public static String decrypt(String data, String key) {
        throw new ParserException(6, "data decryption unknown");
    }
}

package com.belnovio.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public final class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    /**
     * MD5 of the UTF-8 bytes of the text; null for null text.
     */
    public static String getMD5String(String text) {
        if (text == null)
            return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * MD5 of the file's content; null when it cannot be read.
     */
    public static String getFileMD5Checksum(File file) {
        if (file == null || !file.isFile())
            return null;
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return getStreamMD5(stream);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * MD5 of an asset of the app; null when it cannot be read.
     */
    public static String getAssetsMD5Checksum(String assetName, Context context) {
        if (assetName == null || context == null)
            return null;
        InputStream stream = null;
        try {
            stream = context.getAssets().open(assetName);
            return getStreamMD5(stream);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(stream);
        }
    }

    private static String getStreamMD5(InputStream stream) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int count;
        while ((count = stream.read(buffer)) > 0)
            digest.update(buffer, 0, count);
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}

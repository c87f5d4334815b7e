package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.MD5Util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Base of the parsers that work from a VideoInfo: parse makes the info, parseVideoInfo (the
 * subclass) fills the result from it. How a site's page names its video ids and definitions is not
 * in this tree, so the info carries only the page (referer) and the subclass's own checks end the
 * parse with their ParserException.
 */
public abstract class VideoInfoParser extends HttpParserBase {

    /**
     * The site is the parser's name without "Parser" plus ".com" (YoukuParser: youku.com), found
     * anywhere in the host, as the other parsers match theirs.
     */
    @Override
    public boolean canHandle(Uri uri) {
        String host = uri.getHost();
        String site = getClass().getSimpleName().replace("Parser", "").toLowerCase() + ".com";
        return host != null && host.toLowerCase().indexOf(site) >= 0;
    }

    @Override
    public HashMap<VideoDefinition, String> parse(Uri uri) {
        HashMap<VideoDefinition, String> result = new HashMap<VideoDefinition, String>();
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.referer = uri.toString();
        parseVideoInfo(videoInfo, result);
        if (result.size() == 0) {
            throw new ParserException(6, "result is zero");
        }
        return result;
    }

    /** Puts the play URLs of videoInfo into result, keyed by definition. */
    protected abstract void parseVideoInfo(VideoInfo videoInfo, HashMap<VideoDefinition, String> result);

    /**
     * The general way to the play URLs, which subclasses fall back on. It is not in this tree, so
     * it throws ParserException code 6.
     */
    protected void fetchPlayUrls(VideoInfo info, HashMap<VideoDefinition, String> urls) {
        throw new ParserException(6, "no play url service");
    }

    /** The stream URL stored on info for the format ("flv", "mp4", "hd2", ...), or null. */
    protected String getFormatUrl(VideoInfo info, String format) {
        return (String) info.streamUrls.get(format);
    }

    /** The first hardware address of a network interface as xx:xx:xx:xx:xx:xx; "" when there is none. */
    public static String getMacAddress() {
        try {
            Enumeration<NetworkInterface> faces = NetworkInterface.getNetworkInterfaces();
            if (faces == null)
                return "";
            for (NetworkInterface face : Collections.list(faces)) {
                byte[] address = face.getHardwareAddress();
                if (address == null || address.length != 6 || face.isLoopback())
                    continue;
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0)
                        mac.append(':');
                    mac.append(String.format("%02x", b & 0xff));
                }
                return mac.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** MD5 of the text as 32 lowercase hex digits. */
    public static String md5(String text) {
        return MD5Util.getMD5String(text);
    }
}

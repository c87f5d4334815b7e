package com.belnovio.videoparser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a parser learns about one video. HunanTvParser fills the page fields (window.VIDEOINFO);
 * VideoInfoParser and YoukuParser use the play API fields.
 */
public final class VideoInfo {
    // window.VIDEOINFO of a hunantv page, as text; null when the page lacks the key
    public String type = null;
    public String year = null;
    public String site = null;
    public String path = null;
    public String vid = null;
    public String cid = null;
    public String playerTid = null;
    public String playerCid = null;
    public String playerFid = null;
    public String definition = null;
    public String code = null;
    public String file = null;
    public String limitRate = null;
    public String nextUrl = null;
    /** The page the video was found on. */
    public String referer = null;

    /** Definitions to look for (VideoDefinition). */
    public List definitions = null;
    public String videoId = null;
    public String videoId2 = null;
    public String deviceId = null;
    public String guid = null;
    public boolean vipOnly = false;
    /** The play API's error ("code", "note"); empty when it reported none. */
    public Map errorInfo = new HashMap();
    /** Stream URLs by format name ("flv", "mp4", "hd2", ...). */
    public Map streamUrls = new HashMap();
    public SidInfo sidInfo = null;
}

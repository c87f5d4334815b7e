package com.belnovio.videoparser;

/**
 * One cloud.letv.com video as LetvParser reads it.
 */
final class LetvVideoInfo {
    /** The page URL. */
    public String url = null;
    /** The digits after vid= in the page URL. */
    public String fid = null;
    /** extname of the playback info. */
    public String extName = null;
    /** playstatus of the playback info, "" when absent. */
    public String playStatus = null;
    /** The decoded v_code XML. */
    public String vCode = null;
    /** Base64 of the play URL for playstatus 0. */
    public String encodedUrl = null;
}

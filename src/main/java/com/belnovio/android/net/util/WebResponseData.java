package com.belnovio.android.net.util;

/**
 * A reply body wrapped with its staleness flag and time label. WebDataApi accepts it in place of
 * a plain byte[] for WEBVIDEO and STARLIST replies and copies the two flags onto the parsed list.
 */
public class WebResponseData {
    /** The reply body, a byte[]. */
    public Object _data;
    /** True when the reply is an out-of-date copy. */
    public boolean _outofDate;
    /** Time label of the data, empty when there is none. */
    public String _timeLabel = "";
}

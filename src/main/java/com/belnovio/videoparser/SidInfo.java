package com.belnovio.videoparser;

/**
 * The sid_data of a youku play reply.
 */
public final class SidInfo {

    final YoukuParser parser;

    public String token = null;
    public String oip = null;
    public String sid = null;

    public SidInfo(YoukuParser youkuParser) {
        parser = youkuParser;
    }
}

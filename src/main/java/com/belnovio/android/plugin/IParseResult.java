package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

/**
 * One playable address found by the parser.
 */
public interface IParseResult {
    VideoDefinition getDefine();

    String getVideoUrl();

    /** Milliseconds the parse took. */
    long getParseDuration();
}

package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

/**
 * A web page to be turned into a playable address by the video parser plugin.
 */
public interface IParseSource {
    /** The definition wanted from this page. */
    VideoDefinition getParseResolution();

    /** The page URL. */
    String getParseSource();
}

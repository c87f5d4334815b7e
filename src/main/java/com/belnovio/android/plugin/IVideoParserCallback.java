package com.belnovio.android.plugin;

import java.util.List;

/**
 * Receives the outcome of an asynchronous parse.
 */
public interface IVideoParserCallback {
    void parseSuccess(IParseSource source, IParseResult result, boolean fromCache);

    /** All addresses found for source, ordered from low to high definition. */
    void parseSuccess2(IParseSource source, List<IParseResult> results, boolean fromCache);

    void parseFailed(IParseSource source, ParserException exception);
}

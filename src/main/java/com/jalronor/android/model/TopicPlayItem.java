/*
 * PlayItem that a WebVideoUrlParserManager can consume; getIParseSources narrows the inherited
 * sources to those that implement IParseSource.
 */
package com.jalronor.android.model;

import com.belnovio.android.plugin.IParseSource;

import java.util.ArrayList;
import java.util.List;

public class TopicPlayItem extends PlayItem implements WebVideoUrlParserManager.IUrlParserManagerSource {

    @Override
    public String getVideoTitle() {
        return null;
    }

    @Override
    public int getWebVideoId() {
        return 0;
    }

    @Override
    public int getCollectionId() {
        return 0;
    }

    @Override
    public int getEpisode() {
        return 0;
    }
    
    /**
     * Null or empty sources give null; otherwise a new list that may be empty, e.g. one
     * IParseSource among three sources gives a one-element list.
     */
    public ArrayList getIParseSources() {
        if (this.sources == null || this.sources.size() == 0)
            return null;
        ArrayList parseSources = new ArrayList();
        for (PlaySource source : (List<PlaySource>) this.sources) {
            if (source instanceof IParseSource) {
                parseSources.add((IParseSource) source);
            }
        }
        return parseSources;
    }
}

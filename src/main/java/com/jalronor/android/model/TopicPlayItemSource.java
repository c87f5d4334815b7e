/*
 * PlaySource offered to the parser as an IParseSource: its page URL is the source to parse, and
 * its vd value, converted by VideoDefinition.valueOfInt, is the resolution.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseSource;

public class TopicPlayItemSource extends PlaySource implements IParseSource {

    @Override
    public VideoDefinition getParseResolution() {
        return VideoDefinition.valueOfInt(this.vd);
    }

    @Override
    public String getParseSource() {
        
        return this.pageUrl;
    }

}

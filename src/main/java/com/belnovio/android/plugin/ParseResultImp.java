package com.belnovio.android.plugin;

import com.belnovio.android.model.VideoDefinition;

/**
 * Plain IParseResult: an address with its definition (None until set) and parse time.
 */
public class ParseResultImp implements IParseResult {
    private String videoUrl;
    private VideoDefinition definition = VideoDefinition.VideoDefinition_None;
    private long parseDuration = 0L;

    public ParseResultImp(String url) {
        this.videoUrl = url;
    }

    @Override
    public VideoDefinition getDefine() {
        return definition;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public long getParseDuration() {
        return parseDuration;
    }

    public void setParsDuration(long duration) {
        this.parseDuration = duration;
    }

    public void setVideoDefinition(VideoDefinition definition) {
        this.definition = definition == null ? VideoDefinition.VideoDefinition_None : definition;
    }
}

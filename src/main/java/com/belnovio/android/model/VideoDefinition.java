package com.belnovio.android.model;

/**
 * Video quality. The ordinal is the "vd" number used by the servers and the database, so the
 * order is fixed: SD to 4K are contiguous, and BluRay, 720P and 1080P keep their wire numbers
 * even though they sort differently (see WebVideoSource.getSortIdByVd).
 */
public enum VideoDefinition {
    VideoDefinition_None,
    VideoDefinition_SD,
    VideoDefinition_HD,
    VideoDefinition_HD2,
    VideoDefinition_BluRay,
    VideoDefinition_720P,
    VideoDefinition_1080P,
    VideoDefinition_4K;

    /**
     * The constant with this ordinal; numbers outside the range give None.
     */
    public static VideoDefinition valueOfInt(int value) {
        VideoDefinition[] values = values();
        if (value < 0 || value >= values.length) {
            return VideoDefinition_None;
        }
        return values[value];
    }
}

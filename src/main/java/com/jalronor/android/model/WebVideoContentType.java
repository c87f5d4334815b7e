package com.jalronor.android.model;

/**
 * Content type of a web video collection, compared by ordinal with the "contentType" value the
 * server sends for each collection (WebVideoCollection.getContentType()).
 */
public enum WebVideoContentType {
	OfficialMovie,
}

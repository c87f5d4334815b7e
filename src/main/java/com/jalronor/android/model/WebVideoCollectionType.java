package com.jalronor.android.model;

/**
 * How the episodes of a web video are grouped, compared by ordinal with the "collectionType"
 * value the server sends for each collection (WebVideoCollection.getCollectionType()): a single
 * collection, one collection per year, or one per season.
 */
public enum WebVideoCollectionType {
	Single,
	Year,
	Season,
}

package com.jalronor.android;

/**
 * Kinds of downloaded resources; each kind is kept in its own cache folder.
 */
public enum ResourceType {
	Image
}

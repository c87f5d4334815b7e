package com.jalronor.android.model;

/**
 * Told by WebVideoContext when one of its current selections changes; type is one of the
 * WebVideoContext k...ContextType constants.
 */
public interface CurrentWebVideoObserver {
	void onCurrentWebVideoChanged(int type);
}

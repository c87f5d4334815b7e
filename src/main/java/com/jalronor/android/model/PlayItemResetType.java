/*
 * Lists the kinds of reset a play item can go through.
 */
package com.jalronor.android.model;

public enum PlayItemResetType {
	Source,
	Subtitle,
	ReconnectSource,
	RetrySource,
}

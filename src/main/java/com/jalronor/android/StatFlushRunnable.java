/*
 * Runnable whose only work is refreshing StatHelper's day stamp.
 */
package com.jalronor.android;

final class StatFlushRunnable implements Runnable
{
	StatFlushRunnable() {
		super();
	}
	
	@Override
	public final void run() {
		StatHelper.updateDayStamp();
	}
}

/*
 * Severity levels whose ordinals 0 to 5 key LogHelper's buffers and are matched as digits against
 * the loglevel setting.
 */
package com.jalronor.android;

public enum LogLevel {
	verbose_level, 
	debug_level, 
	info_level, 
	warning_level, 
	error_level, 
	assert_level;
}

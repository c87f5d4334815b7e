/*
 * Source tags whose names LogHelper prints inside the bracketed prefix of each line.
 */
package com.jalronor.android;

public enum LogModule {
	common, 
	data, 
	parser, 
	play, 
	qos, 
	parserinfo;
}

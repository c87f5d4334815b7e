/*
 * Runs a VideoUrlParserJob's completed() on whichever thread executes this task.
 */
package com.belnovio.android.util;

final class ParserCompletionTask implements Runnable {
	final VideoUrlParserJob parserJob;
	
	ParserCompletionTask(VideoUrlParserJob job) {
		parserJob = job;
	}

	@Override
	public final void run() {
		parserJob.completed();
	}
}

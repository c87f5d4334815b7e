/*
 * Sends one parse-result statistics hit by building a query string and requesting log.aspx on the
 * configured log domain, stat.example by default, from whichever thread runs the task.
 */
package com.belnovio.android.util;

import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;

final class ParseStatTask implements Runnable {
	final String parsedUrl;
	final String refererUrl;
	final int videoId;
	final String tag;

	ParseStatTask(String videoUrl, String referUrl, int videoId, String tag) {
		this.parsedUrl = videoUrl;
		this.refererUrl = referUrl;
		this.videoId = videoId;
		this.tag = tag;
	}

	@Override
	public final void run() {
		StringBuilder url = new StringBuilder();
		// type is parsefailed when the parsed URL is null or empty, else parsesuccess; both URLs
		// go through encodeURI, the OS release through encode, and a null tag becomes an empty t
		// value.
		url.append(String.format("?type=%s&vu=%s&ru=%s&vid=%s&t=%s&app=%s&o=a&v=%s&_v=%s", 
				Utility.stringIsEmpty(parsedUrl) ? "parsefailed" : "parsesuccess", Utility.encodeURI(parsedUrl), Utility.encodeURI(refererUrl), 
				String.valueOf(videoId), (tag == null ? "" : tag), BaseSetting.getAppArg(), String.valueOf(Utility.getVersionCode()), Utility.encode(Build.VERSION.RELEASE)));
		Utility.LogD("Debug", "onParserCompleted: " + url.toString());
		HttpRequest.httpRequestString("http://" + BaseSetting.getConfig("logdomain", "stat.example") + "/log.aspx" + url.toString());
	}
}

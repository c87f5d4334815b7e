/*
 * Background task that sends each ad URL in order through LogUtil.innerSendLog, optionally with
 * BaseSetting's common arguments appended, so a failed URL is stored for a later retry.
 */
package com.belnovio.android.log;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;

final class AdLogSendTask implements Runnable {
	final ArrayList urls;
	final boolean appendArguments;

	AdLogSendTask(ArrayList arraylist, boolean flag) {
		urls = arraylist;
		appendArguments = flag;
	}

	public final void run() {
		String url;
		// The send sits in the loop's update clause, so it runs after the body has built each
		// final URL.
		for (Iterator iterator = urls.iterator(); iterator.hasNext(); LogUtil
				.innerSendLog(new LogItem(url, null, LogUtil.TYPE_AD))) {
			url = (String) iterator.next();
			if (appendArguments) {
				url = Utility.appendUrlQuery(url,
						BaseSetting.getArguments());
			}
		}

	}
}

/*
 * Receives a parser's result: video URL, referer, cookie value and a message.
 */
package com.belnovio.android.util;

public interface ParseCompletedListener {

	void OnCompleted(String videoUrl, String referUrl,
                     String CookieValue, String msg);

}

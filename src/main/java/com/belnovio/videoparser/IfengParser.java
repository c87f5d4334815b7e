/*
 * Resolves an ifeng.com page URL into a single SD play URL. The video id is the path segment
 * before .shtml. It is sent to a JSONP message endpoint, the JSON object is cut out of the reply,
 * and its videoplayurl becomes the result.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class IfengParser extends VideoParser {
	@Override
	public final boolean supports(Uri uri) {
		return (uri.getHost().toLowerCase().indexOf("ifeng.com") >= 0);
	}

	@Override
	public final HashMap parse(Uri uri) {
		HashMap video = new HashMap();
		String str = uri.toString();
		// Example: a path ending in /abc.shtml gives vid abc; a URL with no match throws code 8.
		Pattern pattern = Pattern.compile("/([^/]+).shtml");
		Matcher matcher = pattern.matcher(str);
		String vid = null;

		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			vid = matcher.group(1);
		}
		
		if (vid != null && vid.length() > 0) {
			java.util.Date _date = new java.util.Date();
			long timeStamp = _date.getTime();
			String format = "http://dyn.v.ifeng.com/cmpp/video_msg_ipad.js?msg=%s&param=playermsg&callback=%s&_=%s";
			// The current time in milliseconds fills both the callback name and the cache-busting
			// parameter.
			String urlSource = String.format(format, vid, timeStamp, timeStamp);
			String urlJSObject = this.fetchText(urlSource);
			int begin = urlJSObject.indexOf("{");
			int end = urlJSObject.lastIndexOf("}");

			// Keeps the text from the first { to the last }, dropping the JSONP wrapper. The
			// opening brace must not be at position 0, so a bare JSON reply is rejected with code
			// 10.
			if (begin > 0 && end > 0) {
				String content = urlJSObject.substring(begin, end + 1);
				JSONObject JRootObj = null;

				// parse json
				JSONTokener jsonParser = new JSONTokener(content);
				try {
					JRootObj = (JSONObject) jsonParser.nextValue();

					if (JRootObj.has("videoplayurl")) {
						String playUrl = JRootObj.getString("videoplayurl");
						if (playUrl != null && playUrl.length() > 0) {
							video.put(VideoDefinition.VideoDefinition_SD,
									playUrl);
						}
					}

					if (video.size() == 0) {
						throw new ParserException(10, urlSource);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					throw new ParserException(
							9, urlSource);
				}

			}
			else {
				throw new ParserException(10, urlSource);
			}
			
			
		} else {
			throw new ParserException(8,
					"can not find vid");
		}

		return video;
	}
}

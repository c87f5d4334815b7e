/*
 * Turns a ku6.com page URL into one SD m3u8 URL built from the video id, without checking that the
 * stream exists. Index pages are fetched and scanned for a vid: value, while other pages take the
 * id straight from the path.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Ku6Parser extends VideoParser {
	@Override
	public final boolean supports(Uri uri) {
		return (uri.getHost().toLowerCase().indexOf("ku6.com") >= 0);
	}

	@Override
	public final HashMap parse(Uri uri) {
		HashMap video = new HashMap();
		String vid = null;

		if (uri.toString().contains("/index_")) {
			String content = this.fetchText(uri.toString());
			Pattern pattern = Pattern
					.compile("vid[\\s]*:[\\s]*['\"]?([^'\"]+)['\"]?");
			Matcher matcher = pattern.matcher(content);

			if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
				vid = matcher.group(1);
			}
		} else {
			// The id is the path segment before .html, so a path ending in /show/abc.html gives a
			// fetchwebm m3u8 named abc.
			Pattern pattern = Pattern.compile("/([^/]+).html");
			Matcher matcher = pattern.matcher(uri.toString());

			if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
				vid = matcher.group(1);
			}
		}

		if (vid != null && vid.length() > 0) {
			String urlSource = String.format(
					"http://v.ku6.com/fetchwebm/%s.m3u8", vid);

			video.put(VideoDefinition.VideoDefinition_SD, urlSource);
			
		} else {
			throw new ParserException(8,
					"can not find video id");
		}

		return video;
	}
}

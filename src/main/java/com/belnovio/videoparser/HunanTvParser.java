/*
 * Resolves a hunantv.com page URL into a map from definition to playable URL. parse fetches the
 * page with up to three attempts, cuts out the window.VIDEOINFO object and pulls each field from
 * it with the loose key/value regex in extractValue. It first asks the pad API through
 * fetchVideoSources, which fills the shared map one definition at a time; any ParserException from
 * that step is dropped. Only when the map is still empty does parse build a vod.do request from
 * the page's code, file and limit rate and store a single SD URL.
 */
package com.belnovio.videoparser;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HunanTvParser extends VideoParser {
	/**
	 * Sets a desktop Chrome user agent on the parser.
	 */
	public HunanTvParser() {
		this.setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
	}

	/**
	 * Returns the value of the first key: value pair for keyName, or null when there is none.
	 * Quotes around the key and value are optional, and at most one space may sit on each side of
	 * the colon. The value stops at the first quote or comma, so "vid":"123", yields 123, and a
	 * value that contains a comma is cut short.
	 */
	private static String extractValue(final String keyName, final String input) {
		String regex = String.format(
				"['\"]?%s[\"']?[\\s]?:[\\s]?[\"']?([^\"',]+)[\"']?", keyName);
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		String result = null;

		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			result = matcher.group(1);
		}

		return result;
	}

	/**
	 * Asks the pad API about the page's vid, then fetches the url of each listed source and stores
	 * its info under SD, HD or HD2 for definition 1, 2 or 3; any other number is ignored. Entries
	 * go into the caller's map as each one succeeds, so a failure on a later source leaves the
	 * earlier ones in place. A non-200 err_code, an empty reply, a status other than ok or an
	 * empty info throws ParserException.
	 */
	private void fetchVideoSources(final VideoInfo videoInfo,
			final HashMap video) {
		String urlSource = "http://pad.api.hunantv.com/video/getById?appVersion=4.1&device=iPad&osType=ios&osVersion=8.1.3&ticket=&videoId="
				+ videoInfo.vid;
		String content = this.fetchText(urlSource);

		try {
			// parse json
			JSONObject rootJson = new JSONObject(content);

			// get err_code, then compare to 200
			int errCode = rootJson.optInt("err_code");

			if (errCode != 200) {
				throw new ParserException(10,
						"err_code " + errCode);
			}

			// get the resource list
			JSONObject dataJson = rootJson.optJSONObject("data");

			if (dataJson != null) {
				JSONArray videoSourceArray = dataJson
						.optJSONArray("videoSources");
				// check the source array
				if (videoSourceArray != null && videoSourceArray.length() > 0) {
					// walk through the source array
					for (int index = 0; index < videoSourceArray.length(); index++) {
						// get the source JO
						JSONObject sourceJO = videoSourceArray
								.getJSONObject(index);
						if (sourceJO != null) {
							int defId = sourceJO.optInt("definition");
							// 1-SD 2-HD 3-HD2
							String url = sourceJO.optString("url");

							if (Utility.stringIsEmpty(url) == false) {
								String playInfo = this.fetchText(url);

								if (Utility.stringIsEmpty(playInfo)) {
									throw new ParserException(
											10, url
													+ " result empty");
								} else {
									// The source reply is read as loose text rather than JSON, and
									// only status and info are taken from it.
									String status = extractValue("status",
											playInfo);
									if (Utility.stringIsEmpty(status) == false
											&& status.equalsIgnoreCase("ok")) {
										String info = extractValue("info",
												playInfo);

										if (Utility.stringIsEmpty(info)) {
											throw new ParserException(
													10, url);
										} else {
											if (defId == 1) {
												video.put(
														VideoDefinition.VideoDefinition_SD,
														info);
											} else if (defId == 2) {
												video.put(
														VideoDefinition.VideoDefinition_HD,
														info);
											} else if (defId == 3) {
												video.put(
														VideoDefinition.VideoDefinition_HD2,
														info);
											}
										}
									} else {
										throw new ParserException(
												10, url);
									}
								}
							}
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// JSON errors, including an element of videoSources that is not an object, are
			// reported as code 9.
			throw new ParserException(9,
					e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ParserException(9,
					e.getMessage());
		}
	}

	/**
	 * Calls fetchText until it returns, counting up from number while the count is at most 3.
	 * Starting at 1 gives three attempts (1, 2, 3), starting at 3 gives one, and a start above 3
	 * throws at once. Only ParserException causes a retry.
	 */
	private String fetchWithRetry(final String url, final int number) {
		int number_temp = number;

		while (number_temp <= 3) {// 3 network failure times
			try {
				return this.fetchText(url);
			} catch (ParserException e) {
				number_temp++;
			}
		}

		throw new ParserException(8,
				"Retry number Max");
	}

	@Override
	public final boolean supports(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("hunantv.com") >= 0;
	}

	@Override
	public final HashMap parse(Uri uri) {
		HashMap video = new HashMap();
		String html = fetchWithRetry(uri.toString(), 1);
		// A position of 0 counts as missing, the same as not found (-1).
		int value_index = html.indexOf("window.VIDEOINFO");

		// check if the page content has the info(we need) or not
		if (value_index <= 0) {
			throw new ParserException(8,
					"can not find video info");
		}

		String videoArea = html.substring(value_index);

		if (Utility.stringIsEmpty(videoArea)) {
			throw new ParserException(8,
					"videoArea is empty");
		}

		// The object is cut at the first closing brace, so it must be flat. If no brace follows,
		// parse returns the empty map without throwing.
		value_index = videoArea.indexOf("}");
		if (value_index > 0) {
			String videoInfoString = videoArea.substring(0, value_index);
			String referer = uri.toString();
			// parse video information
			VideoInfo videoInfo = null;

			if (Utility.stringIsEmpty(videoInfoString) == false) {
				videoInfo = new VideoInfo();
				videoInfo.type = extractValue("type", videoInfoString);
				videoInfo.year = extractValue("year", videoInfoString);
				videoInfo.site = extractValue("site", videoInfoString);
				videoInfo.path = extractValue("path", videoInfoString);
				videoInfo.vid = extractValue("vid", videoInfoString);
				videoInfo.cid = extractValue("cid", videoInfoString);
				videoInfo.playerTid = extractValue("player_tid", videoInfoString);
				videoInfo.playerCid = extractValue("player_cid", videoInfoString);
				videoInfo.playerFid = extractValue("player_fid", videoInfoString);
				videoInfo.definition = extractValue("definition", videoInfoString);
				videoInfo.code = extractValue("code", videoInfoString);
				videoInfo.file = extractValue("file", videoInfoString);
				videoInfo.limitRate = extractValue("limit_rate", videoInfoString);
				videoInfo.nextUrl = extractValue("next_url", videoInfoString);
				videoInfo.referer = referer;
			}

			// check the info
			if (videoInfo == null ||
					Utility.stringIsEmpty(videoInfo.limitRate)
					|| Utility.stringIsEmpty(videoInfo.code)
					|| Utility.stringIsEmpty(videoInfo.file)) {
				// limit_rate, code and file are required because the fallback vod.do request is
				// built from them, even when the API path later succeeds.
				throw new ParserException(8,
						"video info content error");
			}

			// Dropping the failure lets the page-based fallback still run, and any sources stored
			// before the failure are kept.
			try {
				fetchVideoSources(videoInfo, video);
			}
			catch (ParserException e) {
				// continue
			}

			// Example: a limit_rate of 500 becomes 600 after the 1.2 factor, and the cast
			// truncates any fraction.
			if (video.size() == 0) {
				// calc limit rate with a 20% margin
				int limitRate = (int) (Utility.parseInt(videoInfo.limitRate) * 1.2);

				// get file format
				String fhv_fmt = RegexUtil.match(
						"fhv\\s*=\\s*video_url\\+'([^']+)", html)[1];
				if (Utility.stringIsEmpty(fhv_fmt)) {
					fhv_fmt = "&fmt=2&pno=1";
				}

				// get domain
				String domain = null;

				if (!Utility.stringIsEmpty(html)) {
					// The domain comes from the first d = '...' assignment after the
					// playbox-watch-box marker. Without the marker or the assignment, the default
					// CDN host is used.
					int index_begin = html.indexOf("playbox-watch-box");
					if (index_begin > 0) {
						html = html.substring(index_begin);
						domain = RegexUtil.match(
								"d\\s*=\\s*'([^']+)", html)[1];
					}
				}

				if (Utility.stringIsEmpty(domain)) {
					domain = "pcvcr.cdn.imgo.tv";
				}

				// Example: code abc, limitRate 600, file f.mp4 and the default format give the
				// query fid=abc&limitrate=600&file=f.mp4&fmt=2&pno=1&callback=.
				String urlSource = "http://" + domain + "/ncrs/vod.do?fid="
						+ videoInfo.code + "&limitrate=" + limitRate + "&file="
						+ videoInfo.file + fhv_fmt + "&callback=";

				String playInfo = this.fetchText(urlSource);

				if (Utility.stringIsEmpty(playInfo)) {
					throw new ParserException(10, urlSource
							+ " result empty");
				} else {
					// extract status
					String status = extractValue("status", playInfo);
					if (Utility.stringIsEmpty(status) == false
							&& status.equalsIgnoreCase("ok")) {
						// extract info
						String info = extractValue("info", playInfo);

						if (Utility.stringIsEmpty(info)) {
							throw new ParserException(10,
									urlSource);
						} else {
							// fetch SD source.
							// simulate the player request, add specifying headers
							HashMap headers = new HashMap();
							headers.put("X-Requested-With",
									"ShockwaveFlash/15.0.0.239");
							headers.put("Referer", videoInfo.referer);
							headers.put("User-Agent",
									"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
							// The info URL is requested again with player-like headers and the
							// page as Referer, and the result is stored as the SD URL.
							String playUrl = VideoParser.fetchWithHeaders(info,
									headers);

							video.put(VideoDefinition.VideoDefinition_SD,
									playUrl);
						}
					} else {
						throw new ParserException(10,
								urlSource);
					}
				}

			}
		}

		return video;
	}
}

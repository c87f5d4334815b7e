/*
 * Resolves a cloud.letv.com link into a map from definition to play URL. parse reads the numeric
 * vid from the URL, gets a cookie from fetchExtraInfo and uses it to request the playback info.
 * The file extension and play status then pick one of three paths: a signed download request for
 * flv or mp4, a Base64-decoded URL for status 0, or signed dispatch URLs for status 1 taken from
 * the decoded v_code XML. Errors in the first and third paths are only printed, and an empty map
 * at the end throws.
 */
package com.belnovio.videoparser;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.Utility;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LetvParser extends VideoParser {
	public static final String TAG = LetvParser.class.getSimpleName();
	/**
	 * Maps each dispatch key of a status 1 reply to the definition it is stored under; keys not in
	 * this map are ignored.
	 */
	protected static final HashMap definitionMap = new HashMap();

	static {
		definitionMap.put("350", VideoDefinition.VideoDefinition_SD);
		definitionMap.put("1000", VideoDefinition.VideoDefinition_HD);
		definitionMap.put("1300", VideoDefinition.VideoDefinition_HD2);
		definitionMap.put("720p", VideoDefinition.VideoDefinition_720P);
		definitionMap.put("1080p", VideoDefinition.VideoDefinition_1080P);
	}

	@Override
	public final boolean supports(Uri uri) {
		return (uri.getHost().toLowerCase().indexOf("cloud.letv.com") >= 0);
	}

	@Override
	public final HashMap parse(Uri uri) {
		final String urlString = uri.toString();
		final LetvVideoInfo videoInfo = new LetvVideoInfo();
		videoInfo.url = urlString;
		// Only the digits after vid= are taken, so ?vid=123&x=1 gives 123.
		videoInfo.fid = RegexUtil.match("vid=(\\d+)", urlString)[1];

		// check fid value or not
		if (Utility.stringIsEmpty(videoInfo.fid)) {
			throw new ParserException(5,
					"can not find fid from url");
		}

		JSONObject extraInfo = fetchExtraInfo(urlString);

		if (extraInfo == null) {
			throw new ParserException(8,
					"can not get extra info");
		}

		// The ck value becomes the Cookie header of the playback request, and the request is not
		// attempted without it.
		String cookies = extraInfo.optString("ck");

		// cookies is empty
		if (Utility.stringIsEmpty(cookies)) {
			throw new ParserException(8,
					"cookies empty");
		}

		String playbackUrl = "http://cloud.letv.com/ledisk/gpc/index?vid="
				+ videoInfo.fid;
		HashMap headers = new HashMap();
		headers.put("Cookie", cookies);

		final String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36";
		String result = fetch(playbackUrl, userAgent, headers, null, "utf-8",
				false);
		// extname is read from the raw reply with a regex and must not be empty.
		String extname = RegexUtil.match("\"extname\":\"([^\"]+)", result)[1];
		videoInfo.extName = extname;
		if (Utility.stringIsEmpty(videoInfo.extName)) {
			throw new ParserException(10, "extname zero");
		}
		videoInfo.playStatus = RegexUtil.match(
				"<playstatus>([^<]+)</playstatus>", result)[1];

		String v_code = RegexUtil.match("<v_code>([^<]+)</v_code>", result)[1];

		if (Utility.stringIsEmpty(v_code) == false) {
			// v_code is URI-decoded and then Base64-decoded, giving the XML text that the status 1
			// path parses.
			v_code = new String(Base64.decode(Utility.decodeURI(v_code),
					Base64.DEFAULT));
			videoInfo.vCode = v_code;
		}

		final HashMap playInfo = new HashMap();
		// flv or mp4: request the download source url
		if ("flvmp4".indexOf(videoInfo.extName.toLowerCase()) >= 0) {
			String url = "http://cloud.letv.com/ledisk/download/index3";
			String timestamp = "" + (new java.util.Date()).getTime();

			// The signature covers fid, the same millisecond timestamp that is posted in the form,
			// and a fixed suffix.
			String sign = LetvSigner.sign(videoInfo.fid + timestamp
					+ "Ledisk2013");
			String postData = "fid=" + videoInfo.fid + "&timestamp="
					+ timestamp + "&sign=" + sign;

			HashMap headers2 = new HashMap();
			headers2.put("Content-Type", "application/x-www-form-urlencoded");

			result = fetch(url, userAgent, headers2, postData.getBytes(),
					"utf-8", false);

			try {
				JSONObject rootObj = new JSONObject(result);
				JSONObject jsonObj = rootObj.optJSONObject("data");

				if (jsonObj != null) {
					String sourceurl = jsonObj.optString("sourceurl");
					if (Utility.stringIsEmpty(sourceurl) == false) {
						// The download source is stored as HD2. A missing data object or sourceurl
						// leaves the map empty, which leads to the final code 9 error.
						playInfo.put(VideoDefinition.VideoDefinition_HD2,
								sourceurl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				Log.d(TAG, videoInfo.url);
				e.printStackTrace();
			}
		}
		// fetch the HD2 definition
		else if (videoInfo.playStatus.equals("0")) {
			String url = new String(Base64.decode(videoInfo.encodedUrl,
					Base64.DEFAULT));
			if (Utility.stringIsEmpty(url) == false) {
				playInfo.put(VideoDefinition.VideoDefinition_HD2, url);
			}
		}
		// sign the dispatch url of each definition
		else if (videoInfo.playStatus.equals("1")) {
			LetvSigner letvSigner = new LetvSigner();

			try {
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
						.newInstance();
				// refuse DTDs so no external entities get resolved
				try {
					docBuilderFactory.setFeature(
							"http://apache.org/xml/features/disallow-doctype-decl",
							true);
				} catch (ParserConfigurationException e) {
					// the parser does not know this feature
				}
				DocumentBuilder builder = docBuilderFactory.newDocumentBuilder();
				Document doc = builder.parse(new InputSource(new StringReader(
						videoInfo.vCode)));
				NodeList playurlNodeList = doc.getElementsByTagName("playurl");
				String dispatch = null;

				if (playurlNodeList != null && playurlNodeList.getLength() > 0) {
					Element elePlayurl = (Element) playurlNodeList.item(0);
					dispatch = elePlayurl.getTextContent();

					// The text of the first playurl element is itself JSON, and its dispatch
					// object holds one array per definition key.
					final JSONObject rootObj = new JSONObject(dispatch);
					final HashMap dispatchMap = new HashMap();

					JSONObject jsonObj = rootObj.optJSONObject("dispatch");

					if (jsonObj != null) {
						// The first pass keeps the first element of each known key's array and
						// skips empty or missing arrays.
						Iterator iter = definitionMap.entrySet().iterator();
						while (iter.hasNext()) {
							Entry entry = (Entry) iter.next();
							JSONArray array = jsonObj 
									.optJSONArray((String) entry.getKey());
							if (array != null && array.length() > 0) {
								dispatchMap.put(entry.getKey(),
										array.optString(0));
							}
						}
					}

					Iterator iter = definitionMap.entrySet().iterator();
					while (iter.hasNext()) {
						Entry entry = (Entry) iter.next();
						String unSignUrl = (String) dispatchMap.get(entry
								.getKey());
						if (Utility.stringIsEmpty(unSignUrl) == false) {
							// Fixed player parameters are appended before buildPlayUrl signs the
							// URL, and an empty result is dropped.
							unSignUrl += "&ctv=pc&m3v=1&termid=1&format=1&hwtype=un&ostype=Linux&tag=letv&sign=letv&expect=3&tn=0.6908448720350862&pay=0&rateid=1300";
							final String playUrl = letvSigner
									.buildPlayUrl(unSignUrl);

							if (Utility.stringIsEmpty(playUrl) == false) {
								playInfo.put(entry.getValue(), playUrl);
							}
						}
					}
				}
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// A failure here is only printed, so definitions added before it are still
				// returned.
				e.printStackTrace();
			}
		}

		// write play info
		if (playInfo.size() == 0) {
			// A status other than 0 or 1 for a non-flv/mp4 file also ends here with an empty map,
			// which gives code 9.
			throw new ParserException(9,
					"can not find sourceurl");
		}
		return playInfo;
	}
}

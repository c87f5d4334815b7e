/*
 * Drives the resolution of playable URLs for one video. startUrlParserManager records a start time
 * and runs SourceLoadTask in the background, which requests the parse items with this object as
 * the AsyncRequest; RequestComplete stores them in parserItems and passes their video sources to
 * the callback. parserUrlItems then starts a ParserThread that hands items to parserSwitchSource,
 * which either resolves a direct TopicPlayItemSource URL locally or sends the item to the parser
 * plugin with this object as IVideoParserCallback. parseSuccess2 and parseFailed each append one
 * boolean to parseResults, and completion is reported once that count reaches the size of
 * parserItems.
 */
package com.jalronor.android.model;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParseResultImp;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.LogHelper;
import com.jalronor.android.LogLevel;
import com.jalronor.android.LogModule;
import com.jalronor.android.StatHelper;
import com.jalronor.android.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WebVideoUrlParserManager implements AsyncRequest, IVideoParserCallback {

	/**
	 * Parse items from the source-info request, read by ParserThread; set by RequestComplete or
	 * setParserItems and cleared on destroy.
	 */
	ArrayList parserItems;
	/**
	 * The video being resolved; supplies ids and the session id for logging and is passed back in
	 * every callback.
	 */
	IUrlParserManagerSource source;
	/**
	 * Synchronized list with one entry per finished parse, true for success and false for failure;
	 * only its size is compared with parserItems to detect completion.
	 */
	private List parseResults;
	WebVideoUrlParserManagerCallback callback;
	/**
	 * Read from config at construction; when true, getIParseResult falls back to neighbouring
	 * definitions and then to the last result.
	 */
	private boolean needAutoSupplement = false;
	/**
	 * Set on start; parseSuccess2 uses it once to time the parse and then sets it to -1, so later
	 * successes skip timing.
	 */
	private long startTime;
	/**
	 * Position of the current item when parsing one at a time; -1 until ParserThread sets it to 0.
	 */
	int switchIndex = -1;

	/**
	 * Without a callback, startUrlParserManager does nothing until setManagerCallback is called.
	 */
	public WebVideoUrlParserManager(IUrlParserManagerSource manager) {
		this.source = manager;
		this.parseResults = Collections.synchronizedList(new ArrayList());
		this.needAutoSupplement = AppSettings.getConfigBoolean("config_parser_needautosupplement", false);
	}

	public WebVideoUrlParserManager(WebVideoUrlParserManagerCallback callback, IUrlParserManagerSource manager) {
		this.callback = callback;
		this.source = manager;
		this.parseResults = Collections.synchronizedList(new ArrayList());
		this.needAutoSupplement = AppSettings.getConfigBoolean("config_parser_needautosupplement", false);
	}

	/**
	 * For a UrlParserItem, reports one failure for each non-null WebVideoSource it groups,
	 * otherwise one failure for the item itself. It then reports completion if every parse item
	 * has a recorded result, and it expects callback to be non-null.
	 */
	private void reportFailure(IParseSource parseSource) {
		if(parseSource != null && parseSource instanceof UrlParserItem) {
			ArrayList items = ((UrlParserItem) parseSource).getWebVideoSourceItems();
			if(items != null && items.size() > 0) {
				Iterator iterator = items.iterator();
				while(iterator.hasNext()) {
					WebVideoSource next = (WebVideoSource) iterator.next();
					if(next != null)
						callback.urlParserFailed(source, next);
				}
			}
		} else {
			callback.urlParserFailed(source, parseSource);
		}
		if (parseResults != null && parserItems != null && parserItems.size() == parseResults.size())
			callback.urlParserComplete(source);
	}

	final boolean isItemsEmpty() {
		boolean bBool = true;
		if (parserItems != null && parserItems.size() != 0)
			bBool = false;
		return bBool;
	}

	@Override
	public void RequestComplete(Object tag, Object object) {
		if (callback != null && object != null && object instanceof ArrayList) {
			ArrayList items = (ArrayList) object;
			parserItems = new ArrayList(items);
			// The callback receives the WebVideoSource lists of all items combined, while
			// parserItems keeps a copy of the item list.
			callback.urlParserRequestComplete(UrlParserItem.getallWebVideoSourceItems(items));
		}
		else {
			parserItems = null;
			RequestError(tag, 0, null);
		}
	}

	@Override
	public void RequestError(Object tag, int code, String msg) {
		AppHelper.isNoticeCode(code);
		if(callback != null) {
			callback.urlParserRequestComplete(null);
			callback.urlParserFailed(source, null);
			callback.urlParserComplete(source);
		}
	}

	public void cancelParsing() {
		PluginFactory.single().getParserPlugin().cancelAll();
	}

	/**
	 * Nulls the callback and source and empties both lists, so later plugin callbacks find null
	 * fields and skip reporting.
	 */
	public void destoryUrlParserManager() {
		callback = null;
		source = null;
		if(parserItems != null) {
			parserItems.clear();
			parserItems = null;
		}
		if(parseResults != null) {
			parseResults.clear();
			parseResults = null;
		}
	}

	/**
	 * Returns the first result whose definition equals the given one, or null when none match, the
	 * list is empty or the definition is None.
	 */
	public IParseResult getIParseResult(List parseResults, VideoDefinition definition) {
		IParseResult parseResult = null;
		if(parseResults != null && parseResults.size() != 0 && definition != VideoDefinition.VideoDefinition_None) {
			Iterator iterator = parseResults.iterator();
			while(iterator.hasNext()) {
				parseResult = (IParseResult) iterator.next();
				if(parseResult != null && parseResult.getDefine() == definition)
					return parseResult;
			}
			parseResult = null;
		}
		return parseResult;
	}

	/**
	 * Tries the source's own definition first. With auto-supplement on, it then tries one step
	 * higher, one step lower, and finally the last result, so if only a result one step above vd
	 * exists, that result is returned.
	 */
	public IParseResult getIParseResult(List parseResults2, WebVideoSource source) {
		IParseResult temp = null;
		if(source != null && parseResults2 != null && parseResults2.size() != 0) {
			temp = getIParseResult(parseResults2, source.getParseResolution());
			if(needAutoSupplement) {
				if(temp == null)
					temp = getIParseResult(parseResults2, source.getResolution(true));
				if(temp == null)
					temp = getIParseResult(parseResults2, source.getResolution(false));
				if(temp == null)
					temp = (IParseResult)parseResults2.get(parseResults2.size() - 1);
			}
		}
		return temp;
	}

	@Override
	public void parseFailed(IParseSource parseSource, ParserException exception) {
		if(parseSource != null) {
			if(exception != null) {
				exception.printStackTrace();
			}
			// Without an exception the log carries a fixed code where an error code would go.
			if(exception == null && this.source != null) {
				LogHelper.logJson(
						new Object[]{"vid", "season", "episode", "title", "pageUrl", "code", "pluginVer", "isp", "sessionId"},
						new Object[]{this.source.getWebVideoId(), this.source.getCollectionId(), this.source.getEpisode(), this.source.getVideoTitle(), parseSource.getParseSource(), 65535, PluginFactory.single().getParserPlugin().getCurrentVersion(), AppSettings.getConfig("config_ipinfo", ""), this.source.getSessionId()},
						LogLevel.error_level, LogModule.parser);
			} else if(this.source != null) {
				LogHelper.logJson(
						new Object[]{"errorCode", "errorMessage", "vid", "season", "episode", "title", "pageUrl", "code", "pluginVer", "isp", "sessionId"},
						new Object[]{exception.getErrorCode(), exception.getMessage(), this.source.getWebVideoId(), this.source.getCollectionId(), this.source.getEpisode(), this.source.getVideoTitle(), parseSource.getParseSource(), exception.getErrorCode(), PluginFactory.single().getParserPlugin().getCurrentVersion(), AppSettings.getConfig("config_ipinfo", ""), this.source.getSessionId()},
						LogLevel.error_level, LogModule.parser);
			}
			// Counts this item as finished so that the completion check in reportFailure can fire.
			if(parseResults != null)
				parseResults.add(false);
			if(callback != null) {
				if(callback.needParserAll()) {
					reportFailure(parseSource);
				} else { // 每次仅上报最终的解析事件(仅有一个地址或遍历完所有地址)
					if(parserItems == null || parserItems.size() <= 0)
						return;
					// With three items, failures at switchIndex 0 and 1 move on to items 1 and 2,
					// and only the failure at index 2 is reported.
					if(parserItems.size() == 1 || switchIndex == parserItems.size() - 1) {
						reportFailure(parseSource);
					} else {
						switchIndex += 1;
						parserSwitchSource((IParseSource) parserItems.get(switchIndex), true);
					}
				}
			}
		}
	}

	@Override
	public void parseSuccess(IParseSource parseSource, IParseResult parseResult, boolean bBool) {
	}

	@Override
	public void parseSuccess2(IParseSource source, List results, boolean fromCache) {
		try {
			// Returns without counting once the manager has been destroyed.
			if (this.source == null)
				return;
			// From here on the code works on a copy of the plugin's list.
			if(results != null)
				results = new ArrayList(results);
			// 测试版输出解析的播放地址
			if(AppSettings.getBuildType() == BuildType.Dev || AppSettings.getBuildType() == BuildType.Beta) {
				// Dev and Beta builds log the comma-separated definition ordinals and URLs of
				// every result.
				String videoDefines = "";
				String videoUrls = "";
				if(results != null && results.size() > 0) {
					for (Object result: results) {
						IParseResult ret = (IParseResult)result;
						if(result != null) {
							videoDefines += ret.getDefine().ordinal() + ",";
							videoUrls += ret.getVideoUrl() + ",";
						}
					}
				}
				LogHelper.logJson(new Object[]{"vid", "season", "episode", "title", "pageUrl", "code", "pluginVer", "isp", "sessionId", "vd", "result"},
						new Object[] {this.source.getWebVideoId(), this.source.getCollectionId(), this.source.getEpisode(), this.source.getVideoTitle(), source == null ? "" : source.getParseSource(), 65535, PluginFactory.single().getParserPlugin() == null ? "" : PluginFactory.single().getParserPlugin().getCurrentVersion(), AppSettings.getConfig("config_ipinfo", ""), this.source.getSessionId(), videoDefines, videoUrls},
						LogLevel.warning_level, LogModule.parser);
			}
			// A success counts toward completion just as a failure does.
			if (parseResults != null)
				parseResults.add(true);
			// A null or empty result list is counted but not reported to the callback.
			if (this.callback != null && source != null && results != null && results.size() > 0) {
				if(results != null && results.size() != 0) {
					IParseResult result1 = (IParseResult) results.get(results.size() - 1);
					this.callback.urlParserSuccess(this.source,	source, results);
					// With two items, completion fires on the second finished parse, whether each
					// one succeeded or failed.
					if (parseResults != null && parserItems != null && parserItems.size() == parseResults.size())
						callback.urlParserComplete(this.source);
					if(result1 != null)
						result1.getParseDuration();
				}
				else
					callback.urlParserFailed(this.source, source);
			}
			// The duration goes to analytics only when it is within one day, and parses longer
			// than 10 seconds are also logged as warnings.
			if (this.startTime > 0L && this.source != null) {
				long duration = System.currentTimeMillis() - this.startTime;
				this.startTime = -1L;
				HashMap tempMap = new HashMap();
				tempMap.put("__ct__", String.valueOf(duration));
				if (AppHelper.isWithinOneDay(duration)) {
					AnalyticsHelper.onEvent(Utility.getContext(), "Parser_Duration", tempMap);
					String[] keys = {"video"};
					String[] values = {String.valueOf(this.source.getWebVideoId())};
				}
				if (duration > 10000L) {
					LogHelper.log(String.format(
							"Parser videoId=%d,season=%d,episode=%d,pageUrl=%s,duration=%d,pluginVer=%d",
							new Object[] { Integer.valueOf(this.source.getWebVideoId()),
									Integer.valueOf(this.source.getCollectionId()),
									Integer.valueOf(this.source.getEpisode()),
									source != null ? source.getParseSource() : "", Long.valueOf(duration),
									Integer.valueOf(PluginFactory
											.single().getParserPlugin().getCurrentVersion()) }),
							LogLevel.warning_level, LogModule.common);
				}
			}

			if(fromCache == false && this.source != null) {
				if(source != null && source instanceof UrlParserItem) {
					String[] keys = {"video", "site"};
					String[] values = {String.valueOf(this.source.getWebVideoId()), ((UrlParserItem)source).getSiteName()};
				} else {
					String[] keys = {"video"};
					String[] values = {String.valueOf(this.source.getWebVideoId())};
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void parserSwitchSource(IParseSource parseSource, boolean needLoadSwitchSource) {
		if (parseSource == null)
			return;
		// For a UrlParserItem, the callback first hears about each grouped WebVideoSource when
		// needLoadSwitchSource is true.
		if (callback != null && needLoadSwitchSource && parseSource instanceof UrlParserItem) {
			ArrayList items = ((UrlParserItem) parseSource).getWebVideoSourceItems();
			if(items != null && items.size() > 0) {
				Iterator iterator = items.iterator();
				while (iterator.hasNext()) {
					WebVideoSource next = (WebVideoSource) iterator.next();
					callback.parserSwitchSource(next, false);
				}
			}
		}
		try {
			// A TopicPlayItemSource with no page URL but a direct url skips the plugin: the url
			// becomes a single result with None definition and zero duration, sent through
			// parseSuccess2 as not cached. With neither value set, the item fails at once.
			if(parseSource != null && parseSource instanceof TopicPlayItemSource) {
				TopicPlayItemSource topicItem = (TopicPlayItemSource)parseSource;
				if (Utility.stringIsEmpty(topicItem.getParseSource())
						&& Utility.stringIsEmpty(topicItem.url)) {
					parseFailed(parseSource, null);
					return;
				}
				if (Utility.stringIsEmpty(topicItem.getParseSource())) {
					List parseResultList = new ArrayList();
					ParseResultImp parseResultImp = new ParseResultImp(topicItem.url);
					parseResultImp.setParsDuration(0L);
					parseResultImp.setVideoDefinition(VideoDefinition.VideoDefinition_None);
					parseResultList.add(parseResultImp);
					parseSuccess2(parseSource, parseResultList, false);
					return;
				}
			}
			// Results arrive later in parseSuccess2 or parseFailed; an exception thrown here is
			// printed and nothing is reported for the item.
			PluginFactory.single().getParserPlugin().asyncParse2(parseSource, this, AppSettings.isZeroM3u8Enabled(),
					new ParserLogger(this, source.getSessionId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With no items, failure and completion are reported at once; otherwise parsing runs on a
	 * daemon ParserThread so the caller is not blocked.
	 */
	public void parserUrlItems() {
		if (isItemsEmpty()) {
			if (this.callback != null) {
				this.callback.urlParserFailed(this.source, null);
				this.callback.urlParserComplete(this.source);
			}
		} else {
			Thread thread = new ParserThread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void setManagerCallback(WebVideoUrlParserManagerCallback callback) {
		this.callback = callback;
	}

	public void setParserItems(ArrayList items) {
		this.parserItems = items;
	}

	public void startUrlParserManager() {
		// The start time is recorded even when nothing starts because source or callback is null.
		this.startTime = System.currentTimeMillis();
		if (this.source != null && this.callback != null)
			Utility.runInBackgroundOnNewCachedThreadPool(new SourceLoadTask(this));
	}

	/**
	 * Supplies the video identity used to build the source-info URL and to fill log fields.
	 */
	public interface IUrlParserManagerSource {

		int getCollectionId();

		int getEpisode();

		int getWebVideoId();

		String getVideoTitle();

		String getSessionId();
	}

	/**
	 * Receives request, per-source and completion events; needParserAll chooses between parsing
	 * every item and trying items one at a time until one succeeds.
	 */
	public interface WebVideoUrlParserManagerCallback {

		public boolean needParserAll();

		public void parserSwitchSource(WebVideoSource playSource, boolean needLoadSwitchSource);

		public void urlParserComplete(IUrlParserManagerSource source);

		public void urlParserFailed(IUrlParserManagerSource source, IParseSource parseSource);

		public void urlParserRequestComplete(ArrayList results);

		public void urlParserSuccess(IUrlParserManagerSource source, IParseSource parseSource, List results);
	}
}

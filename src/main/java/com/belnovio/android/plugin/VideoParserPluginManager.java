package com.belnovio.android.plugin;

import android.content.Context;
import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.Utility;
import com.belnovio.videoparser.HttpParserBase;
import com.belnovio.videoparser.HunanTvParser;
import com.belnovio.videoparser.IfengParser;
import com.belnovio.videoparser.KankanParser;
import com.belnovio.videoparser.Ku6Parser;
import com.belnovio.videoparser.LetvParser;
import com.belnovio.videoparser.VideoParser;
import com.belnovio.videoparser.YinyuetaiParser;
import com.belnovio.videoparser.YoukuParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The "video_parser" plugin, which turns a web page address into playable addresses. The parsers
 * are held in-process (the tree's com.belnovio.videoparser classes; no jar is loaded): the parser
 * whose host rule takes the page's host parses it on a background daemon thread, and each address
 * it finds goes to IVideoParserCallback.parseSuccess2 as a ParseResultImp, ordered from low to
 * high definition. A page no parser takes ends with parseFailed(source, null) - the same "nothing
 * could parse this" report WebVideoUrlParserManager makes itself - and a parse that finds nothing
 * with parseFailed(source, exception).
 */
public class VideoParserPluginManager implements IPlugin {
    public static final String kLogTag = VideoParserPluginManager.class.getSimpleName();

    /** Raised by cancelAll; a parse started under an older value does not call back. */
    private int _generation = 0;

    /** The context is not needed: the parsers are compiled in. */
    public VideoParserPluginManager(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        cancelAll();
        unLoad();
    }

    @Override
    public void reload() {
        unLoad();
        load();
    }

    /** The parsers are compiled in, so they are always there. */
    @Override
    public boolean load() {
        return true;
    }

    @Override
    public void unLoad() {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    /** Nothing can be fetched into this build: true only when no newer version is asked for. */
    @Override
    public boolean sync(long version, String url) {
        Utility.LogD(kLogTag, "video parser plugin version: " + getCurrentVersion() + " version_online: " + version);
        return version <= getCurrentVersion();
    }

    /** The compiled-in parsers have no plugin version. */
    public int getCurrentVersion() {
        return 0;
    }

    /** Parses started before this call no longer report back. */
    public synchronized void cancelAll() {
        _generation++;
    }

    private synchronized int getGeneration() {
        return _generation;
    }

    /**
     * Starts parsing source's page; the outcome goes to callback on a background thread. The logger
     * receives one record per parse ({"pageUrl", "result"}). zeroM3u8 is not used: no compiled-in
     * parser has such a choice.
     */
    public void asyncParse2(IParseSource source, IVideoParserCallback callback, boolean zeroM3u8, IPluginLoger logger) {
        if (callback == null)
            return;
        Utility.runInBackground(new ParseTask(this, getGeneration(), source, callback, logger));
    }

    /**
     * The play URLs of the page from the first parser whose host rule takes it; null when none
     * does. Parsers are made anew for each page, as they keep request state.
     */
    static HashMap parse(String pageUrl) {
        Uri uri = Utility.stringIsEmpty(pageUrl) ? null : Uri.parse(pageUrl);
        if (uri == null || uri.getHost() == null)
            return null;
        VideoParser[] parsers = {new HunanTvParser(), new IfengParser(), new KankanParser(), new Ku6Parser(), new LetvParser()};
        for (VideoParser parser : parsers) {
            if (parser.supports(uri))
                return parser.parse(uri);
        }
        HttpParserBase[] httpParsers = {new YinyuetaiParser(), new YoukuParser()};
        for (HttpParserBase parser : httpParsers) {
            if (parser.canHandle(uri))
                return parser.parse(uri);
        }
        return null;
    }

    static final class ParseTask implements Runnable {
        private final VideoParserPluginManager mManager;
        private final int mGeneration;
        private final IParseSource mSource;
        private final IVideoParserCallback mCallback;
        private final IPluginLoger mLogger;

        ParseTask(VideoParserPluginManager manager, int generation, IParseSource source, IVideoParserCallback callback, IPluginLoger logger) {
            mManager = manager;
            mGeneration = generation;
            mSource = source;
            mCallback = callback;
            mLogger = logger;
        }

        @Override
        public void run() {
            if (mManager.getGeneration() != mGeneration)
                return;
            long start = System.currentTimeMillis();
            String pageUrl = mSource == null ? null : mSource.getParseSource();
            HashMap found = null;
            ParserException failure = null;
            try {
                found = parse(pageUrl);
            } catch (ParserException e) {
                failure = e;
            } catch (Throwable e) {
                // a parser's own slip (e.g. a null it did not expect) is a failed parse too
                failure = new ParserException(6, String.valueOf(e));
            }
            List<IParseResult> results = new ArrayList<IParseResult>();
            if (found != null) {
                Iterator iter = found.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String url = (String) entry.getValue();
                    if (Utility.stringIsEmpty(url))
                        continue;
                    ParseResultImp result = new ParseResultImp(url);
                    result.setVideoDefinition((VideoDefinition) entry.getKey());
                    result.setParsDuration(System.currentTimeMillis() - start);
                    results.add(result);
                }
                // ordinal order is low to high for every definition the parsers give (BluRay,
                // which none gives, would sort below 720P)
                Collections.sort(results, new Comparator<IParseResult>() {
                    @Override
                    public int compare(IParseResult a, IParseResult b) {
                        return a.getDefine().ordinal() - b.getDefine().ordinal();
                    }
                });
                if (results.isEmpty())
                    failure = new ParserException(6, "result is zero");
            }
            String outcome = failure != null ? failure.getErrorCode() + " " + failure.getMessage()
                    : found == null ? "no video parser" : results.size() + " urls";
            Utility.LogD(kLogTag, pageUrl + ": " + outcome);
            if (mLogger != null) {
                try {
                    JSONObject log = new JSONObject();
                    log.put("pageUrl", pageUrl == null ? "" : pageUrl);
                    log.put("result", outcome);
                    mLogger.log(log);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mManager.getGeneration() != mGeneration)
                return;
            if (failure == null && !results.isEmpty())
                mCallback.parseSuccess2(mSource, results, false);
            else
                mCallback.parseFailed(mSource, failure);
        }
    }
}

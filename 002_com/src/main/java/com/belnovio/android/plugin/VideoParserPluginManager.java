package com.belnovio.android.plugin;

import android.content.Context;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

/**
 * The "video_parser" plugin, which turns a web page address into playable addresses. This build
 * has no parser to run: the parser classes of the tree do not build, and the downloaded parser jar
 * is not usable here (the app names no entry class for it). So the plugin is never loaded, its
 * version is 0, and every parse ends with IVideoParserCallback.parseFailed(source, null) - the same
 * "nothing could parse this" report WebVideoUrlParserManager makes itself - delivered on a
 * background thread as a real parse would be.
 */
public class VideoParserPluginManager implements IPlugin {
    public static final String kLogTag = VideoParserPluginManager.class.getSimpleName();

    /** Raised by cancelAll; a parse started under an older value does not call back. */
    private int _generation = 0;

    /** The context is not needed: nothing is loaded. */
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

    /** No parser is available, so this is always false. */
    @Override
    public boolean load() {
        return false;
    }

    @Override
    public void unLoad() {
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    /** Nothing can be fetched into this build: true only when no newer version is asked for. */
    @Override
    public boolean sync(long version, String url) {
        Utility.LogD(kLogTag, "video parser plugin version: " + getCurrentVersion() + " version_online: " + version);
        return version <= getCurrentVersion();
    }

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
     * receives one record per parse ({"pageUrl", "result"}).
     */
    public void asyncParse2(IParseSource source, IVideoParserCallback callback, boolean zeroM3u8, IPluginLoger logger) {
        if (callback == null)
            return;
        Utility.runInBackground(new ParseTask(this, getGeneration(), source, callback, logger));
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
            String pageUrl = mSource == null ? null : mSource.getParseSource();
            Utility.LogD(kLogTag, "no video parser for " + pageUrl);
            if (mLogger != null) {
                try {
                    JSONObject log = new JSONObject();
                    log.put("pageUrl", pageUrl == null ? "" : pageUrl);
                    log.put("result", "no video parser");
                    mLogger.log(log);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCallback.parseFailed(mSource, null);
        }
    }
}

package com.belnovio.videoparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The video parsers held in-process by the video_parser plugin. No test reaches a video site. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    private final LinkedBlockingQueue<Object> outcomes = new LinkedBlockingQueue<Object>();

    /** Parses the page through the plugin; the outcome is the result list or the failure (or "none"). */
    private Object parse(final String pageUrl) throws InterruptedException {
        IParseSource source = new IParseSource() {
            public VideoDefinition getParseResolution() {
                return VideoDefinition.VideoDefinition_SD;
            }

            public String getParseSource() {
                return pageUrl;
            }
        };
        PluginFactory.single().getParserPlugin().asyncParse2(source, new IVideoParserCallback() {
            public void parseSuccess(IParseSource s, IParseResult r, boolean c) {
            }

            public void parseSuccess2(IParseSource s, List<IParseResult> results, boolean fromCache) {
                outcomes.add(results);
            }

            public void parseFailed(IParseSource s, ParserException e) {
                outcomes.add(e == null ? "none" : e);
            }
        }, true, null);
        return outcomes.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void theParserOfThePageHostGivesItsAddresses() throws Exception {
        // ku6 pages name the video in their path; the address is built without a request
        List<?> results = (List<?>) parse("http://v.ku6.com/show/Ab_9.html");
        assertEquals(1, results.size());
        IParseResult result = (IParseResult) results.get(0);
        assertEquals(VideoDefinition.VideoDefinition_SD, result.getDefine());
        assertEquals("http://v.ku6.com/fetchwebm/Ab_9.m3u8", result.getVideoUrl());
    }

    @Test
    public void aPageNoParserReadsFailsWithTheParsersCode() throws Exception {
        assertEquals(8, ((ParserException) parse("http://v.ifeng.com/video/123")).getErrorCode());
        assertEquals(5, ((ParserException) parse("http://cloud.letv.com/play")).getErrorCode());
        assertEquals("none", parse("http://127.0.0.1/x.html"));
    }

    @Test
    public void readsTheVideoIdFromAFetchedIndexPage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<script>var data = { vid : 'Xy7', title: 't' };</script>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Uri page = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/index_2.html");
            assertEquals("http://v.ku6.com/fetchwebm/Xy7.m3u8", new Ku6Parser().parse(page).get(VideoDefinition.VideoDefinition_SD));
        } finally {
            server.stop(0);
        }
    }
}

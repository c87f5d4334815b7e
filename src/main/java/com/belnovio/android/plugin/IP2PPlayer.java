package com.belnovio.android.plugin;

import com.belnovio.android.player.BasePlaySource;

/**
 * Entry object of the P2P player jar (class com.belnovio.p2pplayer.P2PPlayerDelegate).
 */
public interface IP2PPlayer {
    int getVersion();

    void init();

    void destroy();

    /** Starts P2P playback of source; the result goes to the ready callback (negative on failure). */
    int prepareP2PPlayback(BasePlaySource source);

    void stopP2PPlayback(int sessionId);

    boolean isP2PPlaySource(BasePlaySource source);

    boolean isLoadAD(String m3u8FileUrl);

    String getLoadADJson(String m3u8FileUrl);
}

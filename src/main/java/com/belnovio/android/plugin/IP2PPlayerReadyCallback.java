package com.belnovio.android.plugin;

/**
 * Told on the UI thread when P2PPlayerPluginManager.prepareP2PPlayer has finished.
 */
public interface IP2PPlayerReadyCallback {
    /**
     * @param sourceType BasePlaySource.getType() of the prepared source (0 without a source)
     * @param uniqueUrl  BasePlaySource.getUniqueUrl() of the prepared source
     * @param result     IP2PPlayer.prepareP2PPlayback's result, -1 when no P2P player is loaded
     */
    void onP2PPlayerReady(int sourceType, String uniqueUrl, int result);
}

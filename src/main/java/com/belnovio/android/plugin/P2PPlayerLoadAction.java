package com.belnovio.android.plugin;

/**
 * Delivers the result of a P2P prepare to the P2P plugin's ready callback. PrepareP2PTask fills it
 * with with() and hands it to ThreadUtil.sendActionToUIThread.
 */
public class P2PPlayerLoadAction implements Runnable {
    private int mSourceType;
    private String mUniqueUrl;
    private int mResult;

    public P2PPlayerLoadAction with(int sourceType, String uniqueUrl, int result) {
        mSourceType = sourceType;
        mUniqueUrl = uniqueUrl;
        mResult = result;
        return this;
    }

    @Override
    public void run() {
        PluginFactory factory = PluginFactory.single();
        if (!factory.hasPlugin(PluginFactory.kP2PPlayerId))
            return;
        IP2PPlayerReadyCallback callback = factory.getP2PPlugin()._callback;
        if (callback != null)
            callback.onP2PPlayerReady(mSourceType, mUniqueUrl, mResult);
    }
}

package com.belnovio.android.plugin;

/**
 * Entry object of the ad partner jar (AdPartnerPluginManager).
 */
public interface IPartnerDelegate {
    void init();

    /** Releases the partner; the name is spelled as the jar implements it. */
    void destory();

    int getVersion();
}

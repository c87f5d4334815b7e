package com.belnovio.android.util;

/**
 * Receives the named notifications it registered for with ObserverManager.
 */
public interface MRObserver {
    /**
     * @param name   the notification name, e.g. "notify_playevent"
     * @param sender the object that sent it, often null
     * @param param  the payload, often null
     */
    void notify(String name, Object sender, Object param);
}

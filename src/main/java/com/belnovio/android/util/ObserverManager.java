package com.belnovio.android.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide registry of observers by notification name. An observer hears only the names it
 * was added for. Delivery runs on the thread that calls notify; notifyAsync delivers later on
 * the main looper.
 */
public final class ObserverManager {
    private static final String LOG_TAG = "ObserverManager";
    private static ObserverManager instance = null;

    // name -> observers in the order they were added
    private final HashMap<String, ArrayList<MRObserver>> observers = new HashMap<String, ArrayList<MRObserver>>();

    private ObserverManager() {
    }

    public static synchronized ObserverManager getInstance() {
        if (instance == null)
            instance = new ObserverManager();
        return instance;
    }

    /**
     * Adding the same observer twice for one name has no effect.
     */
    public void addObserver(String name, MRObserver observer) {
        if (name == null || observer == null)
            return;
        synchronized (observers) {
            ArrayList<MRObserver> list = observers.get(name);
            if (list == null) {
                list = new ArrayList<MRObserver>();
                observers.put(name, list);
            }
            if (!list.contains(observer))
                list.add(observer);
        }
    }

    /**
     * Removes the observer from every name it was added for.
     */
    public void removeObserver(MRObserver observer) {
        if (observer == null)
            return;
        synchronized (observers) {
            Iterator<Map.Entry<String, ArrayList<MRObserver>>> iterator = observers.entrySet().iterator();
            while (iterator.hasNext()) {
                ArrayList<MRObserver> list = iterator.next().getValue();
                list.remove(observer);
                if (list.isEmpty())
                    iterator.remove();
            }
        }
    }

    /**
     * Removes every observer of the name.
     */
    public void removeObserver(String name) {
        if (name == null)
            return;
        synchronized (observers) {
            observers.remove(name);
        }
    }

    /**
     * Removes the observer from this name only.
     */
    public void removeObserver(String name, MRObserver observer) {
        if (name == null || observer == null)
            return;
        synchronized (observers) {
            ArrayList<MRObserver> list = observers.get(name);
            if (list != null) {
                list.remove(observer);
                if (list.isEmpty())
                    observers.remove(name);
            }
        }
    }

    /**
     * Delivers to the observers of the name on the calling thread. The observers are copied
     * first, so an observer may add or remove observers while it is being notified.
     */
    public void notify(String name, Object sender, Object param) {
        if (name == null)
            return;
        ArrayList<MRObserver> targets;
        synchronized (observers) {
            ArrayList<MRObserver> list = observers.get(name);
            if (list == null || list.isEmpty())
                return;
            targets = new ArrayList<MRObserver>(list);
        }
        for (MRObserver observer : targets)
            observer.notify(name, sender, param);
    }

    /**
     * Posts the delivery to the main looper and returns at once, also when called on the main
     * thread. The observers are looked up when the delivery runs.
     */
    public void notifyAsync(String name, Object sender, Object param) {
        if (name == null)
            return;
        Utility.getMainHandler().post(new NotifyTask(name, sender, param));
    }

    /**
     * Writes every name with its observers to the debug log.
     */
    public void log() {
        synchronized (observers) {
            Log.d(LOG_TAG, "names: " + observers.size());
            for (Map.Entry<String, ArrayList<MRObserver>> entry : observers.entrySet()) {
                StringBuilder builder = new StringBuilder(entry.getKey()).append(':');
                for (MRObserver observer : entry.getValue())
                    builder.append(' ').append(observer.getClass().getName());
                Log.d(LOG_TAG, builder.toString());
            }
        }
    }

    /**
     * Drops every observer and the instance; the next getInstance starts an empty manager.
     */
    public void destory() {
        synchronized (observers) {
            observers.clear();
        }
        synchronized (ObserverManager.class) {
            if (instance == this)
                instance = null;
        }
    }

    private static final class NotifyTask implements Runnable {
        private final String name;
        private final Object sender;
        private final Object param;

        NotifyTask(String name, Object sender, Object param) {
            this.name = name;
            this.sender = sender;
            this.param = param;
        }

        @Override
        public void run() {
            ObserverManager.getInstance().notify(name, sender, param);
        }
    }
}

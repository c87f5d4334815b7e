package com.belnovio.android.net.share;

import android.content.Context;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the user names and passwords of Samba shares. Logins live in memory; those added with
 * save are also kept in the config store (key config_samba_authorize, a JSON array) until
 * clear(). A login serves its path and every path below it; the longest matching path wins.
 */
public class SambaAuthorizeManager {

    /** Told whether the login dialog ended with a working login. */
    public interface SambaAuthorizeCallback {
        void OnCompleted();

        void OnFailed();
    }

    static final String CONFIG_KEY = "config_samba_authorize";

    private static SambaAuthorizeManager instance = null;

    /** Entries in the order they were added; saved ones are listed in savedPaths. */
    private final ArrayList<SambaAuthorize> authorizes = new ArrayList<SambaAuthorize>();
    private final ArrayList<String> savedPaths = new ArrayList<String>();

    private SambaAuthorizeManager() {
        load();
    }

    public static synchronized SambaAuthorizeManager getInstance() {
        if (instance == null)
            instance = new SambaAuthorizeManager();
        return instance;
    }

    /** Drops the logins held in memory; saved ones are read again by the next getInstance. */
    public static synchronized void destoryInstance() {
        instance = null;
    }

    /** Asks the host app for a login for path; the callback gets the outcome. */
    public static void showAuthoDialog(Context context, String path, SambaAuthorizeCallback callback) {
        Utility.runInUIThread(new AuthDialogTask(context, path, callback));
    }

    /** Shows a Samba error through the host app; action runs on retry or close. */
    public static void showErrorDialog(Context context, int errorCode, Runnable action) {
        Utility.runInUIThread(new ErrorDialogTask(context, errorCode, action));
    }

    /** Adds a login, replacing one for the same path; with save it is also stored. */
    public void addSambaAuthorize(SambaAuthorize authorize, boolean save) {
        if (authorize == null || Utility.stringIsEmpty(authorize.Path))
            return;
        String key = SambaManager.normalizePath(authorize.Path);
        synchronized (authorizes) {
            for (int i = authorizes.size() - 1; i >= 0; i--) {
                if (SambaManager.normalizePath(authorizes.get(i).Path).equalsIgnoreCase(key))
                    authorizes.remove(i);
            }
            removeSavedPath(key);
            authorizes.add(authorize);
            if (save)
                savedPaths.add(key);
        }
        if (save)
            store();
    }

    /** Forgets every login, in memory and in the store. */
    public void clear() {
        synchronized (authorizes) {
            authorizes.clear();
            savedPaths.clear();
        }
        BaseSetting.setConfig(CONFIG_KEY, "");
    }

    /** The login for path: the one whose path is the longest prefix of it, or null. */
    SambaAuthorize findAuthorize(String path) {
        if (path == null)
            return null;
        String target = SambaManager.normalizePath(path).toLowerCase();
        SambaAuthorize best = null;
        int bestLength = -1;
        synchronized (authorizes) {
            for (SambaAuthorize authorize : authorizes) {
                String prefix = SambaManager.normalizePath(authorize.Path).toLowerCase();
                boolean matches = target.equals(prefix)
                        || (target.startsWith(prefix) && target.charAt(prefix.length()) == '/');
                if (matches && prefix.length() > bestLength) {
                    best = authorize;
                    bestLength = prefix.length();
                }
            }
        }
        return best;
    }

    private void removeSavedPath(String key) {
        for (int i = savedPaths.size() - 1; i >= 0; i--) {
            if (savedPaths.get(i).equalsIgnoreCase(key))
                savedPaths.remove(i);
        }
    }

    private void load() {
        Object stored = Utility.parseJSONObject(BaseSetting.getConfig(CONFIG_KEY));
        if (!(stored instanceof JSONArray))
            return;
        JSONArray array = (JSONArray) stored;
        synchronized (authorizes) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null || Utility.stringIsEmpty(item.optString("path")))
                    continue;
                SambaAuthorize authorize = new SambaAuthorize(item.optString("path"), item.optString("user"), item.optString("password"));
                authorizes.add(authorize);
                savedPaths.add(SambaManager.normalizePath(authorize.Path));
            }
        }
    }

    private void store() {
        JSONArray array = new JSONArray();
        synchronized (authorizes) {
            for (SambaAuthorize authorize : authorizes) {
                String key = SambaManager.normalizePath(authorize.Path);
                boolean saved = false;
                for (String path : savedPaths) {
                    if (path.equalsIgnoreCase(key))
                        saved = true;
                }
                if (!saved)
                    continue;
                try {
                    JSONObject item = new JSONObject();
                    item.put("path", authorize.Path);
                    item.put("user", authorize.UserName);
                    item.put("password", authorize.Password);
                    array.put(item);
                } catch (JSONException e) {
                    // values are plain strings
                }
            }
        }
        BaseSetting.setConfig(CONFIG_KEY, array.toString());
    }

    private static final class AuthDialogTask implements Runnable {
        final Context context;
        final String path;
        final SambaAuthorizeCallback callback;

        AuthDialogTask(Context context, String path, SambaAuthorizeCallback callback) {
            this.context = context;
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            BaseContentProvider provider = BaseContentProvider.Default;
            if (provider != null)
                provider.showSambaAuthoDialog(context, path, callback);
            else if (callback != null)
                callback.OnFailed();
        }
    }

    private static final class ErrorDialogTask implements Runnable {
        final Context context;
        final int errorCode;
        final Runnable action;

        ErrorDialogTask(Context context, int errorCode, Runnable action) {
            this.context = context;
            this.errorCode = errorCode;
            this.action = action;
        }

        @Override
        public void run() {
            BaseContentProvider provider = BaseContentProvider.Default;
            if (provider != null)
                provider.showSambaErrorDialog(context, errorCode, action);
        }
    }
}

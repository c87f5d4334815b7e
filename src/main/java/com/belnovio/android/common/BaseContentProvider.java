package com.belnovio.android.common;

import android.content.Context;

import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.SqlDatabase;

import java.io.InputStream;

/**
 * What the shared library needs from the app that hosts it: dialogs, the app database, download
 * and file lookups, and native library loading. The app puts its implementation in Default.
 */
public abstract class BaseContentProvider {
    public static BaseContentProvider Default = null;

    /** Asks for Samba credentials for sharePath and reports the outcome to callback. */
    public abstract void showSambaAuthoDialog(Context context, String sharePath, SambaAuthorizeManager.SambaAuthorizeCallback callback);

    /** Shows a Samba connection error; action runs on retry or close. */
    public abstract void showSambaErrorDialog(Context context, int errorCode, Runnable action);

    /** Protocol handle passed to the native media info probe. */
    public abstract int getCacheManager();

    /** A new handle on the app database; the caller closes it. */
    public abstract SqlDatabase getDB();

    /** Download URL and m3u8 folder of a download, or null when there is none. */
    public abstract String[] getDownloading(int id);

    public abstract String getFilePathById(int fileId);

    /** The smb.conf handed to the native Samba client. */
    public abstract InputStream getSmbConf();

    public abstract void loadPlayerLibrary();
}

package com.jalronor.android.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's stand-in of the system's media provider (authority media): content://media/VOLUME/video/media/ID names
 * the ID-th video (1, 2, ...) of the device's storage: the primary storage first, then the storage volumes in the
 * order they were added, each walked by name with its folders' files where they sort; a video is a file whose
 * extension has a video/ type. A query answers its _id, _data (the path) and mime_type; an ID that names no video
 * finds no row, and its type is that of its table, video/*.
 */
public class HostMediaProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    /** The videos of the device's storage, in id order. */
    static List<File> videos() {
        List<File> roots = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            roots.add(Environment.getExternalStorageDirectory().getAbsoluteFile());
        }
        for (StorageVolume v : org.robolectric.RuntimeEnvironment.getApplication().getSystemService(StorageManager.class).getStorageVolumes()) {
            if (!roots.contains(v.getDirectory())) {
                roots.add(v.getDirectory());
            }
        }
        List<File> out = new ArrayList<>();
        for (File root : roots) {
            walk(root, out);
        }
        return out;
    }

    private static void walk(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                walk(f, out);
            } else if (String.valueOf(type(f)).startsWith("video/")) {
                out.add(f);
            }
        }
    }

    private static String type(File f) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString()).toLowerCase());
    }

    /** The video that URI names, or null. */
    private static File video(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 4 || !path.get(1).equals("video")) {
            return null;
        }
        try {
            int id = Integer.parseInt(path.get(3));
            List<File> videos = videos();
            return id >= 1 && id <= videos.size() ? videos.get(id - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{"_id", "_data", "mime_type"};
        MatrixCursor cursor = new MatrixCursor(columns);
        File video = video(uri);
        if (video != null) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = columns[i].equals("_id") ? (Object) Long.parseLong(uri.getLastPathSegment())
                        : columns[i].equals("_data") ? video.getPath() : columns[i].equals("mime_type") ? type(video) : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File video = video(uri);
        return video != null ? type(video) : "video/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * File filter used on the internal files dir. It accepts plain .apk or .apk.tmp files that differ
 * from the recorded current APK path (ignoring case) and are older than one day.
 */
package com.jalronor.android;

import java.io.File;
import java.io.FileFilter;

final class FilesDirStaleApkFilter implements FileFilter {
    final String currentApkPath;

    FilesDirStaleApkFilter(String path) {
        this.currentApkPath = path;
    }

    @Override
    public final boolean accept(File file) {
        // 86400000 ms equals 24 hours, so a file downloaded today survives.
        return file.isFile() && (file.getName().endsWith(".apk") || file.getName().endsWith(".apk.tmp"))
                && !file.getAbsolutePath().equalsIgnoreCase(this.currentApkPath)
                && System.currentTimeMillis() - file.lastModified() > 86400000;
    }
}

/*
 * Deletes stale thumbnail PNGs from the app folder, together with their "big" companion files. A
 * PNG is kept if its full path appears in the local or network-share sample lists. It is also kept
 * if its name without the extension does not parse as a number, or parses to a value not below the
 * current time in milliseconds.
 */
package com.jalronor.android;

import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.player.MediaInfoProbe;
import com.jalronor.android.db.VideoFileDao;
import com.jalronor.android.settings.AppSettings;

import java.io.File;
import java.util.ArrayList;

public final class OldFileCleaner implements Runnable {
  final BackgroundCleaner owner;

  public OldFileCleaner(BackgroundCleaner backgroundCleaner) {
    this.owner = backgroundCleaner;
  }

  public final void run() {
    File appFolder = new File(AppSettings.getAppFolder());
    if (appFolder.exists() && appFolder.canRead() && appFolder.canWrite()) {
      ArrayList samples = VideoFileDao.getSamples();
      ArrayList netShareSamples = NetSharePlayHistory.getAllSamples();

      long now = System.currentTimeMillis();

      File pngFiles[] = appFolder.listFiles(new PngFilenameFilter(this));
      int count = pngFiles.length;

      for (int i = 0; i < count; i++) {
        File pngFile = pngFiles[i];
        if ((pngFile == null))
          continue;
        String path = pngFile.getAbsolutePath();
        try {
          // The match is on the exact absolute path, so a sample stored under a different spelling
          // of the path will not protect its file.
          if (samples.contains(path) || netShareSamples.contains(path))
            continue;
          String fid = pngFile.getName();
          // Removes the four-character ".png" suffix: "12345.png" gives "12345", which is below
          // the current millisecond time, so the file is deleted.
          int index = fid.length() - 4;    //.png 4个字符
          // Names starting with "big" are skipped here; they are removed only alongside their
          // small file, through MediaInfoProbe.bigPathFor.
          if (!fid.startsWith("big")) {
            String tem = fid.substring(0, index);
            // A name that is not a number, such as "cover.png", throws here; the empty catch then
            // keeps the file and moves on.
            Long fileId = Long.valueOf(tem);
            if (fileId < now) {
              pngFile.delete();
              String bigFileName = MediaInfoProbe.bigPathFor(pngFile.getAbsolutePath());
              File file = new File(bigFileName);
              if (file.exists())
                file.delete();
            }
          }
        } catch (Exception ex) {
        }
      }
    }
  }
}

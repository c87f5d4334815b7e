/*
 * Holds an in-memory copy of the VideoFile table's rows as FileItem objects and answers media-type
 * questions about paths and extensions. reload fills the shared static list from VideoFileDao.
 * Each update method writes the database first and then either patches the matching cached item
 * or, if none is cached, reads the row back and appends it, so the list follows the table without
 * a full reload. Lookups by path scan the list linearly and ignore case. getItems returns a
 * shallow copy, so callers share the FileItem objects but not the list itself.
 */
package com.jalronor.android.db;

import com.belnovio.android.net.share.NetSharePlayHistoryManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.FileItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

public final class VideoHistory {
   public static Comparator comparator = new FileItemComparator();
   private static ArrayList items = new ArrayList();
   /**
    * Starts empty and is filled from VideoFileDao.getVideoFormats on first use; it is queried
    * again whenever it is still empty.
    */
   private static TreeSet musicExtensions = new TreeSet();
   /**
    * Stops reload from running again while a reload is already in progress.
    */
   private static boolean loading = false;
   /**
    * Built lazily on the first non-music lookup in hasMediaExtension.
    */
   private static TreeSet videoExtensions = null;

   public static void clearAllHistory() {
      clearPlayHistory();
      NetSharePlayHistoryManager.getInstance().clearSharePlayHistory();
   }

   public static void clearPlayHistory() {
      // Resets play data for every row in the table; the loop below resets the cached items to
      // match.
      AppDatabase.execute("update VideoFile set PlayPosition=NULL, Subtitle=NULL, Decode=NULL, PlayTime=0", (Object[])null);
      // The copy holds the same FileItem objects as the cache, so changing them here changes the
      // cached items.
      Iterator iterator = getItems().iterator();

      while(iterator.hasNext()) {
         FileItem item = (FileItem)iterator.next();
         item.subtitle = null;
         item.Decode = 0;
         item.PlayTime = 0L;
         item.PlayPosition = 0;
      }

   }

   public static FileItem findItem(String path) {
      if(Utility.stringIsEmpty(path)) {
         return null;
      }

      ArrayList list = getItems();

      for(int i = 0; i < list.size(); ++i) {
         FileItem item;
         // The first match wins and case is ignored, so "/A.MP4" finds an item stored as "/a.mp4";
         // null items and null paths are skipped.
         if((item = (FileItem)list.get(i)) != null && item.FilePath != null && item.FilePath.equalsIgnoreCase(path)) {
            return item;
         }
      }

      return null;
   }

   public static FileItem getPlayedItem(String path) {
      FileItem item = findItem(path);
      // A PlayTime above zero marks an item as played; clearPlayHistory sets it to 0 and
      // updateSubtitle sets it to the current time.
      return item != null && item.PlayTime > 0L ? item : null;
   }

   public static boolean hasMediaExtension(String path, boolean music) {
      String extension = Utility.getExtension(path);
      boolean contains;
      if(extension != null && extension != "") {
         // Lowercased because both sets hold lowercase entries, so "MKV" matches "mkv".
         extension = extension.toLowerCase();
         TreeSet set;
         if(music) {
            set = getMusicExtensions();
         } else {
            // Besides video types, this fixed set also holds audio extensions such as mp3, wav and
            // wma, so isVideoFile returns true for those too.
            if(videoExtensions == null) {
               videoExtensions = new TreeSet();
               videoExtensions.add("3gp");
               videoExtensions.add("asf");
               videoExtensions.add("asx");
               videoExtensions.add("avi");
               videoExtensions.add("f4v");
               videoExtensions.add("flac");
               videoExtensions.add("flv");
               videoExtensions.add("m2t");
               videoExtensions.add("m2ts");
               videoExtensions.add("hlv");
               videoExtensions.add("mid");
               videoExtensions.add("mkv");
               videoExtensions.add("mov");
               videoExtensions.add("mp3");
               videoExtensions.add("mp4");
               videoExtensions.add("mpeg");
               videoExtensions.add("mpg");
               videoExtensions.add("rm");
               videoExtensions.add("rma");
               videoExtensions.add("rmvb");
               videoExtensions.add("ts");
               videoExtensions.add("vob");
               videoExtensions.add("wav");
               videoExtensions.add("webm");
               videoExtensions.add("wm");
               videoExtensions.add("wma");
               videoExtensions.add("wmv");
            }

            set = videoExtensions;
         }

         contains = set.contains(extension);
      } else {
         contains = false;
      }

      return contains;
   }

   public static ArrayList getItems() {
      // A shallow copy: adding to or removing from the result leaves the cache alone, but changing
      // an item's fields does not.
      return (ArrayList)items.clone();
   }

   private static TreeSet getMusicExtensions() {
      if(musicExtensions.size() == 0) {
         musicExtensions = VideoFileDao.getVideoFormats();
      }

      // Returns a copy so callers cannot change the cached set.
      return (TreeSet)musicExtensions.clone();
   }

   public static boolean isMusicExtension(String extension) {
      boolean contains;
      if(extension != null && extension != "") {
         extension = extension.toLowerCase();
         contains = getMusicExtensions().contains(extension);
      } else {
         contains = false;
      }

      return contains;
   }

   public static boolean isMusicPath(String path) {
      boolean music = false;
      FileItem item = findItem(path);
      if(item == null) {
         // When the path is not cached, the item is built from the path itself so a music check is
         // still possible.
         item = FileItem.getFileItem(path);
      }

      if(item != null) {
         music = item.isMusic();
      }

      return music;
   }

   public static boolean isVideoFile(String path) {
      return hasMediaExtension(path, false);
   }

   public static void reload() {
      if(!loading) {
         loading = true;
         // The list is cleared before the DAO read, so getItems returns an empty list while
         // loading, and stays empty if the DAO returns null.
         items.clear();
         ArrayList list = VideoFileDao.getAllFileItems();
         if(list != null) {
            items.addAll(list);
         }

         loading = false;
      }

   }

   public static void updateMediaInfo(String path, int duration, String sample, String mediaInfo) {
      // The row is updated even when it is not cached; the fallback then reads back the row, which
      // already holds the new values.
      AppDatabase.execute("update VideoFile set Duration=?, Sample=?, MediaInfo=? where FilePath=?", new Object[]{Integer.valueOf(duration), sample, mediaInfo, path});
      FileItem item;
      if((item = findItem(path)) != null) {
         item.Duration = duration;
         item.Sample = sample;
         item.MediaInfo = mediaInfo;
      } else if((item = VideoFileDao.getFileItem(path)) != null) {
         items.add(item);
      }

   }

   public static void updatePlayPosition(String path, int position) {
      AppDatabase.execute("update VideoFile set PlayPosition=? where FilePath=?", new Object[]{Integer.valueOf(position), path});
      FileItem item;
      if((item = findItem(path)) != null) {
         item.PlayPosition = position;
      } else if((item = VideoFileDao.getFileItem(path)) != null) {
         items.add(item);
      }

   }

   public static void updateSubtitle(String path, String subtitle, int decode) {
      VideoFileDao.updatePlayRecord(path, subtitle, decode);
      FileItem item;
      if((item = findItem(path)) != null) {
         item.subtitle = subtitle;
         item.Decode = decode;
         // Records this moment as the play time, which makes getPlayedItem return the item from
         // now on.
         item.PlayTime = System.currentTimeMillis();
      } else if((item = VideoFileDao.getFileItem(path)) != null) {
         items.add(item);
      }

   }
}

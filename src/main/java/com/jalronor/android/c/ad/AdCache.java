/*
 * Keeps one image ad per ad position on disk, as a JSON file in the ad folder named after the
 * position value, with its image stored in the ad resource folder under the MD5 of the image URL.
 * saveAd turns server JSON into that pair, downloading the image only when it is not already
 * present. readAdFromFile reads the pair back and deletes any entry that is not usable. loadAd
 * hands out the stored ad and stamps the time it was shown into a shared in-memory map, and
 * reportAdDuration later reads that stamp, so it only reports for a position after loadAd has
 * succeeded for it.
 */
package com.jalronor.android.c.ad;

import android.util.SparseArray;

import com.belnovio.android.ad.action.AdImageItem;
import com.belnovio.android.ad.action.AdPosition;
import com.belnovio.android.ad.action.AdReporter;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import java.io.File;

import org.json.JSONObject;

public final class AdCache {
   /**
    * Maps a position value to the item last returned by loadAd; an entry stays until
    * reportAdDuration removes it.
    */
   private static SparseArray memoryCache = new SparseArray();

   public static AdImageItem loadAd(AdPosition position) {
      AdImageItem item;
      if((item = readAdFromFile(position)) != null && Utility.isFileExists(item.localPath)) {
         // Stamped here so reportAdDuration can measure how long the ad has been shown.
         item.timestamp = System.currentTimeMillis();
         memoryCache.put(position.getValue(), item);
      } else {
         item = null;
      }

      return item;
   }

   private static String getAdFilePath(AdPosition position) {
      return Utility.combinePath(AppSettings.getAdFolder(), String.valueOf(position.getValue()));
   }

   public static void reportAdDuration(AdPosition position) {
      AdImageItem item = (AdImageItem)memoryCache.get(position.getValue());
      if(item != null) {
         // Elapsed time in milliseconds, e.g. loaded at 1000 and reported at 6000 gives
         // "duration=5000" appended to the log URL.
         long duration = System.currentTimeMillis() - item.timestamp;
         AdReporter.report(Utility.appendUrlQuery(item.logUrl, String.format("duration=%d", new Object[]{Long.valueOf(duration)})));
         // Removed after reporting, so a second call for the same position reports nothing until
         // loadAd runs again.
         memoryCache.remove(position.getValue());
      }

   }

   public static void saveAd(JSONObject json, AdPosition position) {
      String localPath = null;
      if(json != null) {
         AdImageItem item = new AdImageItem(json);
         // Read before validation so it can be compared with the new item, or deleted when the new
         // JSON lacks a URL.
         AdImageItem savedItem = readAdFromFile(position);
         // Both URLs are required; if either is empty the stored ad and its image are removed in
         // the else branch below.
         if(!Utility.stringIsEmpty(item.imageUrl) && !Utility.stringIsEmpty(item.logUrl)) {
            // A new item equal to the stored one is neither downloaded nor rewritten.
            if(!item.equals(savedItem)) {
               String imageUrl = item.imageUrl;
               if(!Utility.stringIsEmpty(imageUrl)) {
                  // Naming the file by the MD5 of the URL lets the same image URL reuse an earlier
                  // download.
                  String resPath = Utility.combinePath(BaseSetting.getAdResFolder(), MD5Util.getMD5String(imageUrl));
                  if(!Utility.isFileExists(resPath)) {
                     // download to a temporary file first so a partial download is never used
                     String tmpPath = resPath + ".tmp";
                     if(HttpRequest.downloadFile(imageUrl, tmpPath)) {
                        Utility.RenameFile(tmpPath, resPath);
                     } else {
                        Utility.deleteFile(new File(tmpPath));
                     }
                  }

                  // Checked again because the download or the rename may have failed, leaving no
                  // file.
                  if(Utility.isFileExists(resPath)) {
                     Utility.LogD("AdLog", "downloadImageRes success: " + imageUrl);
                     localPath = resPath;
                  } else {
                     Utility.LogD("AdLog", "downloadImageRes fail: " + imageUrl);
                  }
               }

               item.localPath = localPath;
               // The JSON is only written once its image exists, so readAdFromFile's check on the
               // local path can pass; a failure in put or saveFile is swallowed and the old file
               // stays.
               if(Utility.isFileExists(item.localPath)) {
                  try {
                     json.put("local", item.localPath);
                     Utility.saveFile(getAdFilePath(position), json.toString());
                  } catch (Exception e) {
                     ;
                  }
               }
            }
         } else if(savedItem != null) {
            Utility.deleteFile(new File(getAdFilePath(position)));
            if(!Utility.stringIsEmpty(savedItem.localPath)) {
               Utility.deleteFile(new File(savedItem.localPath));
            }
         }
      }

   }

   /**
    * Returns the stored ad only when its file parses to a JSON object with both URLs set and an
    * existing image file; otherwise the file is deleted, so a broken entry is dropped on its first
    * read.
    */
   private static AdImageItem readAdFromFile(AdPosition position) {
      File file = new File(getAdFilePath(position));
      if(file.exists()) {
         Object json = Utility.parseJSONObject(Utility.readFile(file.getAbsolutePath()));
         if(json != null && json instanceof JSONObject) {
            AdImageItem item = new AdImageItem((JSONObject)json);
            if(!Utility.stringIsEmpty(item.imageUrl) && !Utility.stringIsEmpty(item.logUrl) && Utility.isFileExists(item.localPath)) {
               return item;
            }
         }

         Utility.deleteFile(file);
      }

      return null;
   }
}

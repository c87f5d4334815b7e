/*
 * Builds the server request URLs and reads and writes app settings through BaseSetting's getConfig
 * and setConfig. Every URL takes its host from a config key such as serverdomain, livedomain,
 * logdomain or userdomain, with a fixed fallback, then appends the shared query string from
 * getCommonParams. Two values are cached in static fields once worked out: the common parameters
 * and the province. Plugin switches come from the data plugin and default to true when it gives no
 * Boolean. checkSettingUpdate picks between fetching new settings and checking the stored upgrade
 * data on a background thread.
 */
package com.jalronor.android.settings;

import android.content.Context;
import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.model.PlayList.PlayListStyle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppSettings extends BaseSetting {
   /**
    * Built once on the first getCommonParams call and reused, so later changes to any of its
    * inputs do not show up in URLs.
    */
   private static String commonParams = null;
   private static int lastDecode = 0;
   private static int lastInterval = 0;
   /**
    * Cached by getProvince and overwritten by setProvince.
    */
   private static String province = null;

   public static String getAdDomain() {
      return getConfig("addomain", "ad.example");
   }

   public static String getAppFolder() {
      return BaseSetting.getAppFilePath();
   }

   public static String getAppListUrl() {
      return String.format("http://%s/api20/player-tv/applist?%s", new Object[]{getConfig("serverdomain", "server.example"), getCommonParams()});
   }

   public static String getCacheFolder() {
      Context context = Utility.getContext();
      // Returns an empty string when there is no context.
      return context == null ? "" : context.getCacheDir().getPath();
   }

   public static String getCommonParams() {
      if(commonParams == null) {
         // Only the OS release, the user ID and the device model are encoded; the other values are
         // inserted as they are.
         commonParams = String.format("v=%d&u=%s&app=%s&os=%s&c=%s&bt=%s&vn=%s&did=%s&uid=%s&vb=%s&md=%s&mc=%s", new Object[]{Integer.valueOf(Utility.getVersionCode()), getMyUUID(), getAppArg(), Utility.encode(Build.VERSION.RELEASE), "android", Integer.valueOf(getBuildType().ordinal()), Utility.getVersionName(), getDeviceID(), Utility.encode(getUserID()), AppHelper.getVersionLabel(), Utility.encode(Build.MODEL), getMarketChannel()});
      }

      return commonParams;
   }

   public static String getDanmakuUrl(String channelId) {
      // The datetime parameter is the current local time as "yyyy-MM-dd HH:mm:ss", URL-encoded
      // because it contains spaces and colons.
      return String.format("http://%s/api20/video-tv/danmaku?liveChannelId=%s&sourceType=0&datetime=%s&%s", new Object[]{getConfig("serverdomain", "server.example"), channelId, Utility.encode((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date())), getCommonParams()});
   }

   public static int getDefaultDecode() {
      int configDecode = -1;
      String config = getConfig("defaultdecode");
      if(config != null && config.length() > 0) {
         configDecode = Utility.parseInt(config);
      }

      int decode;
      // Only 0 or 1 is taken from the config; anything else, including a missing value that stays
      // -1 or "2", falls back to 0 on TV devices and 1 on others.
      if(configDecode != 0 && configDecode != 1) {
         if(Utility.isTV()) {
            decode = 0;
         } else {
            decode = 1;
         }
      } else {
         decode = configDecode;
      }

      return decode;
   }

   public static String getDownloadFolder() {
      // A configured folder is used if it exists or can be created; otherwise the fixed Download
      // folder under /mnt/sdcard/VideoApp/ is used and created if missing.
      String folder = getConfig("download_folder");
      if(folder != null && folder.length() > 0) {
         File file = new File(folder);
         if(!file.exists()) {
            try {
               if(!file.mkdirs()) {
                  folder = null;
               }
            } catch (SecurityException e) {
               e.printStackTrace();
               folder = null;
            }
         }
      } else {
         folder = null;
      }

      if(folder == null) {
         folder = Utility.combinePath("/mnt/sdcard/VideoApp/", "Download");
         File defaultFolder;
         if(!(defaultFolder = new File(folder)).exists()) {
            defaultFolder.mkdirs();
         }
      }

      return folder;
   }

   public static String getEncodedIpInfo() {
      String ipInfo = getConfig("config_ipinfo");
      // Returns the IP info URI-encoded, or an empty string when it is not set.
      return !Utility.stringIsEmpty(ipInfo) ? Utility.encodeURI(ipInfo) : "";
   }

   public static String getEpgUrl(String channel) {
      return String.format("http://%s/api20/video-tv/epg?channel=%s&%s", new Object[]{getLiveDomain(), channel, getCommonParams()});
   }

   public static String getExceptionString() {
      String value = null;

      try {
         value = getConfig("config_exception_string");
      } catch (Exception e) {
         ;
      }

      // An empty stored string is reported as null, the same as a missing one.
      return value == null || value.length() == 0 ? null : value;
   }

   public static String getIndexRecommUrl() {
      return String.format("http://%s/api20/player-tv/indexrecom?%s", new Object[]{getConfig("serverdomain", "server.example"), getCommonParams()});
   }

   public static String getLibsFolder() {
      File folder;
      // The libs folder lives under the app data path and is created on first request.
      if(!(folder = new File(Utility.combinePath(getAppDataPath(), "libs"))).exists()) {
         folder.mkdirs();
      }

      return folder.getAbsolutePath();
   }

   public static String getLibUpgradeUrl() {
      // Uses a fixed v=83 instead of getCommonParams, but otherwise sends the same fields.
      return String.format("http://%s/api20/video-tv/libupgrade?type=%s&v=83&u=%s&app=%s&os=%s&c=%s&bt=%s&vn=%s&did=%s&uid=%s&vb=%s&md=%s&mc=%s", new Object[]{getConfig("serverdomain", "upgrade.example"), Utility.getLibType().name(), getMyUUID(), getAppArg(), Utility.encode(Build.VERSION.RELEASE), "android", Integer.valueOf(getBuildType().ordinal()), Utility.getVersionName(), getDeviceID(), Utility.encode(getUserID()), AppHelper.getVersionLabel(), Utility.encode(Build.MODEL), getMarketChannel()});
   }

   public static String getLiveUrl(String time) {
      String provinceName = "";
      String country = "";
      String ipInfo;
      String regionParams;
      // The first check is on a constant empty string, so the region parameters depend only on
      // config_ipinfo being set.
      if(Utility.stringIsEmpty("") && !Utility.stringIsEmpty(ipInfo = getConfig("config_ipinfo"))) {
         // The IP info is comma separated: country first, province second, ISP fourth; the third
         // field is not used. For example "A,B,C,D" gives Region=B&ISP=D.
         String[] parts = ipInfo.split(",");
         if(parts.length > 0) {
            country = parts[0];
         }

         if(parts.length > 1) {
            provinceName = parts[1];
         }

         String isp;
         if(parts.length > 3) {
            isp = parts[3];
         } else {
            isp = "";
         }

         // The text "null" in a field is treated like an empty field.
         if(country == null || country.equalsIgnoreCase("null")) {
            country = "";
         }

         if(provinceName == null || provinceName.equalsIgnoreCase("null")) {
            provinceName = "";
         }

         // The province is preferred and the country is used only when the province is empty, so
         // "A,,C" gives Region=A with an empty ISP.
         String region = Utility.stringIsEmpty(provinceName) && !Utility.stringIsEmpty(country) ? country : provinceName;
         String ispName = isp != null && !isp.equalsIgnoreCase("null") ? isp : "";
         regionParams = "Region=" + Utility.encodeURI(region) + "&ISP=" + Utility.encodeURI(ispName);
      } else {
         regionParams = "";
      }

      // The region parameters are appended only when present, and a null time becomes an empty
      // time value.
      return !Utility.stringIsEmpty(regionParams)?String.format("http://%s/api20/video-tv/videolive?time=%s&%s&%s", new Object[]{getLiveDomain(), time == null?"":Utility.encode(time), getCommonParams(), regionParams}):String.format("http://%s/api20/video-tv/videolive?time=%s&%s", new Object[]{getLiveDomain(), time == null?"":Utility.encode(time), getCommonParams()});
   }

   public static String getLogUrl(String file) {
      return String.format("http://%s/log2.aspx?f=%s&%s", new Object[]{getConfig("logdomain", "server.example"), file, getCommonParams()});
   }

   private static String getLiveDomain() {
      // Falls back to serverdomain, and to server.example if that is also missing.
      return getConfig("livedomain", getConfig("serverdomain", "server.example"));
   }

   public static int getPlayDecode() {
      String config = getConfig("config_play_decode");
      // A stored value is parsed directly; only when none is stored does getDefaultDecode decide.
      return config != null && config.length() > 0 ? Integer.valueOf(config).intValue() : getDefaultDecode();
   }

   public static int getPlayerFontSize() {
      String config = getConfig("PlayerFontSize");
      int size = 0;
      if(config != null && config != "") {
         try {
            size = Integer.valueOf(config).intValue();
         } catch (Exception e) {
            ;
         }
      }

      // Missing, unparseable, zero or negative values all give the default size of 21.
      return size <= 0 ? 21 : size;
   }

   public static PlayListStyle getPlayListStyle() {
      // The stored name must match a PlayListStyle constant; when nothing is stored, Sequence is
      // used.
      return PlayListStyle.valueOf(getConfig("config_playliststyle", PlayListStyle.Sequence.name()));
   }

   public static int getPlayInterval() {
      return getConfigInt("config_play_interval", 2);
   }

   public static String getProvince() {
      // Resolved once: a stored config_province is returned as it is, while an empty one is filled
      // from the second field of the IP info and then checked against the province list.
      if(province == null && Utility.stringIsEmpty(province = getConfig("config_province", ""))) {
         String ipInfo = getConfig("config_ipinfo");
         if(!Utility.stringIsEmpty(ipInfo)) {
            String[] parts = ipInfo.split(",");
            if(parts.length > 1) {
               province = parts[1];
            }
         }

         Context context;
         // Without a context the value from the IP info is kept unchecked, even if empty, and
         // stays cached.
         if((context = Utility.getContext()) != null) {
            String[] provinces = context.getResources().getStringArray(R.array.province);
            boolean found = false;
            if(!Utility.stringIsEmpty(province)) {
               int i = 0;

               while(true) {
                  if(i >= provinces.length) {
                     break;
                  }

                  // Names are compared without case.
                  if(provinces[i].equalsIgnoreCase(province)) {
                     found = true;
                     break;
                  }

                  ++i;
               }
            }

            // fall back to the first known province when the stored one is unknown
            if(!found) {
               province = provinces[0];
            }
         }
      }

      return province;
   }

   public static String getSettingUrl(int settingVersion) {
      String page;
      if(Utility.DEBUG) {
         // Debug builds fetch a separate settings page.
         page = "setting_debug";
      } else {
         page = "setting";
      }

      return String.format("http://%s/api20/player-tv/%s?sv=%d&%s", new Object[]{getConfig("serverdomain", "server.example"), page, Integer.valueOf(settingVersion), getCommonParams()});
   }

   public static String getSourceInfoUrl(int cid, int episode) {
      return String.format("http://%s/api20/video-tv/sourceinfo-2?cid=%d&episode=%d&%s", new Object[]{getConfig("serverdomain", "server.example"), Integer.valueOf(cid), Integer.valueOf(episode), getCommonParams()});
   }

   public static String getSourceListUrl(int cid) {
      return String.format("http://%s/api20/video-tv/sourcelist-2?cid=%d&%s", new Object[]{getConfig("serverdomain", "server.example"), Integer.valueOf(cid), getCommonParams()});
   }

   public static String getSyncChannelUrl(String userId) {
      String url;
      if(Utility.stringIsEmpty((String)null)) {
         // The user ID is encoded and the action is fixed at 1.
         url = String.format("http://%s/api/syncchannel.aspx?userid=%s&deviceid=%s&action=%d&%s", new Object[]{getConfig("userdomain", "user.example"), Utility.encode(userId), getDeviceID(), Integer.valueOf(1), getCommonParams()});
      } else {
         url = String.format("http://%s/api/syncchannel.aspx?userid=%s&deviceid=%s&code=%s&action=%d&%s", new Object[]{getConfig("userdomain", "user.example"), Utility.encode(userId), getDeviceID(), null, Integer.valueOf(1), getCommonParams()});
      }

      return url;
   }

   public static String getTvFilterUrl(int channel) {
      return String.format("http://%s/api20/video-tv/tvfilter?_channel=%d&%s", new Object[]{getConfig("serverdomain", "server.example"), Integer.valueOf(channel), getCommonParams()});
   }

   public static String getVideoIntroUrl(int vid) {
      return String.format("http://%s/api20/video-tv/videointro-2?vid=%d&%s", new Object[]{getConfig("serverdomain", "server.example"), Integer.valueOf(vid), getCommonParams()});
   }

   public static String getVideoUrl(Integer[] videoIds) {
      StringBuilder builder = new StringBuilder("");
      // The IDs are joined with commas, e.g. {3, 7, 9} gives vids=3,7,9; a null or empty array
      // gives an empty vids value.
      if(videoIds != null && videoIds.length > 0) {
         for(int i = 0; i < videoIds.length; ++i) {
            builder.append(videoIds[i].intValue());
            if(i != videoIds.length - 1) {
               builder.append(",");
            }
         }
      }

      return String.format("http://%s/api20/video-tv/getvideo?vids=%s&%s", new Object[]{getConfig("serverdomain", "server.example"), builder.toString(), getCommonParams()});
   }

   public static void checkSettingUpdate() {
      int settingVersion = getConfigInt("setting_version", 0);
      // setting_rt is compared with the current Unix time in seconds; with nothing stored it is 0,
      // so settings are requested at once, and a future value skips the request and only checks
      // the stored upgrade data.
      int refreshTime = 0 + getConfigInt("setting_rt", 0);
      if((long)refreshTime <= System.currentTimeMillis() / 1000L) {
         WebDataApi.requestSettings(getSettingUrl(settingVersion));
      } else {
         Utility.runInBackgroundAsync(new UpgradeConfigTask());
      }

   }

   public static boolean isPluginFlagOne() {
      IDataPlugin dataPlugin;
      boolean flag = true;
      Object data;
      // Stays true unless the data plugin exists and returns a Boolean for this key.
      if((dataPlugin = PluginFactory.single().getDataPlugin()) != null && (data = dataPlugin.getData(20001, (Object)null)) != null && data instanceof Boolean) {
         flag = ((Boolean)data).booleanValue();
      }

      return flag;
   }

   public static boolean isPluginFlagTwo() {
      IDataPlugin dataPlugin;
      boolean flag = true;
      Object data;
      if((dataPlugin = PluginFactory.single().getDataPlugin()) != null && (data = dataPlugin.getData(20002, (Object)null)) != null && data instanceof Boolean) {
         flag = ((Boolean)data).booleanValue();
      }

      return flag;
   }

   public static void loadInBackground(String value) {
      if(!Utility.stringIsEmpty(value)) {
         // An empty value starts no task.
         Utility.runInBackgroundAsync(new SettingsSyncTask(value));
      }

   }

   public static boolean isRecommendedAppEnabled() {
      boolean enabled = true;
      IDataPlugin dataPlugin;
      Object data;
      if((dataPlugin = PluginFactory.single().getDataPlugin()) != null && (data = dataPlugin.getData(20003, (Object)null)) != null && data instanceof Boolean) {
         enabled = ((Boolean)data).booleanValue();
      }

      // Both switches must allow it: the plugin defaults to true, but the config defaults to
      // false.
      return enabled && getConfigBoolean("config_open_recommendedapp", false);
   }

   public static Boolean isHasException() {
      return getConfigBoolean("IsHasException");
   }

   public static Boolean isZeroM3u8Enabled() {
      return getConfigBoolean("config_zero_m3u8", true);
   }

   public static void setExceptionString(String value) {
      try {
         setConfig("config_exception_string", value);
      } catch (Exception e) {
         ;
      }

   }

   public static void setHasException(Boolean hasException) {
      setConfig("IsHasException", hasException.toString());
   }

   public static void setPlayDecode(int decode) {
      setConfig("config_play_decode", String.valueOf(decode));
   }

   public static void setPlayListStyle(PlayListStyle style) {
      setConfig("config_playliststyle", style.name());
      // Observers are notified after the new style is stored, so any of them reading the setting
      // sees the new value.
      ObserverManager.getInstance().notify("notify_player_playliststyle_changed", (Object)null, style);
   }

   public static void setProvince(String value) {
      // Updates the cache as well as the config, so getProvince returns this value without working
      // it out again.
      province = value;
      setConfig("config_province", province);
   }

   public static void setUpgradeTime(long time) {
      setConfig("config_upgrade_lasttime", String.valueOf(time));
   }
}

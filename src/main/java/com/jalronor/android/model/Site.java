/*
 * Keeps the list of sites parsed from the JSON array stored under the config_settingsite key,
 * caching it in a static field after the first successful load. getSite and parseSiteIds look
 * sites up by id through that cache, and setSites writes a new array to the config.
 */
package com.jalronor.android.model;

import com.jalronor.android.settings.AppSettings;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Site {
    public int siteId;
    public String name;
    public String url;
    public String logo;
    /**
     * Stays null while the stored config is empty or parses to nothing, so getSites keeps retrying
     * the read until a non-empty array is found.
     */
    private static ArrayList cachedSites = null;

    public static String getIconPath(int siteId){
    	return null;   	
    }

    public static Site getSite(int siteId) {
        ArrayList sites = getSites();
        if (sites != null) {
            for (int i = 0; i < sites.size(); i++) {
                Site site = (Site) sites.get(i);
                if (site.siteId == siteId) {
                    return site;
                }
            }
        }
        return null;
    }

    public static ArrayList getSites() {
        if (cachedSites == null) {
            Utility.getContext();
            String json = AppSettings.getConfig("config_settingsite", "");
            if (json != null && json.length() > 0) {
                // The parsed value is cast straight to JSONArray, so the stored text must be an
                // array.
                JSONArray siteObj = (JSONArray) JsonParser.parseJSONObject(json);
                cachedSites =  parseJson(siteObj);
            }
        }
        return cachedSites;
    }

    public static ArrayList parseJson(JSONArray siteObj) {
        if (siteObj == null || siteObj.length() == 0) {
            return null;
        }
        ArrayList sites = new ArrayList();
        try {
            int siteObjLength = siteObj.length();
            // A JSONException, such as a missing key, ends the loop. The sites read before it are
            // still returned.
            for (int i = 0; i < siteObjLength; i++) {
                JSONObject jsonSite = (JSONObject) siteObj.getJSONObject(i);
                Site site = new Site();
                site.siteId = Utility.parseInt(jsonSite.get("siteId"));
                site.name = jsonSite.getString("siteName");
                site.url = jsonSite.getString("siteUrl");
                site.logo = jsonSite.getString("siteLogo");
                sites.add(site);
            }
        } catch (JSONException e) {
			e.printStackTrace();
		}
        return sites;
    }
    
    /**
     * Null or empty arrays are not stored. The static cache is not cleared, so a list already
     * loaded by getSites stays in use.
     */
    public static void setSites(JSONArray siteObj){
    	if(siteObj != null && siteObj.length() > 0){
    		AppSettings.setConfig("config_settingsite", siteObj.toString());
    	}
    }
    
    /**
     * Resolves each id through getSite and drops unknown ids. A non-integer entry stops the loop
     * and returns the sites found so far.
     */
    public static ArrayList parseSiteIds(JSONArray siteIds) {
        if (siteIds == null || siteIds.length() == 0) {
            return null;
        }
        ArrayList sites = new ArrayList();

        try {
            int siteObjLength = siteIds.length();
            for (int i = 0; i < siteObjLength; i++) {
                Site site = getSite(siteIds.getInt(i));
                if (site != null)
                    sites.add(site);
            }
        } catch (JSONException e) {
			e.printStackTrace();
		}
        return sites;
    }
    
}

/*
 * Fetches the current user's channel sync data over HTTP. When the server reports success, it
 * writes the raw JSON to the user data file and then has the LiveChannelManager reload its user
 * live data.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

import org.json.JSONObject;

final class UserDataRefreshTask implements Runnable {
    final LiveChannelManager liveChannelManager;

    UserDataRefreshTask(LiveChannelManager liveChannelManager) {
        this.liveChannelManager = liveChannelManager;
    }

    public final void run() {
        JSONObject response = HttpRequest.httpRequestJSONObject(AppSettings.getSyncChannelUrl(AppSettings.getUserID()));
        // Stays -1 when the response is null, lacks a status, or fails to parse, so only an
        // explicit status of 0 leads to the save and reload.
        int status = -1;
        if (response != null) {
            try {
                if (response.has("status")) {
                    status = Utility.parseInt(response.get("status"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (status == 0) {
            Utility.saveFile(LiveChannelManager.getUserDataFilePath(), response.toString());
            this.liveChannelManager.initUserLiveData();
        }
    }
}

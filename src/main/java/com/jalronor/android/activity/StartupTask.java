/*
 * Startup work for the main activity, run as a chain of groups with a destroyed-activity check
 * before each one, so closing the activity stops the chain at the next check. In order, it
 * releases database handles, checks for an app upgrade, refreshes network status, starts
 * NetworkObserverTask, resets the upgrade-next setting and checks for setting updates, loads play
 * histories, screen height and video history, and then starts the share managers, marks the splash
 * done, sends message 25 after 100 ms and checks native library upgrades.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.NetSharePlayHistoryManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.db.AppDatabase;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.settings.AppSettings;

final class StartupTask
    implements Runnable
{

    public final void run()
    {
        if(!activity.isActivityDestroyed()) {
        	
        	AppDatabase.releaseAll();

        	if(!activity.isActivityDestroyed()) {
	            AppHelper.checkAppUpgrade();

	            if(!activity.isActivityDestroyed()) {
	                AppHelper.refreshNetworkStatus();

	                // The observer runs asynchronously and does its own destroyed check, so the
	                // chain here goes on without waiting for it.
	                Utility.runInBackgroundAsync(new NetworkObserverTask(this));
	                AppSettings.setConfig("config_upgrade_next", String.valueOf(false));
	                AppSettings.checkSettingUpdate();

	                if(!activity.isActivityDestroyed()) {
	                	NetSharePlayHistoryManager.getInstance().getAllPlayHistory();
	                	AppHelper.getScreenHeight();
	                    VideoHistory.reload();

	                    if(!activity.isActivityDestroyed()) {
	                    	activity.startShareManagers();
	                    	activity.splashDone = true;
	                        activity.sendDelayedMessage(25, 100L);
	                        NativeLibManager.checkForUpgrades();
	                    }
	                }
	            }
        	}
        }
    }

    final MReliPlayerActivity activity;

    StartupTask(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}

/*
 * Low-priority background loop that wakes once a minute. Each pass compares the device clock with
 * SNTP time, triggers a settings update when online and enough time has passed, and refreshes the
 * cached date string while notifying observers of notify_time_changed. The loop runs until the
 * thread is interrupted, after which isFinished reports true.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.SntpClient;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

public final class RefreshCheckThread extends Thread {

    private long lastTick;
    private long startTime;
    private long lastCheck;
    /**
     * Time of the last settings refresh. It starts at construction, so the first refresh waits one
     * full interval.
     */
    private long lastRefresh;
    private boolean paused;
    private boolean finished;
    /**
     * Cleared when SNTP time and the system clock differ by more than an hour; later passes query
     * again until they agree within an hour.
     */
    private boolean timeSynced = true;
    /**
     * True only for the first pass, which skips the SNTP re-query because run has just made one.
     */
    private boolean firstRun;


    public RefreshCheckThread()
    {
        super("CheckRefreshThread");
        firstRun = true;
        // Priority 3 is below Thread.NORM_PRIORITY (5).
        setPriority(3);
        startTime = System.currentTimeMillis();
        lastTick = startTime;
        lastCheck = lastTick;
        lastRefresh = lastCheck;
        paused = false;
        finished = false;
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void run()
    {
        super.run();
        long nowTime = SntpClient.getNow();
        if (Math.abs(System.currentTimeMillis() - nowTime) > 3600000L)
            timeSynced = false;
        do
        {
            if (isInterrupted())
                break;
            if (!paused)
            {
                try
                {
                    if (!timeSynced && !firstRun)
                    {
                        nowTime = SntpClient.getNow();
                        if (Math.abs(System.currentTimeMillis() - nowTime) < 3600000L)
                        {
                            timeSynced = true;
                            // Once the clock is back in step, the analytics session is restarted.
                            AnalyticsHelper.resetSession(Utility.getCurrentContext());
                        }
                    }
                    if (Utility.checkRealNetwork())
                    {
                        // With the default setting_interval of 660 s, the refresh runs after 11
                        // minutes; when Utility reports a context size of 0, this doubles to 1320
                        // s.
                        int scale = Utility.getContextSize() == 0 ? 2 : 1;
                        int checkInteval = AppSettings.getConfigInt("setting_interval", 660);
                        long lastCheckStartTime = (System.currentTimeMillis() - lastRefresh) / 1000L;
                        if (lastCheckStartTime > (long)(checkInteval * scale))
                        {
                            Utility.LogD("my","refresh setting");
                            lastRefresh = System.currentTimeMillis();
                            AppSettings.checkSettingUpdate();
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Errors from the clock check or the refresh are logged, and the loop
                    // continues.
                    LogHelper.log((new StringBuilder("CheckRefreshThread")).append(" error:").append(ex.getMessage()).toString(), LogLevel.error_level, LogModule.common);
                }
            }
            // The date update and notification run on every pass, even when paused or offline.
            AppHelper.updateDateString();
            ObserverManager.getInstance().notify("notify_time_changed", null, AppHelper.getCachedDate());
            if (firstRun)
                firstRun = false;
            try
            {
                sleep(60000L);
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
                // sleep cleared the flag; set it again so that the loop ends.
                interrupt();
            }
        } while (true);
        finished = true;
    }
}

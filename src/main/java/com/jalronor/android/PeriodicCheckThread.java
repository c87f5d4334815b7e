/*
 * Background loop for CommonService that wakes once a minute and steps the service's counter field
 * modulo its interval field. It updates the analytics session and checks for a settings update
 * only when counter is 0 and Utility reports no current context; interrupting the thread ends the
 * loop.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;

public final class PeriodicCheckThread extends Thread {

    
	final CommonService service;
    public PeriodicCheckThread(CommonService commonService)
    {
        super();
    	this.service = commonService;
    	// never keeps the process alive on its own
    	setDaemon(true);
    }

    public final void run()
    {
        super.run();
        while(!isInterrupted()) 
        {
        	Utility.LogD("my", "CheckThread is running");
            if(service.counter == 0 && Utility.getCurrentContext() == null)
            {
            	CommonService.updateAnalyticsSession(service);
            	AppSettings.checkSettingUpdate();
            }
            // The interval is reread each pass from moli_interval (default 6); with the default,
            // counter cycles 0 to 5, so the work comes at most once every 6 minutes.
            service.interval = AppSettings.getConfigInt("moli_interval", 6);
	    	try
            {
                Thread.sleep(60000);
            }
            catch(InterruptedException e)
            {
                // onDestroy interrupts to stop the thread; sleep has cleared the flag.
                break;
            }
            service.counter++;
            // Applying the modulo after the increment also brings counter back into range when the
            // interval shrinks: counter 7 with a new interval of 4 becomes 8 % 4 = 0.
            service.counter %= service.interval;
        }
    }
    
}

/*
 * Keeps one shared Brightness model for the player and changes it by relative steps, by absolute
 * values, or by a startup value from app settings or the system setting. Each change goes through
 * setBrightness, which clamps the value and can broadcast notify_player_brightness_changed with
 * the value and ten times the value.
 */
package com.jalronor.android.view.player;

import android.app.Activity;
import android.provider.Settings;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.Brightness;
import com.jalronor.android.settings.AppSettings;

public final class BrightnessController {
    private static BrightnessController instance = null;
    private Brightness brightness = null;
    
    private BrightnessController() {
	    brightness = new Brightness();
    }
    
    /**
     * Lazily creates the single instance; synchronized so two first callers cannot build two
     * controllers.
     */
    public static synchronized BrightnessController getInstance() {
	    if (instance == null) {
		    instance = new BrightnessController();
	    }
	    return instance;
    }
    
    public final void adjustBrightness(int delta) {
        if (brightness == null)
            return;
        
        int currentBrightness = brightness.getCurrentBrightness();
        
        int value = currentBrightness + delta;
        
        // A delta of 0 leaves the model untouched but still re-broadcasts the current level, e.g.
        // current 5 sends 5 and 50.
        if (value != currentBrightness)
        {
            // Out-of-range sums are clamped there: current 0 with delta -1 gives -1, which is
            // stored as 0.
            setBrightness(false, true, value);
        }
        else
        {
            ObserverManager.getInstance().notify("notify_player_brightness_changed", value, value * 10);
        }
    }
    public final void applyStartupBrightness(Activity activity) {
        if (brightness == null || activity == null)
            return;
        // Used when reading the system setting fails.
        int systemBrightness = 6;
        int defaultBrightness = AppSettings.getConfigInt("config_brightness", 0);
        if (defaultBrightness > 0) {
            setBrightness(true, true, defaultBrightness);
        } else {
            try {
                // Scales the system range 0..255 to tenths with integer division: 200 * 10 / 255 =
                // 7.
                systemBrightness = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS) * 10 / 255;
            } catch (Exception e) {
            }
            // System-derived levels are applied without a broadcast; a configured level is
            // broadcast.
            setBrightness(true, false, systemBrightness);
        }
    }
    
    public final void setBrightness(boolean restore, boolean notifyChange, int value)
    {
        if (brightness == null)
            return;
        
        // Negative values become 0 and values above getMaxBrightness become that maximum before
        // they are stored.
        if (value < 0) {
            value = 0;
        } else if (value > brightness.getMaxBrightness()) {
            value = brightness.getMaxBrightness();
        }
        brightness.setCurrentBrightness(restore, value);
        
        if (notifyChange) {
            ObserverManager.getInstance().notify("notify_player_brightness_changed", value, value * 10);
        }
    }
    
}

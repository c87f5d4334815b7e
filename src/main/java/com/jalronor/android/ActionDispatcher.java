/*
 * Routes numbered settings and maintenance actions to their handlers. Plain setting codes write
 * the value into AppSettings, and some also push it at once into LiveChannelManager or the app
 * delegate. The codes that do slow work (5001, 5002, 5010, 5011) first show the activity's loading
 * state, then hand off to a background task or network request whose callback ends that state and
 * posts a message. The activity may be null, in which case no loading state or dialog is shown and
 * the work still runs.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;

public final class ActionDispatcher {
    /**
     * The type of value must match the code (Integer, Boolean, String or PlayList.PlayListStyle),
     * otherwise the cast throws ClassCastException. Codes that unbox (5003, and 5005 with an
     * activity) also throw on null. Unknown codes fall through to default and do nothing.
     */
    public static void dispatchAction(int action, Object value, MRBaseActivity activity) {
        switch(action) {
            case 5001: {
                if(activity != null) {
                    activity.showLoadingSafely();
                }

                // Loading is shown before the task is queued, so the task's refreshLoadingState
                // call, which ends it, comes afterwards.
                Utility.runInBackground(new CacheClearTask(activity));
                break;
            }
            case 5002: {
                if(activity != null) {
                    activity.showLoadingSafely();
                }

                // Fetches the settings document for the stored setting_version (0 when unset),
                // with 5002 as the request tag. UpgradeRequestCallback parses the reply and ends
                // the loading state.
                WebDataApi.requestString(AppSettings.getSettingUrl(AppSettings.getConfigInt("setting_version", 0)), new UpgradeRequestCallback(activity), 5002);
                break;
            }
            case 5003: {
                // Unboxes directly, so a null value throws NullPointerException here.
                AppSettings.setPlayDecode(((Integer)value).intValue());
                break;
            }
            case 5004: {
                AppSettings.setConfig("config_frame", String.valueOf((Integer)value));
                break;
            }
            case 5005: {
                AppSettings.setConfig("config_keytone", String.valueOf((Boolean)value));
                if(activity != null) {
                    ((JalroNorApp)activity.getApplication()).getAppDelegate().setEnabled(((Boolean)value).booleanValue());
                }
                break;
            }
            case 5006: {
                AppSettings.setConfig("config_switchsource", String.valueOf((Boolean)value));
                break;
            }
            case 5007: {
                AppSettings.setConfig("config_playlive_decode", String.valueOf((Integer)value));
                // Saved first so that the stored setting and LiveChannelManager's active decode
                // type agree.
                LiveChannelManager.getInstance().setDecodeType((Integer)value);
                break;
            }
            case 5008: {
                AppSettings.setProvince(((String)value));
                break;
            }
            case 5009: {
                AppSettings.setConfig("config_frame_live", String.valueOf((Integer)value));
                break;
            }
            case 5010: {
                if(activity != null) {
                    activity.showLoadingSafely();
                }

                // Downloads the live channel list into LiveChannelManager's data file.
                // LiveRefreshCallback then calls refresh on the manager and reports success or
                // failure.
                WebDataApi.downloadFile(AppSettings.getLiveUrl(null), LiveChannelManager.getDataFilePath(), new LiveRefreshCallback(activity), Integer.valueOf(5010));
                break;
            }
            case 5011: {
                if(activity != null) {
                    activity.showLoadingSafely();
                }

                Utility.runInBackground(new ClearCacheTask(activity));
                break;
            }
            case 5012: {
                AppSettings.setConfig("config_videodefinition", String.valueOf((Integer)value));
                break;
            }
            case 5013: {
                AppSettings.setConfig("config_innerlive", String.valueOf((Integer)value));
                break;
            }
            case 5016: {
                AppSettings.setConfig("config_live_playpriority", String.valueOf((Integer)value));
                // Resorts the channel sources by the new priority immediately rather than waiting
                // for a reload.
                LiveChannelManager.getInstance().sortLiveChannelSources((Integer)value);
                break;
            }
            case 5017: {
                AppSettings.setPlayListStyle(((PlayList.PlayListStyle)value));
                break;
            }
            case 5018: {
                if(activity != null) {
                    // With an activity, clearing waits for the user to confirm.
                    // ClearSambaClickListener acts on the clear button, the cancel button does
                    // nothing, and the break skips the direct clear below.
                    new DialogBuilder(activity).setMessage(R.string.setting_clearpassword_title).setTitle(R.string.dialog_clearpassword_msg)
                            .setPositiveButton(R.string.clear, new ClearSambaClickListener(activity))
                            .setNegativeButton(R.string.cancel, new EmptyClickListener())
                            .create((View.OnClickListener)null).show();
                    break;
                }

                // Without an activity there is nowhere to confirm, so stored Samba credentials are
                // cleared at once and the restart runs off the calling thread.
                SambaAuthorizeManager.getInstance().clear();
                Utility.runInBackground(new SambaRestartOnlyTask());
                break;
            }
            default:
                break;
        }
    }
}

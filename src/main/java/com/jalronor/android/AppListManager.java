/*
 * Holds static state: the recommended app list and the one tracked install dialog, both shared
 * with AppListFetcher and AppItemDialogListener. getAppList returns a snapshot of the list and
 * fills memory from the cached JSON file while the list is empty. refreshAppList starts a
 * background fetch. openAppItem either starts an installed or intent-only item or builds the
 * install dialog for it.
 */
package com.jalronor.android;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;
import com.jalronor.android.view.widget.EllipsizingTextView;

import java.io.File;
import java.util.ArrayList;

public final class AppListManager {
    /**
     * Every read and replace of this list, here and in AppListFetcher, synchronizes on this same
     * object.
     */
    static ArrayList<AppItem> appItems = new ArrayList<AppItem>();
    /**
     * AppItemDialogListener reads this to choose between asking to cancel and closing; openAppItem
     * resets it to null before showing a dialog.
     */
    static Thread installThread;
    static DialogBuilder dialog;
    
    /**
     * Creates the applist directory on first use so a later saveFile into it has a parent.
     */
    static String getAppListPath() {
        String dir = Utility.combinePath(AppSettings.getAppFilePath(), "applist");
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        return Utility.combinePath(dir, "applist.json");
    }
    
    public static ArrayList<AppItem> getAppList() {
        synchronized (appItems) {
            String filePath = getAppListPath();
            // Disk is read only while memory is empty; a file that parses to zero items leaves the
            // list empty and is read again on the next call.
            if (appItems.size() == 0 && Utility.isFileExists(filePath)) {
                ArrayList<AppItem> items = AppItem.parseAppItems(Utility.readFile(filePath));
                if (items.size() > 0) {
                    appItems.clear();
                    appItems.addAll(items);
                }
            }
            // Callers get a copy, so they can iterate without the lock while a fetch replaces the
            // list.
            return new ArrayList<AppItem>(appItems);
        }
    }

    public static void openAppItem(Context context, AppItem item) {
        AnalyticsHelper.onEvent(context, "MarketApp_Click", item.title);
        // With no package name the item can only be opened through its intent data; without that
        // the click records only the analytics event.
        if (Utility.stringIsEmpty(item.packageName)) {
            if (item.intentData != null) {
                AnalyticsHelper.onEvent(context, "MarketApp_Open", item.title);
                item.startApp(context);
            }
            return;
        }
        
        // Drops the previous install reference and dialog first, so at most one dialog is tracked
        // in the static field.
        installThread = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // An installed package is launched instead of offered for download.
        if (Utility.isAppInstalled(item.packageName)) {
            AnalyticsHelper.onEvent(context, "MarketApp_Open", item.title);
            item.startApp(context);
            return;
        }
        
        // Without a download URL nothing is shown for an uninstalled package.
        if (!Utility.stringIsEmpty(item.downloadUrl)) {
            // The cancel button goes to AppItemDialogListener, which reads installThread and this
            // field.
            dialog = new DialogBuilder(context, R.layout.app_item_dialog)
                .setButtonKeepOpen(R.id.app_item_dialog_ok, R.string.ok, new AppInstallClickListener(context, item))
                .setButtonKeepOpen(R.id.app_item_dialog_cancel, R.string.cancel, new AppItemDialogListener(context));

            ImageView image = (ImageView) dialog.getContentView().findViewById(R.id.app_item_dialog_image);
            if (image != null && !Utility.stringIsEmpty(item.imageUrl)) {
                // The icon loads off the UI thread; items with no image URL keep the layout's
                // default.
                Utility.runInBackground(new ImageLoadTask(image, item));
            }
            
            TextView title = (TextView) dialog.getContentView().findViewById(R.id.app_item_dialog_title);
            if (title != null) {
                title.setText(item.title);
            }

            EllipsizingTextView info = (EllipsizingTextView) dialog.getContentView().findViewById(R.id.app_item_dialog_info);
            if (info != null) {
                info.setText(item.info);
                info.setMaxLines(7);
            }
            
            dialog.createDialog(new DownloadStopClickListener(context), false).show();
        } 
    }
    
    public static void refreshAppList(AsyncRequest sourceRequest) {
        Utility.runInBackgroundAsync(new AppListFetcher(sourceRequest));
    }
}

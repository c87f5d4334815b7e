/*
 * Lists the files and folders under a path, or the mount points plus the file system root when no
 * path is set, and lets the user walk down the tree and back up it. loadFiles runs a
 * FileListLoaderRunnable on a new thread, and any list handed to onResultsReceived goes to
 * showItems. showItems fills the list view and restores the scroll state saved in listStates for
 * the current path. Back presses move currentPath to its parent or to the top level. Observer
 * notifications are posted through the handler, and a path sent with a list-change notification is
 * kept until onResume selects it.
 */
package com.jalronor.android.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.ResultListener;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.view.FileListView;
import com.jalronor.android.view.widget.ListScrollState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FileListActivity extends MRBaseActivity implements MRObserver, ResultListener {
    /**
     * When 1, loadItems keeps only directories; any other value lists files as well.
     */
    int dirsOnly = 0;
    /**
     * Directory being shown; null means the top level of mount points and root.
     */
    String currentPath = null;
    String pendingFilePath = null;
    /**
     * Saved ListScrollState for each currentKey(); showItems restores from it, and onBackPressed
     * drops the entry for the level being left.
     */
    HashMap listStates = new HashMap();
    private FileListLoaderRunnable loaderTask = null;
    private Thread loadThread = null;
    /**
     * Mount points taken once in onCreate; from any of these, onBackPressed goes straight to the
     * top level.
     */
    ArrayList rootPaths = null;
    View emptyView = null;
    FileListView listView = null;

    /**
     * Sets currentPath as a side effect and then builds the entries for it. If the path is not a
     * readable directory, listFiles returns null, which gives an empty list rather than an error.
     */
    ArrayList loadItems(String path) {
        currentPath = path;
        ArrayList<FileItem> items = new ArrayList<FileItem>();
        File[] files = null;
        if (currentPath == null) {
            // Top level: every mount point plus the file system root.
            ArrayList<String> paths = AppHelper.getMountPoints();
            files = new File[paths.size() + 1];
            for (int i = 0; i < paths.size(); i++)
                files[i] = new File((String)paths.get(i));
            // Root is added after the mount points; FileItem.sort below then reorders the whole
            // array.
            files[paths.size()] = new File("/");
        }
        else {
            files = new File(path).listFiles();
        }

        if (files != null && files.length != 0) {
            FileItem.sort(files);
            for (int i = 0; i < files.length; i++) {
                // Hidden and unreadable entries are dropped before the dirsOnly filter is applied.
                if (!files[i].isHidden() && files[i].canRead()) {
                    if (dirsOnly == 1 && !files[i].isDirectory()) {
                        continue;
                    }
                    FileItem item = new FileItem();
                    item.FilePath = files[i].getAbsolutePath();
                    item.IsDirectory = files[i].isDirectory();
                    item.ModifiedDate = files[i].lastModified();
                        if (!item.IsDirectory) {
                            try {
                                // length() may throw SecurityException; the item then keeps its
                                // default size and is still listed.
                                item.FileSize = files[i].length();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                            if (VideoHistory.hasMediaExtension(item.FilePath, true)) {
                                // A media file takes its duration, media info, sample and play
                                // position from its history record, when one exists.
                                FileItem fileItem = VideoHistory.findItem(item.FilePath);
                                if (fileItem != null) {
                                    item.Duration = fileItem.Duration;
                                    item.MediaInfo = fileItem.MediaInfo;
                                    item.Sample = fileItem.Sample;
                                    item.PlayPosition = fileItem.PlayPosition;
                                }
                            }
                        }
                        // Entries named like the default folder, ignoring case, are moved to the
                        // front. Each one is inserted at index 0, so the last one in sort order
                        // ends up first; e.g. sorted [a, Default, b] becomes [Default, a, b].
                        if (item.getFileName() != null && item.getFileName().equalsIgnoreCase(getString(R.string.default_folder_name))) {
                            items.add(0, item);
                        }
                        else
                            items.add(item);
                }
            }
        }
        return items;
    }

    // Hooks the item listeners up to the list view.
    void initListListeners() {
        listView.setOnItemClickListener(new FileListItemClickListener(this));
        listView.setOnScrollListener(new FileListScrollListener(this));
    }

    /**
     * Synchronized on the activity, so two deliveries run one after the other. The list is copied
     * before it goes to the view, and the state saved for the current key is restored, or null if
     * none was saved.
     */
    private synchronized void showItems(ArrayList result) {
        refreshLoadingState();
        // An empty or null result still runs FileListProgressRunnable; a null result then leaves
        // the list contents untouched.
        if (result == null || result.size() == 0) {
            Utility.runInUIThread(new FileListProgressRunnable(this));
        }
        if (result != null && listView != null) {
            listView.setItems(new ArrayList(result));
            String key = currentKey();
            ListScrollState state = null;
            if (listStates.containsKey(key))
                state = (ListScrollState)listStates.get(key);
            listView.restoreState(state);
        }
    }

    /**
     * Scans the list view from the start and returns the first item whose path equals the given
     * one, or null.
     */
    FileItem findItemByPath(String path) {
        int count = listView.getItemCount();
        for (int i = 0; i < count; i++) {
            FileItem item = (FileItem)listView.getItem(i);
            if (item != null && item.FilePath != null && item.FilePath.equals(path))
                return item;
        }
        return null;
    }

    /**
     * Does nothing while an earlier load thread is still alive, so a call made during a load is
     * dropped, not queued. Otherwise it runs HideFileListProgressTask on the UI thread, shows the
     * loading popup and starts a fresh thread.
     */
    final void loadFiles() {
        if (loadThread != null && loadThread.isAlive()) {
            return;
        }
        Utility.runInUIThread(new HideFileListProgressTask(this));
        showLoadingSafely();
        loaderTask = new FileListLoaderRunnable(this);
        loadThread = new Thread(loaderTask);
        loadThread.start();
    }

    // Key of the saved list state; the top level has no path of its own.
    final String currentKey() {
        return currentPath == null ? "$$root$$" : currentPath;
    }

    @Override
    public final void onResultsReceived(ArrayList items) {
        showItems(items);
    }

    /**
     * Dispatches on the topic string. For a position change, data is the file path and sender must
     * be an Integer, since it is unboxed. UI work is posted to the handler and is skipped once
     * onDestroy has nulled the handler.
     */
    @Override
    public void notify(String p, Object data, Object sender) {
        if (p.equals("notify_mounted_changed")) {
            if (handler != null)
                handler.post(new FileListRefreshRunnable(this));
        }
        else if (p.equals("notify_localvideo_position_changed")) {
            String p1 = (String)data;
            int v = (Integer)sender;
            if (handler != null)
                handler.post(new FileItemPlayPositionRunnable(this, p1, v));
        }
        else if (p.equals("notify_localvideo_metalinfo_detacked")) {
            if (handler != null)
                handler.post(new FileItemSyncRunnable(this));
        }
        else if (p.equals("notify_localvideolist_changed"))
            pendingFilePath = (String)data;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postTask(new FileListInitTask(this), this);
    }

    /**
     * Ignored while the loading popup shows. At the top level the default handling runs; from a
     * mount point it returns to the top level; otherwise it moves to the parent, e.g.
     * /mnt/sdcard/Movies to /mnt/sdcard. For / the parent is null, which also means the top level.
     */
    @Override
    public void onBackPressed() {
        if (isLoading())
            return;
        else {
            if (currentPath == null) {
                super.onBackPressed();
                return;
            }
            else if (rootPaths.contains(currentPath)) {
                // The scroll state of the level being left is dropped, so returning to it later
                // starts fresh, while the parent's entry stays for showItems to restore.
                listStates.remove(currentKey());
                currentPath = null;
                loadFiles();
            } else {
                listStates.remove(currentKey());
                currentPath = new File(currentPath).getParent();
                loadFiles();
            }
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * rootPaths is a snapshot taken at creation; later mount changes only trigger a refresh
     * through notify.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_list);
        emptyView = findViewById(R.id.noneview);
        listView = (FileListView)findViewById(R.id.list);
        rootPaths = AppHelper.getMountPoints();
        ObserverManager.getInstance().addObserver("notify_mounted_changed", this);
        ObserverManager.getInstance().addObserver("notify_localvideo_position_changed", this);
        ObserverManager.getInstance().addObserver("notify_localvideo_metalinfo_detacked", this);
        ObserverManager.getInstance().addObserver("notify_localvideolist_changed", this);
    }

    /**
     * Adds a placeholder item; onMenuOpened returns false, so the options menu never opens and the
     * menu key is handled by onKeyUp in the base class.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Observers are removed first, so no notification reaches the fields being cleared below.
        ObserverManager.getInstance().removeObserver(this);
        super.onDestroy();
        if (listView != null) {
            listView.releaseAdapter();
            listView = null;
        }
        pendingFilePath = null;
        currentPath = null;
        if (listStates != null) {
            listStates.clear();
            listStates = null;
        }
        loaderTask = null;
        loadThread = null;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        return false;
    }

    @Override
    protected void onResume() {
        // Selects the path from the last list-change notification; if no item matches, index stays
        // 0 and the first row is selected. The path is then cleared so it is applied only once.
        if (pendingFilePath != null) {
            String filepath = pendingFilePath;
            int count = listView.getItemCount();
            int index = 0;
            for (int i = 0; i < count; i++) {
                FileItem item = (FileItem)listView.getItem(i);
                if (item != null && item.FilePath != null && item.FilePath.equals(filepath)) {
                    index = i;
                    break;
                }
            }
            listView.setSelection(index);
            pendingFilePath = null;
        }
        super.onResume();
    }
}

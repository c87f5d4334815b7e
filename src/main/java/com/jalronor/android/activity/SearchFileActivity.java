/*
 * Collects the device's video files into a FileListView. startSearch runs SearchEmptyTask on the
 * UI thread and SearchBackgroundTask in the background; searchAllVolumes walks each storage root
 * with searchFiles, which posts found videos to handler as SearchAddFileTask and then one
 * SearchResultTask. Position and metadata notifications also become handler tasks, and a
 * list-changed path waits for onResume to select its row. A null fileList doubles as the stop
 * signal: onDestroy clears it and the walk checks it before each step.
 */
package com.jalronor.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.FileListAdapter;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.view.FileListView;

import java.io.File;

public class SearchFileActivity extends MRBaseActivity implements MRObserver {
	TextView emptyHintView = null;
	TextView titleView = null;
	FileListView fileList = null;
	ImageView loadingIndicator = null;
	private String pendingSelectedPath = null;

	/**
	 * Linear scan for the first row whose FilePath equals path exactly; returns null when none
	 * matches or fileList is gone, and rechecks fileList each pass because onDestroy may null it
	 * mid-scan.
	 */
	static FileItem findFileItem(SearchFileActivity activity, String path) {
		if (activity.fileList != null) {
			int count = activity.fileList.getItemCount();
			for (int i = 0; i < count && activity.fileList != null; i++) {
				FileItem item = (FileItem) activity.fileList.getItem(i);
				if (item != null && item.FilePath != null && item.FilePath.equals(path)) {
					return item;
				}
			}
		}
		return null;
	}

	static void attachListListener(SearchFileActivity activity) {
		if (activity.fileList != null) {
			activity.fileList.setOnItemClickListener(new SearchItemClickListener(activity));
		}
	}

	static void showLoadingIndicator(SearchFileActivity activity, boolean show) {
		if (activity.loadingIndicator != null) {
			if (show) {
				activity.loadingIndicator.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(activity, R.animator.popup_loading);
				animation.setInterpolator(new LinearInterpolator());
				// A repeat count of -1 is Animation.INFINITE, so the spinner turns until the hide
				// branch clears it.
				animation.setRepeatCount(-1);
				activity.loadingIndicator.startAnimation(animation);
			} else {
				activity.loadingIndicator.clearAnimation();
				activity.loadingIndicator.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Recursive walk: depth grows by one per directory level and only directories below depth 10
	 * are listed, so files at depth 10 are still checked but a directory at depth 10 is not
	 * opened. Hidden, unreadable or null entries are skipped, as is /storage/emulated in any
	 * letter case.
	 */
	private void searchFiles(File file, int deep){
		if (fileList == null){
			return;
		}
		if (file == null || file.isHidden() || !file.canRead()){
			return;
		}
		Utility.LogD("Debug", "search: " + file.getAbsolutePath());
		if (file.isFile() && VideoHistory.isVideoFile(file.getAbsolutePath())){
			if (handler != null){
				FileItem item = FileItem.getFileItem(file.getAbsolutePath());
				if (item != null){
					// A history record for the same path supplies duration, media info, sample and
					// play position before the item is posted.
					FileItem historyItem = VideoHistory.findItem(item.FilePath);
					if (historyItem != null){
						item.Duration = historyItem.Duration;
						item.MediaInfo = historyItem.MediaInfo;
						item.Sample = historyItem.Sample;
						item.PlayPosition = historyItem.PlayPosition;
					}
					if (handler != null) {
						handler.post(new SearchAddFileTask(this, item));
					}
				}
			}
		} else if (file.isDirectory() && deep < 10 && !"/storage/emulated".equalsIgnoreCase(file.getAbsolutePath())){
			// listFiles returns null on an I/O error; that and an empty directory both end this
			// branch.
			File[] subFiles = file.listFiles();
			if (subFiles == null || fileList == null){
				return;
			}
			if (subFiles.length == 0){
				return;
			}
			for (File subFile : subFiles){
				// Checked before each child so a walk stops soon after onDestroy nulls the list.
				if (fileList == null){
					return;
				}
				searchFiles(subFile, deep + 1);
			}
		}
	}

	static void startSearch(SearchFileActivity activity) {
		Utility.runInUIThread(new SearchEmptyTask(activity));
		Utility.runInBackground(new SearchBackgroundTask(activity));
	}

	/**
	 * Volume paths come from StorageManager on API 9 and later, and any reflection failure leaves
	 * them null. Fallbacks: /storage when /storage/emulated exists (searchFiles skips that folder
	 * itself), else /mnt. SearchResultTask is posted only after every root is walked.
	 */
	static void searchAllVolumes(SearchFileActivity activity) {
		String[] volumePaths = null;
		if (activity.fileList != null) {
			if (Build.VERSION.SDK_INT >= 9) {
				try {
					// getVolumePaths is not public API, so it is looked up by reflection
					StorageManager storageManager = (StorageManager) activity.getSystemService("storage");
					volumePaths = (String[]) storageManager.getClass().getMethod("getVolumePaths").invoke(storageManager);
				} catch (Throwable e) {
				}
			}
			if (volumePaths != null && volumePaths.length > 0) {
				for (String volumePath : volumePaths) {
					activity.searchFiles(new File(volumePath), 0);
				}
			} else if (new File("/storage/emulated").exists()) {
				activity.searchFiles(new File("/storage"), 0);
			} else {
				activity.searchFiles(new File("/mnt"), 0);
			}
			if (activity.handler != null) {
				activity.handler.post(new SearchResultTask(activity));
			}
		}
	}

	@Override
	public void notify(String name, Object sender, Object param) {
		// The sender is the file path and param the new position as an Integer; the row update is
		// posted to the handler.
		if (name.equals("notify_localvideo_position_changed")){
			String filePath = (String) sender;
			int position = (Integer)param;
			if (handler != null){
				handler.post(
						new SearchSetPlayPositionTask(this, filePath, position));
			}
			
		} else if (name.equals("notify_localvideo_metalinfo_detacked")){
			if (handler != null){
				handler.post(
						new SearchSyncTask(this));
			}
	    } else if (name.equals("notify_localvideolist_changed")){
	    	pendingSelectedPath = (String) sender;
	    }	
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler != null){
			handler.post(
					new SearchRefreshTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list);
		loadingIndicator = (ImageView)findViewById(R.id.list_loading);
		titleView = (TextView)findViewById(R.id.list_title);
		if (titleView != null){
			titleView.setText(R.string.SearchFile_Title);
		}
		emptyHintView = (TextView) findViewById(R.id.list_hint);
		if (emptyHintView != null){
			emptyHintView.setText(R.string.SearchFile_Hint_EmptyList);
		}
		fileList = (FileListView)findViewById(R.id.filelist_files);
		if (fileList != null){
			fileList.setAdapter(new FileListAdapter());
		}
		ObserverManager.getInstance().addObserver(
				"notify_localvideo_position_changed", this);
		ObserverManager.getInstance().addObserver(
				"notify_localvideo_metalinfo_detacked", this);
		ObserverManager.getInstance().addObserver(
				"notify_localvideolist_changed", this);
	}

	@Override
	protected void onDestroy() {
		ObserverManager.getInstance().removeObserver(this);
		emptyHintView = null;
		titleView = null;
		if (fileList != null){
			fileList.releaseAdapter();
			fileList = null;
		}
		pendingSelectedPath = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Selects the first row whose FilePath matches the pending path; with no match the index
		// stays 0, the top row. The path is then cleared, so one notification moves the selection
		// once.
		if (pendingSelectedPath != null){
			String path = pendingSelectedPath;
			int index = 0;
			if (fileList != null){
				int count = fileList.getItemCount();
				for (int i = 0; i < count && fileList != null; i++){
					FileItem item = (FileItem) fileList.getItem(i);
					if (item != null && item.FilePath != null && item.FilePath.equals(path)){
						index = i;
						break;
					}
				}
			}
			fileList.setSelection(index);
			pendingSelectedPath = null;
		}
		super.onResume();
	}

}

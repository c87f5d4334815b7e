/*
 * Implements the BaseContentProvider hooks for this app. It sets up Utility's context and app type
 * and starts a RefreshCheckThread. It builds the Samba login and error dialogs, and answers
 * lookups for the database, downloads, file paths, the smb config and native libraries. The open
 * login dialog lives in dialog, which the click listeners and auth result runnables read, dismiss
 * or clear through their owner chain. A notify_context_empty notice releases the launcher and
 * observer manager on a background thread.
 */
package com.jalronor.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.belnovio.android.common.AppType;
import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.SqlDatabase;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.db.AppDatabase;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.Downloading;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.InputStream;
import java.util.ArrayList;

public final class SambaDialogProvider extends BaseContentProvider implements MRObserver {
	/**
	 * Current login dialog, or null; kept after a dismiss by the login button so that it can be
	 * shown again after a 13 or 1 error.
	 */
	Dialog dialog;
	private RefreshCheckThread authTask = null;

	public final void initSambaSupport(Context context) {
		// Removing the registration first stops repeated init calls from adding this provider
		// again.
		ObserverManager.getInstance().removeObserver("notify_context_empty");
		ObserverManager.getInstance().addObserver("notify_context_empty", this);
		
		// Initialize the Utility functions
		if (Utility.getContext() == null && context != null) {
			Utility.setContext(context.getApplicationContext());
		}
		if (Utility.getAppType() != AppType.BelnoVioTV) {
			Utility.setAppType(AppType.BelnoVioTV);
		}

		// Called only so the launcher instance exists; the returned value is unused.
		PlayLauncher.getInstance();
		// A new refresh thread starts only when there is none or the last one has finished.
		if (authTask == null || authTask.isFinished()) {
			authTask = new RefreshCheckThread();
			authTask.start();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void showSambaAuthoDialog(final Context context, final String sharePath, final SambaAuthorizeManager.SambaAuthorizeCallback callback) {
		// Nothing is shown for a null context or for an activity that is finishing or destroyed.
		if (context == null || (context instanceof MRBaseActivity && (((MRBaseActivity) context).isFinishing() || ((MRBaseActivity) context).isActivityDestroyed())))
			return;
		// Any open login dialog is closed first, so only one exists at a time.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.dlnausernamelayout, null);
		View check = view.findViewById(R.id.dlna_login_password_check);
		// Starts selected; each click flips it, and PasswordToggleListener shows the password
		// unmasked while it is selected.
		check.setSelected(true);
		check.setOnClickListener(new PasswordToggleListener(this));
		
		EditText userName = (EditText) view.findViewById(R.id.dlna_login_username);
		// Focus and keyboard are posted through the field with a 50 ms delay.
		userName.postDelayed(new ShowKeyboardRunnable(this, userName), 50);

		// The positive button is labelled cancel, the neutral button starts the credential check,
		// and the listener passed to show reports failure.
		dialog = new DialogBuilder(context).addCustomView(view).setMessage(R.string.detail_auth_message)
				.setPositiveButton(R.string.cancel, new AuthCancelClickListener(this, callback))
				.setNeutralButton(new SambaLoginClickListener(this, sharePath, callback, context))
				.show(new AuthFailedClickListener(this, callback));
	    try {
	        dialog.show();
	    } catch (WindowManager.BadTokenException e) {
	        // the window token may already be gone; the dialog is then not shown
        }
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void showSambaErrorDialog(final Context context, int errorCode,
			final Runnable action) {
		if(context == null || context instanceof Activity && ((Activity)context).isFinishing())
			return;
		int title = 0;
		// Codes 13 and 1 get the auth failed title, 60 gets the timeout title, and any other code
		// gets the server error title; the message is the same for all.
		if (errorCode == 13 || errorCode == 1)
			title = R.string.detail_auth_failed_title;
		else if (errorCode == 60)
			title = R.string.detail_connect_time_out;
		else
			title = R.string.detail_connect_server_error;
		DialogBuilder b = new DialogBuilder(context).setMessage(
				R.string.detail_auth_failed_message).setTitle(title).setPositiveButton(R.string.retry, new ErrorRetryClickListener(this, action));
		// Retry and dismiss both run the same action.
		b.show(new ErrorDismissClickListener(this, action)).show();
	}

	@Override
	public final int getCacheManager() {
		return 0;
	}

	@Override
	public final SqlDatabase getDB() {
		return AppDatabase.open();
	}

	@Override
	public final String[] getDownloading(int id) {
		Downloading downloading = Downloading.getDownloadingById(id);
		if (downloading != null) {
			// Returns the download URL and its m3u8 folder, or null for an unknown id.
			return new String[] {downloading.url, Downloading.getM3u8Folder(id)};
		}
		return null;
	}

	@Override
	public final String getFilePathById(int fileId) {
		// Scans the history items in order; an unknown id yields an empty string, not null.
		String result = new String();
		ArrayList<FileItem> items = VideoHistory.getItems();
		for (FileItem item : items) {
			if (item.Id == fileId) {
				result = item.FilePath;
				break;
			}
		}
		return result;
	}

	@Override
	public final InputStream getSmbConf() {
		Context context = Utility.getContext();
		// Null until Utility has a context, for example before initSambaSupport; the caller must
		// close a returned stream.
		if (context == null)
			return null;
		return context.getResources().openRawResource(R.raw.smb);
	}

	@Override
	public final void loadPlayerLibrary() {
		NativeLibManager.reloadLib("ffmpeg");
		NativeLibManager.reloadLib("anchor3jni");
	}

	@Override
	public final void notify(String p_strMsg, Object p_objSender, Object p_objParam) {
		// Only notify_context_empty is handled; the teardown runs off the calling thread through
		// DestroyInstancesTask.
		if(p_strMsg.equals("notify_context_empty")) {
			Utility.runInBackground(new DestroyInstancesTask(this));
		}
	}
}

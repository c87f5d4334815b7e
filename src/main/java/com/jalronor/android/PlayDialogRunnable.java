/*
 * Shows a one-button dialog on the current context when PlayLauncher.play finds fallback mode,
 * choosing one of two message and title pairs by NativeLibManager.allLibsCompleted.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

/**
 * Shown instead of playing in fallback mode.
 */
final class PlayDialogRunnable implements Runnable 
{
	final PlayLauncher owner;
	
	PlayDialogRunnable(PlayLauncher owner) {
			super();
			this.owner = owner;
		}
	
	/**
	 * PlayLauncher.play posts this through Utility.runInUIThread, so the dialog is built on the UI
	 * thread.
	 */
	@Override
	public final void run() {
            // With no current context, nothing is shown and the play request simply ends.
            if(Utility.getCurrentContext() != null) {
                // Message and title both depend on whether all native libraries have completed.
                new DialogBuilder(Utility.getCurrentContext(), R.layout.dialog_simple_layout)
                        .setMessage(!NativeLibManager.allLibsCompleted() ? R.string.dialog_downloadingffmpeg_msg : R.string.dialog_unloadffmpeg_msg)
                        .setTitle(!NativeLibManager.allLibsCompleted() ? R.string.dialog_downloadingffmpeg_title : R.string.dialog_unloadffmpeg_title)
                        .setPositiveButton(R.string.ok, null)
                        .show((View.OnClickListener)null).show();
            }

	}
}

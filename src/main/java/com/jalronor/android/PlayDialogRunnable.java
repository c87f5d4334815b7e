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
	
	@Override
	public final void run() {
            if(Utility.getCurrentContext() != null) {
                // Message and title both depend on whether all native libraries have completed.
                new DialogBuilder(Utility.getCurrentContext(), 2130903045)
                        .setMessage(!NativeLibManager.allLibsCompleted() ? 2131361968 : 2131361966)
                        .setTitle(!NativeLibManager.allLibsCompleted() ? 2131361967 : 2131361965)
                        .setPositiveButton(2131361799, null)
                        .show((View.OnClickListener)null).show();
            }

	}
}

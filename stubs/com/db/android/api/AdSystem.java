/*
 * Stand-in for the third-party ad SDK's entry class (com.db.android.api.AdSystem). The SDK is not
 * part of this build; this keeps the app's calls compiling and does nothing: no account, no
 * network, no ad views.
 */
package com.db.android.api;

import android.content.Context;

public class AdSystem {
	private static AdSystem instance;

	private AdSystem() {
	}

	public static synchronized AdSystem getInstance(Context context) {
		if (instance == null)
			instance = new AdSystem();
		return instance;
	}

	/** Would register the app with its key and secret; nothing to register here. */
	public void init(String appKey, String appSecret) {
	}

	/** Would let ad views draw a background. */
	public static void setViewBackground(boolean enabled) {
	}

	/** Would switch the SDK's own logging. */
	public static void setLogState(boolean enabled) {
	}
}

/*
 * Receives the result list that ResultHandler posts on its thread.
 */
package com.belnovio.android.util;

import java.util.ArrayList;

public interface ResultListener {	
	public void onResultsReceived(ArrayList results);
}

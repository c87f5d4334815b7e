/*
 * Runs in the background when startUrlParserManager starts. It builds the source-info URL from the
 * manager's collection id and episode and requests it, with the manager as the async callback and
 * tag 0. If no URL can be built and a callback is set, it reports an empty request result, a
 * failure and then completion, in that order.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.settings.AppSettings;

final class SourceLoadTask implements Runnable {
       final WebVideoUrlParserManager manager;

       SourceLoadTask(WebVideoUrlParserManager manager) {
          this.manager = manager;
       }

	@Override
	public final void run() {
		String url = null;
		if (manager.source != null)
			url = AppSettings.getSourceInfoUrl(manager.source.getCollectionId(), manager.source.getEpisode());
		if (Utility.stringIsEmpty(url) && manager.callback != null) {
			manager.callback.urlParserRequestComplete(null);
			manager.callback.urlParserFailed(manager.source, null);
			manager.callback.urlParserComplete(manager.source);
		} else {
			WebDataApi.requestSourceInfo(url, manager, Integer.valueOf(0));
		}
	}
}

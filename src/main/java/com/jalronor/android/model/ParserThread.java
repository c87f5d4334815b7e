/*
 * Runs the manager's first parse pass off the caller's thread. When the callback asks to parse
 * everything, each non-null item in parserItems goes to parserSwitchSource in list order.
 * Otherwise switchIndex is reset to 0 and only the first item starts, leaving later items to the
 * manager's failure handling. Exceptions are printed, not rethrown.
 */
package com.jalronor.android.model;

import com.belnovio.android.plugin.IParseSource;

import java.util.Iterator;

final class ParserThread extends Thread {
   final WebVideoUrlParserManager manager;

   ParserThread(WebVideoUrlParserManager manager) {
      this.manager = manager;
   }

	@Override
	public final void run() {
		try {
			if(manager.callback.needParserAll()) { // 从上到下全部解析
				if (!manager.isItemsEmpty()) {
					Iterator itr = manager.parserItems.iterator();
					while (itr.hasNext()) {
						IParseSource parseSource = (IParseSource) itr.next();
						if (parseSource != null)
							manager.parserSwitchSource(parseSource, true);
					}
				}
			} else {
				if (!manager.isItemsEmpty()) {
					manager.switchIndex = 0;
					IParseSource parseSource = (IParseSource) manager.parserItems.get(0);
					manager.parserSwitchSource(parseSource, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Test controller binder stub that turns setOption calls into key presses on the app's screen.
 * setOption posts a KeyEventRunnable to TestRunner's handler and waits up to 10 s on a fresh event
 * that the runnable sets when done. isRunning always reports true.
 */
package com.jalronor.android;

import com.belnovio.android.util.AutoResetEvent;
import com.belnovio.android.util.Utility;
import com.jalronor.android.test.ITestControllerStub;
import com.jalronor.android.test.TestRunner;

final class TestControllerStub extends ITestControllerStub
{
	final MoliTestControllerService service;

	TestControllerStub(MoliTestControllerService service) {
		super();
		this.service = service;
	}
	
	@Override
	public final void setOption(int action, int keyCode) {
		Utility.LogD("MoliTestControllerService", "sendKeyEvent begin " + action + " " + keyCode);
		AutoResetEvent done = new AutoResetEvent(false);
		TestRunner.instance.getHandler().post(new KeyEventRunnable(this, action, keyCode, done));

		try {
			// Returns after 10 s even if the runnable is still sending. For example, a down-and-up
			// pair makes two dispatches, and each may wait 10 s.
			done.waitOne(10000L);
			Utility.LogD("MoliTestControllerService", "sendKeyEvent complete");
		}
		catch(InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean isRunning() {
		Utility.LogD("MoliTestControllerService", "checkTest");
		return true;
	}


}

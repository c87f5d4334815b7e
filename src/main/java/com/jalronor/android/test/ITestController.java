/*
 * Binder interface reporting whether a test runs and setting integer options.
 */
package com.jalronor.android.test;

import android.os.IInterface;

public interface ITestController extends IInterface {

	public boolean isRunning();

	public void setOption(int target, int value);

}

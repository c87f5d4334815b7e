package com.jalronor.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalronor.android.test.ITestControllerStub;

public class MoliTestControllerService extends Service {

	private ITestControllerStub binder = new TestControllerStub(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}

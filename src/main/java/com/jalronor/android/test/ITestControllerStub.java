/*
 * Dispatches incoming Binder calls to the isRunning and setOption implementations of a subclass.
 * Transaction 1 writes the boolean as 1 or 0, and transaction 2 reads two ints in order as target
 * and value. Both check the interface token first, and other codes go to Binder.
 */
package com.jalronor.android.test;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ITestControllerStub extends Binder implements
		ITestController {

	private static final String DESCRIPTOR = "com.jalronor.android.test.ITestController";
	static final int TRANSACTION_isRunning = 1;
	static final int TRANSACTION_setOption = 2;

	public ITestControllerStub() {
		// Registers this object under DESCRIPTOR, so callers in the same process can obtain the
		// local interface directly.
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {

		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_isRunning: {
			data.enforceInterface(DESCRIPTOR);
			boolean _result = this.isRunning();
			reply.writeNoException();
			reply.writeInt(((_result) ? (1) : (0)));
			return true;
		}
		case TRANSACTION_setOption: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			int _arg1;
			_arg1 = data.readInt();
			this.setOption(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		}
		// Any code not handled above goes to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}

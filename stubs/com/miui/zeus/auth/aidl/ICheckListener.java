package com.miui.zeus.auth.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the listener Binder interface of another app's id check service, which is not on this machine.
 * Stub.asInterface answers a Stub of this process found in the binder, and null for any other binder.
 */
public interface ICheckListener extends IInterface {
    void onFailure(String message, int code) throws RemoteException;

    abstract class Stub extends Binder implements ICheckListener {
        public Stub() {
            attachInterface(this, ICheckListener.class.getName());
        }

        /**
         * Unlike generated AIDL, which wraps remote binders in a Proxy, this gives null.
         */
        public static ICheckListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(ICheckListener.class.getName());
            return local instanceof ICheckListener ? (ICheckListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

package com.miui.zeus.auth.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Binder interface of another app's id check service, which is not on this machine.
 * Stub.asInterface answers a Stub of this process found in the binder, and null for any other binder.
 */
public interface ICheckIDService extends IInterface {
    void checkID(String id, ICheckListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ICheckIDService {
        public Stub() {
            attachInterface(this, ICheckIDService.class.getName());
        }

        /**
         * Unlike generated AIDL, which wraps remote binders in a Proxy, this gives null.
         */
        public static ICheckIDService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(ICheckIDService.class.getName());
            return local instanceof ICheckIDService ? (ICheckIDService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the H5 listener Binder interface of the system's ad app (another app, not on this machine).
 * Only asInterface is used: it answers a Stub of this process found in the binder, and null for any other binder.
 */
public interface IH5Listener extends IInterface {
    abstract class Stub extends Binder implements IH5Listener {
        public Stub() {
            attachInterface(this, IH5Listener.class.getName());
        }

        public static IH5Listener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IH5Listener.class.getName());
            return local instanceof IH5Listener ? (IH5Listener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

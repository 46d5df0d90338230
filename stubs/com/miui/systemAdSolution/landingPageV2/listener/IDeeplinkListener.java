package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the deeplink listener Binder interface of the system's ad app (another app, not on this machine).
 * Only asInterface is used: it answers a Stub of this process found in the binder, and null for any other binder.
 */
public interface IDeeplinkListener extends IInterface {
    abstract class Stub extends Binder implements IDeeplinkListener {
        public Stub() {
            attachInterface(this, IDeeplinkListener.class.getName());
        }

        public static IDeeplinkListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IDeeplinkListener.class.getName());
            return local instanceof IDeeplinkListener ? (IDeeplinkListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

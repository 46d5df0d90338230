package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the download listener Binder interface of the system's ad app (another app, not on this machine).
 * Only asInterface is used: it answers a Stub of this process found in the binder, and null for any other binder.
 */
public interface IDownloadListener extends IInterface {
    abstract class Stub extends Binder implements IDownloadListener {
        public Stub() {
            attachInterface(this, IDownloadListener.class.getName());
        }

        public static IDownloadListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IDownloadListener.class.getName());
            return local instanceof IDownloadListener ? (IDownloadListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Runs an ID check for an IMEI on a pool thread through an external service. ServiceBindFuture
 * binds with an Intent carrying a fixed action and a resolved package, then hands the bound
 * service to createResult. createResult passes the caller's listener to checkID, so the service
 * reports back to that listener directly. When binding yields null or false, the listener instead
 * receives onFailure with ERROR_SERVICE_UNAVAILABLE.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.miui.zeus.auth.aidl.ICheckIDService;
import com.miui.zeus.auth.aidl.ICheckListener;

import mimo_1011.text.codec.StringDecoder;

public class CheckIdHelper {
    private static final String ACTION_CHECK_ID = StringDecoder.decode(new byte[]{}, "");

    public static final int ERROR_SERVICE_UNAVAILABLE = -10001;

    public static void checkIdAsync(Context context, String imei, ICheckListener listener) {
        // Submitted to EXECUTOR, whose DiscardPolicy silently drops the task when the pool and
        // queue are full. In that case the listener is never called.
        ThreadPools.EXECUTOR.submit(() -> checkIdInternal(context, imei, listener));
    }

    static void checkIdInternal(Context context, String imei, ICheckListener listener) {
        Boolean success = new ServiceBindFuture<Boolean, ICheckIDService>(context, ICheckIDService.class) {
            @Override
            public Boolean createResult(ICheckIDService service) throws RemoteException {
                service.checkID(imei, listener);
                return true;
            }
        }.bind(createCheckIdIntent(context));

        // createResult only ever returns true, so this branch is reached only when bind itself
        // gives back null or false. A RemoteException thrown by the failure callback is printed
        // and swallowed.
        if (success == null || !success) {
            try {
                listener.onFailure(StringDecoder.decode(new byte[]{}, ""), ERROR_SERVICE_UNAVAILABLE);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static Intent createCheckIdIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CHECK_ID);
        intent.setPackage(PackageResolver.resolvePackageName(context));
        return intent;
    }

}

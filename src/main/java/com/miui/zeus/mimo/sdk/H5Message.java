/*
 * Parcelable message that carries a string alongside the download configuration and IH5Listener
 * handled by BaseDownloadParcelable, so it can cross a process boundary. The superclass writes and
 * reads its own fields first and the message follows, so both the parcel constructor and
 * writeToParcel must keep that order.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;

import mimo_1011.text.codec.StringDecoder;

public class H5Message extends BaseDownloadParcelable {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private String message;

    @Override
    public IInterface asBinderInterface(IBinder binder) {
        // Binders received for this type are turned into IH5Listener proxies.
        return toListener(binder);
    }

    public IH5Listener toListener(IBinder binder) {
        return IH5Listener.Stub.asInterface(binder);
    }

    public H5Message(Parcel source) {
        super(source);
        try {
            // A null parcel or a failed read leaves the message null; the exception is only
            // logged.
            this.message = source != null ? source.readString() : null;
        } catch (Exception e) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int parcelType() {
        // Type code from ParcelFactory that identifies this message kind.
        return ParcelFactory.TYPE_H5;
    }

    public H5Message(DownloadConfig config, IH5Listener listener, boolean linkOnDeath, String message) {
        super(config, listener, linkOnDeath);
        // An empty message is logged but still stored.
        if (TextUtils.isEmpty(message)) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
        this.message = message;
    }
}

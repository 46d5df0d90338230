/*
 * A download parcel that also carries a deeplink and a package name. It reports TYPE_DEEPLINK as
 * its parcel type and turns its binder callback into an IDeeplinkListener. writeToParcel writes
 * the two strings after the base-class fields, and the Parcel constructor reads them back in that
 * same order, so the two must change together.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;

import mimo_1011.strings.codec.StringDecoder;

public class DeeplinkParcelable extends BaseDownloadParcelable {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private String deeplink;
    private String pkgName;

    @Override
    public int parcelType() {
        return ParcelFactory.TYPE_DEEPLINK;
    }

    public DeeplinkParcelable(DownloadConfig config, IDeeplinkListener listener, boolean useCache, String deeplink, String pkgName) {
        super(config, listener, useCache);
        this.deeplink = deeplink;
        this.pkgName = pkgName;
    }

    @Override
    public IInterface asBinderInterface(IBinder binder) {
        // Narrows the raw binder to the deeplink listener interface through the AIDL stub.
        return getDeeplinkListener(binder);
    }

    public IDeeplinkListener getDeeplinkListener(IBinder binder) {
        return IDeeplinkListener.Stub.asInterface(binder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, because the Parcel constructor's super call consumes them before
        // it reads the two strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.deeplink);
        dest.writeString(this.pkgName);
    }

    public DeeplinkParcelable(Parcel parcel) {
        super(parcel);
        try {
            String deeplink = null;
            String pkgName = null;
            // A null parcel leaves both fields null; if a read throws, the error is logged and
            // neither field is assigned, so both stay null.
            if (parcel != null) {
                deeplink = parcel.readString();
                pkgName = parcel.readString();
            }
            this.deeplink = deeplink;
            this.pkgName = pkgName;
        } catch (Exception ex) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), ex);
        }
    }
}

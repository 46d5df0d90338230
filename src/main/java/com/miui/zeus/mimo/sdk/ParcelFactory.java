package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.util.Log;

import mimo_1011.strings.codec.StringDecoder;

public class ParcelFactory {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;
    private static final String TAG = StringDecoder.decode(new byte[] {}, "");

    public static BaseDownloadParcelable fromParcel(Parcel in) {
        int what = in.readInt();
        BaseDownloadParcelable parcelable;
        switch (what) {
            case TYPE_NONE:
                parcelable = null;
                Log.d(TAG, StringDecoder.decode(new byte[] {}, ""));
                break;
            case TYPE_FIRST:
                parcelable = new DeeplinkParcelable(in);
                break;
            case TYPE_SECOND:
                parcelable = new H5Message(in);
                break;
            case TYPE_THIRD:
                parcelable = new DownloadTask(in);
                break;
            default:
                Log.d(TAG, StringDecoder.decode(new byte[] {}, "")+ what);
                parcelable = null;
                break;
        }
        return parcelable;
    }
}

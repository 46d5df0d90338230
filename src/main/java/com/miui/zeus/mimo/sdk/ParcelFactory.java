/*
 * Rebuilds a download-related parcelable from a Parcel. It reads a leading int type tag, then
 * passes the parcel to the matching constructor, which reads the rest. The writer must have
 * written that tag first, followed by the subclass data.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Parcel;
import android.util.Log;

import mimo_1011.strings.codec.StringDecoder;

public class ParcelFactory {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DEEPLINK = 1;
    public static final int TYPE_H5 = 2;
    public static final int TYPE_DOWNLOAD_TASK = 3;
    private static final String TAG = StringDecoder.decode(new byte[] {}, "");

    public static BaseDownloadParcelable fromParcel(Parcel in) {
        int type = in.readInt();
        BaseDownloadParcelable parcelable;
        switch (type) {
            // Type 0 and any unknown tag both return null after a debug log without reading
            // further from the parcel; the unknown case appends the tag to the log text.
            case TYPE_NONE:
                parcelable = null;
                Log.d(TAG, StringDecoder.decode(new byte[] {}, ""));
                break;
            case TYPE_DEEPLINK:
                parcelable = new DeeplinkParcelable(in);
                break;
            case TYPE_H5:
                parcelable = new H5Message(in);
                break;
            case TYPE_DOWNLOAD_TASK:
                parcelable = new DownloadTask(in);
                break;
            default:
                Log.d(TAG, StringDecoder.decode(new byte[] {}, "")+ type);
                parcelable = null;
                break;
        }
        return parcelable;
    }
}

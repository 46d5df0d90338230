/*
 * Carries a download configuration, a listener binder interface and an enabled flag across a
 * Parcel. The configuration is encoded as a JSON string by the nested DownloadConfig.
 * writeToParcel emits four values in order: type int, JSON string, strong binder, then enabled
 * int. The Parcel constructor reads only the last three in that same order, so whatever calls it
 * must already have read the type int. The CREATOR hands unparcelling to ParcelFactory.fromParcel.
 * Subclasses supply the type code through parcelType() and rebuild the listener through
 * asBinderInterface().
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import mimo_1011.strings.codec.StringDecoder;

public class BaseDownloadParcelable<T extends IInterface> implements Parcelable {
    private static final String logTag = StringDecoder.decode(
            new byte[]{}, "");
    /**
     * Unparcelling goes through ParcelFactory.fromParcel rather than a constructor of this class;
     * newArray only sizes a typed array for the framework.
     */
    public static final Parcelable.Creator<BaseDownloadParcelable> CREATOR = new Parcelable.Creator<BaseDownloadParcelable>() {
        @Override
        public BaseDownloadParcelable createFromParcel(Parcel parcel) {
            return ParcelFactory.fromParcel(parcel);
        }

        @Override
        public BaseDownloadParcelable[] newArray(int size) {
            return new BaseDownloadParcelable[size];
        }
    };
    /**
     * The initializer calls the overridable parcelType() during construction, so a subclass
     * override runs before that subclass's own fields are initialized.
     */
    public int parcelType = parcelType();


    public DownloadConfig info;

    public T listener;

    public boolean enabled;

    /**
     * This type code is the first value writeToParcel writes; the base class returns
     * ParcelFactory.TYPE_NONE and subclasses override it to tag their own kind.
     */
    public int parcelType() {
        return ParcelFactory.TYPE_NONE;
    }

    /**
     * Reads fields in the order writeToParcel writes them after the type int: JSON string, strong
     * binder, then int flag. A null parcel leaves info and listener null and enabled false.
     */
    public BaseDownloadParcelable(Parcel parcel) {
        if (parcel != null) {
            this.parcelType = parcelType();
            this.info = parseInfo(parcel.readString());
            this.listener = asBinderInterface(parcel.readStrongBinder());
            this.enabled = isPositive(parcel.readInt());
        }
    }

    /**
     * The base version drops the binder and returns null, so listener is restored only when a
     * subclass overrides this to wrap the binder.
     */
    public T asBinderInterface(IBinder binderObject) {
        return null;
    }

    /**
     * This is the inverse of toInt: 1 reads as true, while 0 and any negative value read as false.
     */
    public boolean isPositive(int num) {
        return num > 0;
    }

    public int toInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Final, so every subclass parses the same way; any exception is logged and becomes a null
     * info instead of failing the whole unparcel.
     */
    public final DownloadConfig parseInfo(String json) {
        try {
            return DownloadConfig.fromJsonString(json);
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decode(
                    new byte[]{}, ""), e);
            return null;
        }
    }

    public DownloadConfig getInfo() {
        return this.info;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public T getListener() {
        return this.listener;
    }

    /**
     * Builds an instance to be sent; parcelType still comes from the field initializer, and
     * therefore from the subclass's parcelType().
     */
    public BaseDownloadParcelable(DownloadConfig downloadConfig, T listener, boolean enabled) {
        this.info = downloadConfig;
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.parcelType);
        // A null info is written as an empty string, which new JSONObject cannot parse, so
        // fromJsonString returns null and the reader ends up with null info again.
        parcel.writeString(this.info == null ? "" : this.info.toJsonString());
        // A null listener is written as a null binder.
        parcel.writeStrongInterface(this.listener);
        parcel.writeInt(toInt(this.enabled));
    }

    /**
     * Value holder for one download with eight string fields, all written by toJsonString under
     * fixed keys and restored by fromJsonString.
     */
    public static class DownloadConfig {
        private static final String KEY_ID_NAME = StringDecoder.decode(new byte[]{}, "");
        private static final String keyExtra = StringDecoder.decode(new byte[]{}, "");
        private static final String keyMd5 = StringDecoder.decode(new byte[]{}, "");
        private static final String keyPackageName = StringDecoder.decode(new byte[]{}, "");
        private static final String keySize = StringDecoder.decode(new byte[]{}, "");
        private static final String keyTitle = StringDecoder.decode(new byte[]{}, "");
        private static final String keyType = StringDecoder.decode(new byte[]{}, "");
        private static final String keyUrl = StringDecoder.decode(new byte[]{}, "");
        private String extra;

        private String id;
        private String md5;
        private String packageName;
        private String size;

        private String title;

        private String type;
        private String url;

        public DownloadConfig(String id, String title, String type, String url, String packageName, String md5, String size, String extra) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.url = url;
            this.packageName = packageName;
            this.md5 = md5;
            this.size = size;
            this.extra = extra;
        }

        public String getId() {
            return this.id;
        }

        public String getUrl() {
            return this.url;
        }

        public String getMd5() {
            return this.md5;
        }

        public String getSize() {
            return this.size;
        }

        public String getTitle() {
            return this.title;
        }

        public String getExtra() {
            return this.extra;
        }

        public String getType() {
            return this.type;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String toJsonString() {
            JSONObject json = new JSONObject();
            try {
                // On JSONException the stack trace is printed and the keys added so far are still
                // returned as JSON text.
                json.put(KEY_ID_NAME, this.id);
                json.put(keyTitle, this.title);
                json.put(keyType, this.type);
                json.put(keyUrl, this.url);
                json.put(keyPackageName, this.packageName);
                json.put(keyMd5, this.md5);
                json.put(keySize, this.size);
                json.put(keyExtra, this.extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        public static DownloadConfig fromJsonString(String jsonString) {
            try {
                JSONObject json = new JSONObject(jsonString);
                // optString yields an empty string for a missing key, so fields that were null
                // when written (and so absent from the JSON) come back as empty strings rather
                // than null.
                return new DownloadConfig(json.optString(KEY_ID_NAME), json.optString(keyTitle), json.optString(keyType), json.optString(keyUrl), json.optString(keyPackageName), json.optString(keyMd5), json.optString(keySize), json.optString(keyExtra));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}

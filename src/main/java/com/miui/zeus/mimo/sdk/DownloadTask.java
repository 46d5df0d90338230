/*
 * Describes one download as a parcelable task. BaseDownloadParcelable handles the config and
 * listener, and this class adds a task id, a state code, auto-resume and Wi-Fi-only flags, a
 * DownloadSwitches pair, and a DownloadExtra holding app metadata and progress. writeToParcel
 * writes the fields in the order the Parcel constructor reads them, with switches and extra
 * carried as JSON strings, so the two must change together. The main constructor always gives
 * extra a value, while the Parcel constructor does so only when reading reaches that field;
 * switches may stay null. toReport copies progress and the Wi-Fi flags into a DownloadReportInfo.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.miui.systemAdSolution.landingPageV2.listener.IDownloadListener;

import org.json.JSONException;
import org.json.JSONObject;

import mimo_1011.strings.codec.StringDecoder;

public class DownloadTask extends BaseDownloadParcelable {
    /**
     * Log tag used by generateTaskId and parseExtra.
     */
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    //状态：0：默认 1：准备 2：下载中 3：下载完成 -1：下载失败；
    public static final int STATUS_NONE = 0;
    /**
     * Values repeat across names: 0 is NONE and IDLE, 1 is PENDING, STARTED and INSTALLED, and 3
     * is PAUSED and COMPLETED, so states compare by value, not by name.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_COMPLETED = 3;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_INSTALLED = 1;


    private String taskId;
    /**
     * Holds a STATUS code as passed in or read from the parcel; nothing in this class changes it
     * afterwards.
     */
    private int state;

    private boolean autoResume;
    private boolean wifiOnly;
    private DownloadSwitches switches;
    private DownloadExtra extra;


    /**
     * Builds a fallback id from a decoded prefix plus the int hash of the current-millisecond
     * string, and logs it as a warning; two calls in the same millisecond give the same id.
     */
    private static String generateTaskId() {
        String id = StringDecoder.decode(new byte[]{}, "")
                + String.valueOf(System.currentTimeMillis()).hashCode();
        Log.w(TAG, StringDecoder.decode(new byte[]{}, "") + id + StringDecoder.decode(new byte[]{}, ""));
        return id;
    }

    @Override
    public IInterface asBinderInterface(IBinder binder) {
        // Turns the binder into an IDownloadListener proxy through asListener.
        return asListener(binder);
    }

    @Override
    public int parcelType() {
        // Type tag that ParcelFactory uses for this class.
        return ParcelFactory.TYPE_DOWNLOAD_TASK;
    }

    public DownloadTask(BaseDownloadParcelable.DownloadConfig config, IDownloadListener listener, boolean forceDownload, String taskId, int state, boolean autoResume, boolean wifiOnly, DownloadSwitches switches, DownloadExtra extra, int progress, int total) {
        super(config, listener, forceDownload);
        //switches 或 extra 为空时仅记录错误日志
        if (switches == null || extra == null) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }

        this.taskId = taskId;
        this.state = state;
        this.autoResume = autoResume;
        this.wifiOnly = wifiOnly;
        this.switches = switches;
        this.extra = extra;
        // A null extra is replaced by an empty one so that progress and total can be set below;
        // switches is kept as given, even when null.
        if (extra == null) {
            this.extra = new DownloadExtra();
        }
        // The progress and total arguments overwrite any values already inside a supplied extra.
        this.extra.progress = progress;
        this.extra.total = total;
    }

    public void setProgress(int progress) {
        // Writes into extra, which is non-null after the main constructor; after the Parcel
        // constructor it is non-null only if reading reached the extra field.
        this.extra.progress = progress;
    }

    public IDownloadListener asListener(IBinder binder) {
        return IDownloadListener.Stub.asInterface(binder);
    }


    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public DownloadTask(Parcel parcel) {
        // After super, reads in the exact order writeToParcel writes: taskId, state, autoResume,
        // wifiOnly, switches JSON, extra JSON. An exception is logged and leaves every later field
        // at its default.
        super(parcel);

        if (parcel != null) {
            try {
                this.taskId = parcel.readString();
                if (TextUtils.isEmpty(taskId)) {
                    // An empty or missing id is replaced by a generated one.
                    taskId = generateTaskId();
                }

                this.state = parcel.readInt();

                // Booleans travel as ints, written with toInt and read with isPositive.
                this.autoResume = isPositive(parcel.readInt());
                this.wifiOnly = isPositive(parcel.readInt());

                // fromJson returns null for null or malformed text, so switches may stay null
                // after reading.
                this.switches = DownloadSwitches.fromJson(parcel.readString());


                this.extra = parseExtra(parcel.readString());
                if (this.extra == null) {
                    this.extra = new DownloadExtra();
                }
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }


    /**
     * switchWifiOnly is false when there are no switches; progress and total come from extra.
     */
    public DownloadReportInfo toReport() {
        DownloadReportInfo report = new DownloadReportInfo();
        report.info = getInfo();
        report.progress = getProgress();
        report.total = getTotal();
        report.wifiOnly = isWifiOnly();
        report.switchWifiOnly = switches != null && switches.isWifiOnly();
        return report;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DownloadExtra getExtra() {
        return extra;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return extra.progress;
    }

    public int getTotal() {
        return extra.total;
    }


    public DownloadSwitches getSwitches() {
        return switches;
    }

    public String getTaskId() {
        return taskId;
    }


    public boolean isWifiOnly() {

        return wifiOnly;
    }


    public boolean isAutoResume() {
        return autoResume;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // The order of these writes must match the reads in the Parcel constructor.
        parcel.writeString(taskId);
        parcel.writeInt(state);
        parcel.writeInt(toInt(autoResume));
        parcel.writeInt(toInt(wifiOnly));

        // Null switches are written as a null string, which fromJson turns back into null on read.
        parcel.writeString(switches == null ? null : switches.toJson());


        // Requires extra to be non-null.
        parcel.writeString(extra.toJson());
    }

    /**
     * Wraps DownloadExtra.fromJson, which already returns null for bad input; the catch logs
     * anything else it throws, and null is returned in that case too.
     */
    private final DownloadExtra parseExtra(String str) {
        DownloadExtra downloadExtra = null;
        try {
            downloadExtra = DownloadExtra.fromJson(str);
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return downloadExtra;
    }


    /**
     * Two flags serialised as a two-key JSON object; they are kept apart from the task's own
     * autoResume and wifiOnly fields, and toReport reports both Wi-Fi flags.
     */
    public static class DownloadSwitches {
        private static final String KEY_AUTO_RESUME = StringDecoder.decode(new byte[]{}, "");
        private static final String KEY_WIFI_ONLY = StringDecoder.decode(new byte[]{}, "");
        private boolean autoResume;
        private boolean wifiOnly;

        public DownloadSwitches(boolean autoResume, boolean wifiOnly) {
            this.autoResume = autoResume;
            this.wifiOnly = wifiOnly;
        }


        public boolean isWifiOnly() {
            return wifiOnly;
        }


        /**
         * A JSONException from put is printed, and the JSON built so far is returned.
         */
        public String toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put(KEY_AUTO_RESUME, autoResume);
                json.put(KEY_WIFI_ONLY, wifiOnly);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }


        /**
         * Missing keys read as false through optBoolean; null or unparsable text is logged and
         * gives null.
         */
        public static DownloadSwitches fromJson(String str) {
            try {
                JSONObject json = new JSONObject(str);
                return new DownloadSwitches(json.optBoolean(KEY_AUTO_RESUME), json.optBoolean(KEY_WIFI_ONLY));
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), e);
                return null;

            }
        }

    }


    /**
     * App metadata and progress for a download, serialised as one JSON key per field; progress and
     * total are public so the task can update them in place.
     */
    public static class DownloadExtra {

        private static final String KEY_APP_NAME = StringDecoder.decode(new byte[]{}, "");
        private static final String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, "");
        private static final String KEY_URL = StringDecoder.decode(new byte[]{}, "");
        private static final String KEY_ICON_URL = StringDecoder.decode(new byte[]{}, "");
        private static final String KEY_FILE_SIZE = StringDecoder.decode(new byte[]{}, "");

        private static final String KEY_VERSION_NAME = StringDecoder.decode(new byte[]{}, "");

        private static final String KEY_PROGRESS = StringDecoder.decode(new byte[]{}, "");

        private static final String KEY_TOTAL = StringDecoder.decode(new byte[]{}, "");
        private String appName;
        private String packageName;
        private String url;
        private String iconUrl;
        private long fileSize;
        private String versionName;
        public int progress = 0;
        public int total = 0;

        public DownloadExtra() {
        }

        public DownloadExtra(String appName, String packageName, String url, String iconUrl, long fileSize, String versionName, int progress, int total) {
            this.appName = appName;
            this.packageName = packageName;
            this.url = url;
            this.iconUrl = iconUrl;
            this.fileSize = fileSize;
            this.versionName = versionName;
            this.progress = progress;
            this.total = total;
        }

        /**
         * Leaves progress and total at 0.
         */
        public DownloadExtra(String appName, String packageName, String url, String iconUrl, long fileSize, String versionName) {
            this.appName = appName;
            this.packageName = packageName;
            this.url = url;
            this.iconUrl = iconUrl;
            this.fileSize = fileSize;
            this.versionName = versionName;
        }

        /**
         * Missing string keys come back as empty strings from optString and missing numbers as 0,
         * so an object holding only the progress key gives empty names, fileSize 0 and total 0;
         * null or malformed text is logged and gives null.
         */
        public static DownloadExtra fromJson(String str) {
            try {
                JSONObject json = new JSONObject(str);
                String appName = json.optString(KEY_APP_NAME);
                String packageName = json.optString(KEY_PACKAGE_NAME);
                String url = json.optString(KEY_URL);
                String iconUrl = json.optString(KEY_ICON_URL);
                long fileSize = json.optLong(KEY_FILE_SIZE);
                String versionName = json.optString(KEY_VERSION_NAME);
                int progress = json.optInt(KEY_PROGRESS);
                int total = json.optInt(KEY_TOTAL);

                return new DownloadExtra(appName, packageName, url, iconUrl, fileSize, versionName, progress, total);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), e);
                return null;
            }
        }

        /**
         * JSONObject.put with a null value drops the key, so null string fields are absent from
         * the output and are read back as empty strings.
         */
        public String toJson() {
            JSONObject json = new JSONObject();

            try {
                json.put(KEY_APP_NAME, appName);
                json.put(KEY_PACKAGE_NAME, packageName);
                json.put(KEY_URL, url);
                json.put(KEY_ICON_URL, iconUrl);
                json.put(KEY_FILE_SIZE, fileSize);
                json.put(KEY_VERSION_NAME, versionName);
                json.put(KEY_PROGRESS, progress);
                json.put(KEY_TOTAL, total);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
    }
}

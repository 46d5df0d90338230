/*
 * Downloads a file from a url through Android's DownloadManager and reports start, progress,
 * pause, failure and completion to one DownloadListener. download() first reuses a file already
 * stored under the hashed-url name. Otherwise it enqueues a request and registers a
 * DownloadObserver, which re-queries the enqueued id on each content change and maps its status to
 * listener calls. Controller and observer share downloadId, downloading, status and filePath. The
 * observer clears downloadId and unregisters itself on success or failure, and cancel() removes
 * the enqueued download and unregisters it. install() works from the filePath set when a file is
 * reported.
 */
package com.miui.zeus.mimo.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import mimo_1011.strings.codec.StringDecoder;

public class DownloadController implements DownloadHandle {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    public static final int MAX_DOWNLOADS = 8;
    private DownloadManager downloadManager;
    /**
     * Zero means nothing is enqueued: it starts at zero and the observer resets it after a
     * terminal status, which makes cancel() skip the remove call.
     */
    private long downloadId;
    /**
     * Becomes true on the first running report so onDownloadStarted fires once per download, and
     * is cleared again on success or failure.
     */
    public boolean downloading;
    public String filePath;
    private Context context;
    /**
     * Last status code read by the observer; it starts as STATUS_PENDING until the first query
     * returns a row.
     */
    public int status;
    private DownloadListener listener;
    /**
     * Bound to the main looper and handed to the observer, so onChange and every listener callback
     * run on the main thread.
     */
    private Handler handler;
    private DownloadObserver observer;

    public DownloadController(Context context) {
        this.status = DownloadManager.STATUS_PENDING;
        // The application context is kept instead of the given one, so a long download does not
        // hold on to the caller's Context.
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        this.downloading = false;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void cancel() {
        // After a finished or failed download the id is already zero, so only a still-enqueued
        // download is removed.
        if (downloadId != 0) {
            downloadManager.remove(downloadId);
        }
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    private void notifyPause() {
        if (listener != null) {
            listener.onPause(this);
        }
    }

    public void install() {
        // Nothing happens until a finished file has been reported and still exists at filePath.
        if (FileUtils.fileExists(filePath)) {
            AndroidUtils.installApk(context, filePath);
        }
    }

    public void download(String url, String appName) {
        String externalDir = StorageDirs.getExternalDir(context);
        // A missing external directory or an empty url fails at once with code -100, the same code
        // notifyError reports for a failed download.
        if (externalDir == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed(this, -100);
            }
            return;
        }
        // A file downloaded earlier for the same url is reported instead of downloading again
        if (checkExistingFile(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (TextUtils.isEmpty(appName)) {
            // Without a name, the notification title becomes the decimal digits of the current
            // time in milliseconds.
            appName = String.valueOf(System.currentTimeMillis());
        }
        request.setTitle(appName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The file name is the url hash plus a fixed suffix, the same name checkExistingFile and
        // the observer build, so a later call for the same url finds this file instead of
        // downloading it again.
        request.setDestinationInExternalFilesDir(context, StringDecoder.decode(new byte[]{}, ""), DigestUtils.hashText(url) + StringDecoder.decode(new byte[]{}, ""));
        // The returned id is kept for cancel() and is the id the observer filters its queries by.
        downloadId = downloadManager.enqueue(request);
        observer = new DownloadObserver(downloadId, DigestUtils.hashText(url) + StringDecoder.decode(new byte[]{}, ""));
        // notifyForDescendants is true, so changes under any child of this uri also reach the
        // observer.
        context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decode(new byte[]{}, "")), true, observer);
    }

    private boolean checkExistingFile(String url) {
        String fileName = DigestUtils.hashText(url) + StringDecoder.decode(new byte[]{}, "");
        String externalDir = StorageDirs.getExternalDir(context);
        if (externalDir == null) {
            return false;
        }
        // Built the same way as the path the observer reports on success, so both point at one
        // file.
        String path = externalDir + StringDecoder.decode(new byte[]{}, "") + fileName;
        if (!FileUtils.fileExists(path)) {
            return false;
        }
        // filePath is set before the listener hears of the file, so install() works from inside
        // onDownloadFinished.
        this.filePath = path;
        notifyFileReady(path);
        return true;
    }

    private void notifyError() {
        Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
        if (listener != null) {
            listener.onDownloadFailed(this, -100);
        }
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onDownloadStarted(this);
        }
    }

    private void notifyProgress(int progress) {
        if (listener != null) {
            listener.onDownloadProgress(this, progress);
        }
    }

    private void notifyFileReady(String filePath) {
        if (listener != null) {
            listener.onDownloadFinished(this, filePath);
        }
    }

    // Watches the enqueued download and forwards its status changes to the listener
    public class DownloadObserver extends ContentObserver {
        private String fileName;
        private long downloadId;

        public DownloadObserver(long downloadId, String fileName) {
            // Passing the controller's main-looper handler makes onChange be posted to the main
            // thread.
            super(DownloadController.this.handler);
            this.downloadId = downloadId;
            this.fileName = fileName;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The changed uri is not inspected; every notification triggers a full re-read of this
            // download's row.
            queryProgress();
        }

        private void queryProgress() {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query();
                // Filtering by the stored id limits the cursor to this download's row.
                query.setFilterById(downloadId);
                cursor = downloadManager.query(query);
                // With no row, for example after cancel() removed the download, no callback fires
                // and status keeps its previous value.
                if (cursor != null && cursor.moveToFirst()) {
                    long bytesDownloadedSoFar = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
                    long totalBytes = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
                    int statusCode = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
                    Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""), statusCode);
                    switch (statusCode) {
                        case DownloadManager.STATUS_FAILED:
                            DownloadController.this.downloading = false;
                            DownloadController.this.downloadId = 0L;
                            notifyError();
                            // Observation stops after a failure, so later changes for a reused id
                            // are not reported.
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            DownloadController.this.downloading = false;
                            DownloadController.this.downloadId = 0L;
                            Logger.logVerbose(TAG, StringDecoder.decode(new byte[]{}, ""));
                            String externalDir = StorageDirs.getExternalDir(context);
                            // If the external directory is gone at completion, no finished report
                            // is sent, yet the observer still unregisters below.
                            if (externalDir != null) {
                                DownloadController.this.filePath = externalDir + StringDecoder.decode(new byte[]{}, "") + fileName;
                                notifyFileReady(DownloadController.this.filePath);
                            }
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            notifyPause();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                            // The first running report only announces the start; progress is
                            // reported from the next running report on.
                            if (!DownloadController.this.downloading) {
                                DownloadController.this.downloading = true;
                                notifyStart();
                            } else {
                                Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""), bytesDownloadedSoFar, StringDecoder.decode(new byte[]{}, ""), totalBytes);
                                if (totalBytes > 0) {
                                    // Integer percentage: 2,500,000 of 10,000,000 bytes gives
                                    // 250,000,000 / 10,000,000 = 25. With an unknown total of zero
                                    // or less, no progress is reported.
                                    notifyProgress((int) (bytesDownloadedSoFar * 100 / totalBytes));
                                    break;
                                }
                            }
                            break;
                    }
                    // Recorded for every code that returns a row, including codes with no case
                    // above.
                    DownloadController.this.status = statusCode;
                }
            } catch (Exception e) {
                // A failing query or column lookup is logged and swallowed, which leaves status
                // and the listener untouched.
                Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""), e);
                    }
                }
            }
        }
    }
}

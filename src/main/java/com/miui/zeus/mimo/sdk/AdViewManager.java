/*
 * Keeps one download controller per ad for the whole process and starts downloads for ads. A
 * lazily created shared instance holds a synchronized map from ad info to controller.
 * obtainController creates or reuses an entry, attaches a ListenerWrapper that logs events and
 * forwards the download ones to the caller's listener, records the start time and registers the ad
 * with PopupManager before calling download. removeController later deletes the controller's file
 * and drops the entry on a background executor. Lookups rely on the ad type's equals and hashCode,
 * so two equal ad objects share one controller.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdViewManager<T extends BaseAdInfo> {
    private static final String tag = mimo_1011.s.s.s.d(new byte[]{}, "");
    /**
     * Volatile so that the double-checked creation in getInstance hands a fully built object to
     * other threads.
     */
    private static volatile AdViewManager instance = null;
    /**
     * Wrapped in a synchronized map in the constructor because obtainController and the background
     * task in removeController both reach it, from different threads.
     */
    private Map<T, DownloadController> controllers;

    /**
     * Install events only get logged, and onMessage is dropped silently. Only the download events
     * and pause reach the wrapped listener.
     */
    public static class ListenerWrapper implements DownloadListener {
        /**
         * Never null as built by obtainController, which wraps a callback only when it is
         * non-null.
         */
        private DownloadListener listener;

        public ListenerWrapper(DownloadListener callback) {
            this.listener = callback;
        }

        @Override
        public void onDownloadFinished(DownloadController downloadController, String filePath) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""), filePath);
            this.listener.onDownloadFinished(downloadController, filePath);
        }

        @Override
        public void onInstallCancelled() {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        @Override
        public void onDownloadProgress(DownloadController downloadController, int progress) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""), progress);
            this.listener.onDownloadProgress(downloadController, progress);
        }

        @Override
        public void onInstallFailed(int errorCode) {
            Logger.logError(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, "") + errorCode);
        }

        @Override
        public void onDownloadCancelled(DownloadController downloadController) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""));
            this.listener.onDownloadCancelled(downloadController);
        }

        @Override
        public void onDownloadStarted(DownloadController downloadController) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""));
            this.listener.onDownloadStarted(downloadController);
        }

        @Override
        public void onPause(DownloadController downloadController) {
            this.listener.onPause(downloadController);
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""));
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onDownloadFailed(DownloadController downloadController, int errorCode) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""), errorCode);
            this.listener.onDownloadFailed(downloadController, errorCode);
        }
    }

    private AdViewManager() {
        this.controllers = Collections.synchronizedMap(new HashMap<T, DownloadController>());
    }

    /**
     * Returns the raw type, so callers pick the ad type where they use it. The second null check
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static AdViewManager getInstance() {
        if (instance == null) {
            synchronized (AdViewManager.class) {
                if (instance == null) {
                    instance = new AdViewManager();
                }
            }
        }
        return instance;
    }

    public DownloadController obtainController(Context context, T adInfo, DownloadListener callback) {
        // The wrapper is made on every call but is attached only when the controller below is new.
        // A reused controller keeps the listener from its first request.
        ListenerWrapper listenerWrapper = callback != null ? new ListenerWrapper(callback) : null;
        DownloadController downloadController = this.controllers.get(adInfo);
        if (downloadController == null) {
            downloadController = new DownloadController(context);
            if (listenerWrapper != null) {
                downloadController.setListener(listenerWrapper);
            }
            this.controllers.put(adInfo, downloadController);
        }
        // A known ad whose controller is not downloading starts again and gets a fresh start time.
        // While a download runs, the call just returns the existing controller.
        if (!downloadController.downloading) {
            adInfo.setDownloadStartTime(System.currentTimeMillis());
            PopupManager.getInstance().addAd(adInfo);
            downloadController.download(adInfo.getActionUrl(), adInfo.getPackageName());
        }
        return downloadController;
    }

    public DownloadController getController(T adInfo) {
        return this.controllers.get(adInfo);
    }

    /**
     * A null ad is ignored. The lookup runs inside the task, so it sees the map as it is when the
     * executor reaches it, and nothing happens if no controller is stored then. The controller's
     * file is deleted before its entry is removed.
     */
    public void removeController(final T adInfo) {
        if (adInfo != null) {
            ThreadPools.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadController downloadController = controllers.get(adInfo);
                    if (downloadController != null) {
                        FileUtils.deleteFile(downloadController.filePath);
                        controllers.remove(adInfo);
                    }
                }
            });
        }
    }

    public static String getTag() {
        return tag;
    }
}

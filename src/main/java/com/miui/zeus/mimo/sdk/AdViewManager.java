package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdViewManager<T extends BaseAdInfo> {
    private static final String tag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static volatile AdViewManager instance = null;
    private Map<T, DownloadController> viewMap;

    public static class ListenerWrapper implements DownloadListener {
        private DownloadListener listener;

        public ListenerWrapper(DownloadListener callback) {
            this.listener = callback;
        }

        @Override
        public void onDownloadFinished(DownloadController downloadController, String str) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""), str);
            this.listener.onDownloadFinished(downloadController, str);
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
        public void onDownloadProgress(DownloadController downloadController, int i) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""), Integer.valueOf(i));
            this.listener.onDownloadProgress(downloadController, i);
        }

        @Override
        public void onInstallFailed(int i) {
            Logger.logError(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, "") + i);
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
        public void onMessage(String str) {
        }

        @Override
        public void onDownloadFailed(DownloadController downloadController, int i) {
            Logger.logDebug(AdViewManager.tag, mimo_1011.s.s.s.d(new byte[]{}, ""), Integer.valueOf(i));
            this.listener.onDownloadFailed(downloadController, i);
        }
    }

    public static Map getViewMap(AdViewManager adController) {
        return adController.viewMap;
    }

    private AdViewManager() {
        this.viewMap = Collections.synchronizedMap(new HashMap<T, DownloadController>());
    }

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

    public DownloadController obtainView(Context context, T t, DownloadListener callback) {
        ListenerWrapper listenerWrapper;
        if (callback != null) {
            listenerWrapper = new ListenerWrapper(callback);
        } else {
            listenerWrapper = null;
        }
        DownloadController downloadController = this.viewMap.get(t);
        if (downloadController == null) {
            downloadController = new DownloadController(context);
            if (listenerWrapper != null) {
                downloadController.setListener(listenerWrapper);
            }
            this.viewMap.put(t, downloadController);
        }
        if (!downloadController.downloading) {
            t.setDownloadStartTime(System.currentTimeMillis());
            PopupManager.getInstance().addAd(t);
            downloadController.download(t.getActionUrl(), t.getPackageName());
        }
        return downloadController;
    }

    public DownloadController getView(T t) {
        return this.viewMap.get(t);
    }

    public void removeView(final T t) {
        if (t != null) {
            ThreadPools.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    DownloadController downloadController = (DownloadController) getViewMap(AdViewManager.this).get(t);
                    if (downloadController != null) {
                        FileUtils.deleteFile(downloadController.filePath);
                        getViewMap(AdViewManager.this).remove(t);
                    }
                }
            });
        }
    }

    public static String getTag() {
        return tag;
    }
}

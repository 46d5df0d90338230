/*
 * Callbacks for one APK download, each naming the DownloadController it comes from, then for the
 * install that follows and its outcome. Free-text messages arrive through onMessage.
 */
package com.miui.zeus.mimo.sdk;

/**
 * Hears an APK download of {@link DownloadController} and the install that follows it.
 */
public interface DownloadListener {
    void onDownloadStarted(DownloadController controller);

    void onDownloadProgress(DownloadController controller, int progress);

    void onPause(DownloadController controller);

    void onDownloadFinished(DownloadController controller, String filePath);

    void onDownloadFailed(DownloadController controller, int errorCode);

    void onDownloadCancelled(DownloadController controller);

    /**
     * The install callbacks carry no controller, unlike the download ones.
     */
    void onInstallStart();

    void onInstallSuccess();

    void onInstallFailed(int errorCode);

    void onInstallCancelled();

    void onMessage(String message);
}

/*
 * Callback for the outcome of one resource download, keyed by cache key, with its start time and a
 * diagnosis result on failure.
 */
package com.miui.zeus.mimo.sdk;

/**
 * 资源下载结果的监听
 */
public interface AdEventListener {
    void onDownloadSucceeded(String cacheKey, AdInfoSnapshot infoSnapshot, long startTime);

    void onDownloadFailed(String cacheKey, AdInfoSnapshot infoSnapshot, long startTime, DiagnosisStepResult result);
}

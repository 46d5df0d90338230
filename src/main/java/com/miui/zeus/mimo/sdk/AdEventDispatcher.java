/*
 * Base for download components. Subclasses implement download, and outcomes reach at most one
 * listener through the two notify methods. Those methods do nothing while no listener is set.
 */
package com.miui.zeus.mimo.sdk;

public abstract class AdEventDispatcher {
    public AdEventListener listener;

    public void setListener(AdEventListener listener){
        this.listener = listener;
    }

    /**
     * Passes the start time through unchanged, so the listener can work out the elapsed time
     * itself.
     */
    public void notifyDownloadSucceeded(String url, AdInfoSnapshot snapshot, long startTime) {
        if (listener != null) {
            listener.onDownloadSucceeded(url, snapshot, startTime);
        }
    }

    public void notifyDownloadFailed(String url, AdInfoSnapshot snapshot, long startTime, DiagnosisStepResult result) {
        if (listener != null) {
            listener.onDownloadFailed(url, snapshot, startTime, result);
        }
    }

    public abstract void download(String url, String path, AdInfoSnapshot snapshot);
}

package com.miui.zeus.mimo.sdk;

public abstract class AdEventDispatcher {
    public AdEventListener listener;

    public void setListener(AdEventListener listener){
        this.listener = listener;
    }

    public void notifyDownloadSucceeded(String name, AdInfoSnapshot adInfo, long timestamp) {
        if (listener != null) {
            listener.onDownloadSucceeded(name, adInfo, timestamp);
        }
    }

    public void notifyDownloadFailed(String event, AdInfoSnapshot info, long value, DiagnosisStepResult result) {
        if (listener != null) {
            listener.onDownloadFailed(event, info, value, result);
        }
    }

    public abstract void download(String event, String info, AdInfoSnapshot adInfo);
}

package com.miui.zeus.mimo.sdk;

/**
 * What a landing-page download task reports: its config, progress and wifi-only switches.
 */
public class DownloadReportInfo {
    public BaseDownloadParcelable.DownloadConfig info;
    public int progress;
    public int total;
    public boolean wifiOnly;
    public boolean switchWifiOnly;
}

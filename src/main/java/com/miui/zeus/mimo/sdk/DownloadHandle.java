package com.miui.zeus.mimo.sdk;

/**
 * A download that can be paused, resumed and cancelled.
 */
public interface DownloadHandle {
    void pause();

    void resume();

    void cancel();
}

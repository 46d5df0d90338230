/*
 * Receives foreground and background changes; the flag is true for background.
 */
package com.miui.zeus.mimo.sdk;

/**
 * 应用前后台切换的监听
 */
public interface AdListener {
    void onStateChanged(boolean inBackground);
}

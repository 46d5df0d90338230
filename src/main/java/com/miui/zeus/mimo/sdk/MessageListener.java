/*
 * Callback that receives one text message as a plain string.
 */
package com.miui.zeus.mimo.sdk;

public interface MessageListener {
    void onMessage(String message);
}

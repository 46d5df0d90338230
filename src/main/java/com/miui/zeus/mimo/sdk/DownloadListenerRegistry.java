/*
 * Lazily created singleton that maps string keys to BaseMimoDownloadListener objects, so a
 * listener registered under a key can later be fetched or removed by the same key. A null or empty
 * key is ignored by register and unregister, and getListener returns null for it.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;

import java.util.HashMap;
import java.util.Map;

public class DownloadListenerRegistry {
    private Map<String, BaseMimoDownloadListener> listeners = new HashMap<>();

    private static volatile DownloadListenerRegistry instance;

    private DownloadListenerRegistry() {
    }

    public static DownloadListenerRegistry getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (DownloadListenerRegistry.class) {
                if (instance == null) {
                    instance = new DownloadListenerRegistry();
                }
            }
        }
        return instance;
    }

    public BaseMimoDownloadListener getListener(String key) {
        if (!TextUtils.isEmpty(key)) {
            return this.listeners.get(key);
        }
        return null;
    }

    public void register(String key, BaseMimoDownloadListener listener) {
        if (!TextUtils.isEmpty(key)) {
            this.listeners.put(key, listener);
        }
    }

    public void unregister(String key) {
        if (!TextUtils.isEmpty(key)) {
            this.listeners.remove(key);
        }
    }
}

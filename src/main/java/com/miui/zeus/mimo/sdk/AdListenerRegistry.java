/*
 * Process-wide singleton list of foreground and background listeners, which notifyListeners calls
 * in the order they were added.
 */
package com.miui.zeus.mimo.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台切换监听的注册表；监听者可在收到通知时注销自己
 */
public final class AdListenerRegistry {
    private static final AdListenerRegistry INSTANCE = new AdListenerRegistry();
    /**
     * CopyOnWriteArrayList lets a listener remove itself inside onStateChanged: the loop walks a
     * snapshot, so the removal neither throws nor skips the others.
     */
    private final List<AdListener> listeners = new CopyOnWriteArrayList<>();

    private AdListenerRegistry() {
    }

    public static AdListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(AdListener listener) {
        // Null is ignored, and so is a listener already in the list by equals, so repeated adds do
        // not cause repeated calls.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(boolean inBackground) {
        for (AdListener listener : listeners) {
            listener.onStateChanged(inBackground);
        }
    }
}

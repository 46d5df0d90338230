/*
 * Process-wide registry that sends a string message to listeners held only through weak
 * references, so registering does not keep a listener alive. Each add and dispatch first drops
 * references whose listener has been collected. dispatch then calls onMessage on each live
 * listener in registration order, on the caller's thread.
 */
package com.miui.zeus.mimo.sdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {

    private final List<WeakReference<MessageListener>> listeners;

    private void purgeClearedRefs() {
        List<WeakReference<MessageListener>> cleared = new ArrayList<>();
        // Seeding with null makes removeAll also strip any null entries from the list.
        // WeakReference uses identity equality, so only these exact references are removed.
        cleared.add(null);
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<MessageListener> ref = this.listeners.get(i);
            if (ref != null && ref.get() == null) {
                cleared.add(ref);
            }
        }
        this.listeners.removeAll(cleared);
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    private ListenerRegistry() {
        this.listeners = new ArrayList<>();
    }

    public void addListener(MessageListener listener) {
        purgeClearedRefs();
        this.listeners.add(new WeakReference<>(listener));
    }

    public void dispatch(String message) {
        purgeClearedRefs();
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<MessageListener> ref = this.listeners.get(i);
            if (ref != null) {
                MessageListener listener = ref.get();
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        }
    }

    public static class InstanceHolder {

        /**
         * The JVM creates this once, when the holder class is first used, which defers
         * construction until getInstance is first called.
         */
        private static final ListenerRegistry INSTANCE = new ListenerRegistry();

        private InstanceHolder() {
        }

        public static ListenerRegistry getInstance() {
            return INSTANCE;
        }
    }
}

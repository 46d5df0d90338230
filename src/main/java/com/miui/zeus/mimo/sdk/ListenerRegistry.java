package com.miui.zeus.mimo.sdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {

    private final List<WeakReference<MessageListener>> listeners;

    private void purgeClearedRefs() {
        List arrayList = new ArrayList();
        WeakReference weakReference = null;
        arrayList.add(weakReference);
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference weakReference2 = (WeakReference) this.listeners.get(i);
            if (weakReference2 != null && ((MessageListener) weakReference2.get()) == null) {
                arrayList.add(weakReference2);
            }
        }
        this.listeners.removeAll(arrayList);
    }

    public static ListenerRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    private ListenerRegistry() {
        this.listeners = new ArrayList();
    }

    public void addListener(MessageListener listener) {
        purgeClearedRefs();
        this.listeners.add(new WeakReference(listener));
    }

    public void dispatch(String message) {
        purgeClearedRefs();
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference weakReference = (WeakReference) this.listeners.get(i);
            if (weakReference != null) {
                MessageListener listener = (MessageListener) weakReference.get();
                if (listener != null) {
                    listener.onMessage(message);
                }
            }
        }
    }

    public static class InstanceHolder {

        private static final ListenerRegistry INSTANCE = new ListenerRegistry();

        private InstanceHolder() {
        }

        public static ListenerRegistry getInstance() {
            return INSTANCE;
        }
    }
}

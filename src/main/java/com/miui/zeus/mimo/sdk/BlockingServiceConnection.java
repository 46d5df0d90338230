/*
 * Passes the binder from onServiceConnected through a blocking queue to a thread waiting in
 * takeBinder. takeBinder may be called once per instance; a second call throws
 * IllegalStateException, and disconnection is ignored.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A {@link ServiceConnection} that captures the service connection and waits for the
 * connection to be established.
 */
public class BlockingServiceConnection implements ServiceConnection {

    /**
     * Set by the first takeBinder call before it blocks, so a second call fails even while the
     * first is still waiting.
     */
    public boolean binderTaken = false;

    private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    public IBinder takeBinder() throws InterruptedException {
        if (binderTaken) {
            throw new IllegalStateException();
        }
        binderTaken = true;
        // Blocks until onServiceConnected queues a binder, so it waits forever if it blocks the
        // thread that has to deliver that callback.
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            // put on an unbounded LinkedBlockingQueue does not wait for space.
            binderQueue.put(binder);
        } catch (InterruptedException e) {
            // ignore
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

}

/*
 * Serves reads from a cache that a lazily started background thread fills from a source. read
 * blocks, rechecking at least once a second, until the cache holds offset plus length bytes, is
 * complete, or the proxy is stopped. The reader thread appends 8 KB chunks and wakes waiting
 * readers through dataLock after each one. A reader failure is stored in readError and rethrown by
 * a waiting read. shutdown sets stopped, interrupts the reader and closes the cache under
 * stopLock, the same lock each append and complete runs under, so neither runs after close.
 * Progress goes to onPercentChanged.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

/**
 * Reads from a cache that a background thread fills from a source. A read waits until the cache
 * holds the bytes asked for, or is complete.
 */
public class ProxyCache {
    private final CacheSource source;
    private final ProxySource cache;
    private final Object dataLock = new Object();
    private final Object stopLock = new Object();
    private volatile Thread readerThread;
    private volatile Throwable readError;
    /**
     * -1 means nothing reported yet, so the first chunk of a source of known length always fires
     * onPercentChanged, even at 0.
     */
    private volatile int percent = -1;
    protected volatile boolean stopped;

    public ProxyCache(CacheSource source, ProxySource cache) {
        this.source = Preconditions.checkNotNull(source);
        this.cache = Preconditions.checkNotNull(cache);
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        // Example: offset 1000, length 500, cache holding 1200 bytes: the loop waits until the
        // cache reaches 1500 bytes, is completed or is stopped.
        while (!cache.isCompleted() && cache.length() < offset + length && !stopped) {
            // Starts a new reader if none runs, which also resumes filling after an earlier reader
            // ended early.
            readSourceAsync();
            synchronized (dataLock) {
                try {
                    // Rechecked under dataLock, which notifyData also takes, so a notify between
                    // the loop test and wait cannot be missed; the 1 s timeout still catches a
                    // stop, which sends no notify.
                    if (readError == null && !cache.isCompleted() && cache.length() < offset + length) {
                        dataLock.wait(1000);
                    }
                } catch (InterruptedException e) {
                    throw new ProxyCacheException(e.getMessage(), e);
                }
            }
            // A failure of the reader thread surfaces here, wrapped in ProxyCacheException.
            if (readError != null) {
                throw new ProxyCacheException(readError.getMessage(), readError);
            }
        }
        // When the loop ended because of a stop, this may return fewer bytes than asked.
        int read = cache.read(buffer, offset, length);
        // The percent check makes completion report 100 only once.
        if (cache.isCompleted() && percent != 100) {
            percent = 100;
            onPercentChanged(100);
        }
        return read;
    }

    /**
     * Called when the share of the source held in the cache changes.
     */
    protected void onPercentChanged(int percent) {
    }

    public void shutdown() {
        // Shares stopLock with the reader's append and complete, so those cannot run on a closed
        // cache.
        synchronized (stopLock) {
            stopped = true;
            if (readerThread != null) {
                readerThread.interrupt();
            }
            try {
                cache.close();
            } catch (ProxyCacheException ignored) {
                // the cache is given up
            }
        }
    }

    /**
     * Synchronized so readers calling at once start at most one thread; the isAlive check lets a
     * finished thread be replaced.
     */
    private synchronized void readSourceAsync() {
        if (!stopped && !cache.isCompleted() && (readerThread == null || !readerThread.isAlive())) {
            readerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readSource();
                }
            });
            readerThread.start();
        }
    }

    /**
     * Appends the source to the cache from where the cache ends, and completes the cache when the source
     * ends with it (or its length is not known).
     */
    private void readSource() {
        // Set before the try so the final notifyData in finally has values even when open fails.
        long offset = 0;
        long sourceLength = -1;
        try {
            // Resumes from the cache's current end; the source is opened at that byte offset.
            offset = cache.length();
            source.open(offset);
            sourceLength = source.getLength();
            byte[] buffer = new byte[8192];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                synchronized (stopLock) {
                    // Checked per chunk under stopLock, so after shutdown no chunk is appended.
                    if (stopped) {
                        return;
                    }
                    cache.append(buffer, readBytes);
                }
                offset += readBytes;
                notifyData(offset, sourceLength);
            }
            synchronized (stopLock) {
                // Completes only if the source was read to its known length, or its length is
                // unknown (negative). Example: length 5000 and a connection that ended at 4000
                // leaves the cache incomplete, and the next waiting read starts a reader at 4000.
                if (!stopped && (sourceLength < 0 || cache.length() == sourceLength)) {
                    cache.complete();
                }
            }
        } catch (Throwable e) {
            // Catches any Throwable so the failure reaches the reading threads instead of ending
            // this thread silently.
            readError = e;
        } finally {
            try {
                source.close();
            } catch (Throwable ignored) {
                // the connection is dropped anyway
            }
            // Wakes waiting readers one last time so they see completion, the error or the partial
            // data.
            notifyData(offset, sourceLength);
        }
    }

    private void notifyData(long cached, long sourceLength) {
        // Example: 2500 of 10000 bytes cached gives 25; with an unknown length the percent stays
        // as it is.
        int newPercent = sourceLength > 0 ? (int) (cached * 100 / sourceLength) : percent;
        if (newPercent != percent) {
            percent = newPercent;
            onPercentChanged(newPercent);
        }
        synchronized (dataLock) {
            dataLock.notifyAll();
        }
    }
}

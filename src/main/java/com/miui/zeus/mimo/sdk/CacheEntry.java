package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The clients of one url on the proxy: they share one {@link ProxyResponseWriter}, made for the first
 * and shut down when the last one leaves, and its progress goes to every listener.
 */
public class CacheEntry {
    private final String url;
    private final CacheConfig config;
    private final String ext;
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The single listener handed to the writer. It fans progress out to the current listeners,
     * which may change while a download runs.
     */
    private final CacheListener progress = new CacheListener() {
        @Override
        public void onPercentChanged(File cacheFile, String url, int percent) {
            for (CacheListener listener : listeners) {
                listener.onPercentChanged(cacheFile, url, percent);
            }
        }
    };
    private ProxyResponseWriter writer;
    private int clients;

    public CacheEntry(String url, CacheConfig config) {
        this(url, config, "");
    }

    /**
     * @param ext appended to the cache file's name
     */
    public CacheEntry(String url, CacheConfig config, String ext) {
        this.url = Preconditions.checkNotNull(url);
        this.config = Preconditions.checkNotNull(config);
        this.ext = ext;
    }

    /**
     * The number of clients being served.
     */
    public synchronized int getClientsCount() {
        return clients;
    }

    /**
     * Every client of the url writes through the same writer. The finally block releases the
     * client's place even when the response fails.
     */
    public void serve(HttpRequest request, Socket socket) throws ProxyCacheException, IOException {
        ProxyResponseWriter current = startServing();
        try {
            current.writeResponse(request, socket);
        } finally {
            finishServing();
        }
    }

    /**
     * Only the first client creates the writer. Synchronized, so two clients never build two
     * writers for one url.
     */
    private synchronized ProxyResponseWriter startServing() throws ProxyCacheException {
        if (writer == null) {
            ProxyCacheFile source = new ProxyCacheFile(url, config.recordStore, config.headerInjector);
            writer = new ProxyResponseWriter(source, new SourceInfo(cacheFile(url), config.sizeLimiter));
            writer.setProgressListener(progress);
        }
        clients++;
        return writer;
    }

    private synchronized void finishServing() {
        // Below one client, the writer is shut down and dropped, so the next client starts a fresh
        // one. The count can already be zero here if close() ran meanwhile.
        if (--clients <= 0 && writer != null) {
            writer.shutdown();
            writer = null;
        }
    }

    public void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops serving and forgets the listeners.
     */
    public synchronized void close() {
        listeners.clear();
        if (writer != null) {
            writer.shutdown();
            writer = null;
        }
        // Resets the count, so the next serve starts again from one client.
        clients = 0;
    }

    /**
     * Stops serving and deletes the cache file of the url.
     */
    public void evict(String url) {
        close();
        cacheFile(url).delete();
    }

    private File cacheFile(String url) {
        // The generated name with ext appended. With the default empty ext, the name is used as it
        // is.
        return new File(config.cacheDirectory, config.fileNameGenerator.generate(url) + ext);
    }
}

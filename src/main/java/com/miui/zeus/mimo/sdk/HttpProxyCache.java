/*
 * Runs a local HTTP proxy in front of remote URLs, backed by files in a cache directory. The
 * constructor opens a server socket on a system-chosen port, starts a thread that accepts
 * connections, and waits until that thread is running. Each accepted socket goes to an 8-thread
 * pool, where processSocket answers pings directly and passes other requests to a per-URL
 * CacheEntry. getProxyUrl chooses between a cached file URI, a proxy URL and the original URL. The
 * cacheEntries map, guarded by lock, is the state shared by listener calls, request threads and
 * shutdown.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.Uri;

import mimo_1011.text.codec.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCache {
    /**
     * Runs StartupTask, which loops on accept; shutdown interrupts it.
     */
    private final Thread serverThread;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService threadPool;
    private final Map<String, CacheEntry> cacheEntries;
    /**
     * Built after the server thread is running and given the same port as the server socket;
     * isProxyAlive and processSocket both go through it.
     */
    private final ProxyChecker pingChecker;
    /**
     * Guards get-then-put and iteration on cacheEntries. Java monitors are re-entrant, so methods
     * already holding it can call getOrCreateEntry, which takes it again.
     */
    private final Object lock;
    private final CacheConfig config;
    /**
     * Set once in the static block; it is the host value passed to every proxy URL format.
     */
    private static final String proxyHost;

    public final class SocketHandler implements Runnable {
        private final Socket socket;

        public SocketHandler(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            processSocket(this.socket);
        }
    }

    /**
     * Counts the latch down before blocking in accept, so the constructor continues as soon as
     * this thread runs; connections arriving before accept is reached wait in the socket backlog.
     */
    public final class StartupTask implements Runnable {
        private final CountDownLatch readyLatch;

        public StartupTask(CountDownLatch latch) {
            readyLatch = latch;
        }

        @Override
        public void run() {
            readyLatch.countDown();
            acceptConnections();
        }
    }

    /**
     * Loops until the thread is interrupted or accept throws. An interrupt alone does not wake a
     * blocked accept, but shutdown also closes the server socket, which makes accept throw and
     * ends the loop.
     */
    private void acceptConnections() {
        try {
            Socket socket;
            while (!Thread.currentThread().isInterrupted()) {
                socket = serverSocket.accept();

                // submit the task to the executor
                threadPool.submit(new SocketHandler(socket));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the Builder defaults: the default directory, a 512 MiB size limit, and the default name
     * generator and header provider.
     */
    public HttpProxyCache(Context context) {
        this(new Builder(context).createConfig());
    }

    private HttpProxyCache(CacheConfig cacheConfig) {
        this.lock = new Object();
        this.threadPool = Executors.newFixedThreadPool(8);
        this.cacheEntries = new ConcurrentHashMap<>();
        this.config = Preconditions.checkNotNull(cacheConfig);

        try {
            InetAddress address = InetAddress.getByName(StringDecoder.decode(new byte[]{}, ""));

            // Port 0 lets the system pick a free port, and 8 is the backlog of pending
            // connections; the chosen port is read back for registration, proxy URLs and pings.
            serverSocket = new ServerSocket(0, 8, address);
            port = serverSocket.getLocalPort();

            ProxyRegistry.register(StringDecoder.decode(new byte[]{}, ""), port);
            // The latch makes the constructor wait until the accept thread has actually started.
            CountDownLatch startSignal = new CountDownLatch(1);
            serverThread = new Thread(new StartupTask(startSignal));

            serverThread.start();
            startSignal.await();

            pingChecker = new ProxyChecker(StringDecoder.decode(new byte[]{}, ""), port);

        } catch (IOException | InterruptedException e) {
            // On failure the pool is shut down so it does not stay open for a proxy that was never
            // built, and the error is rethrown as an unchecked exception.
            threadPool.shutdown();

            throw new IllegalStateException(
                    StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    private String buildProxyUrl(String sourceUrl) {
        // Locale.US keeps the formatting independent of the device locale; the source URL is
        // url-encoded before it goes into the result.
        return String.format(Locale.US, StringDecoder.decode(new byte[]{}, ""), proxyHost, port, CodecUtils.urlEncode(sourceUrl));
    }

    public String getProxyUrl(String sourceUrl) {
        return getProxyUrlOrSource(sourceUrl, true);
    }

    /**
     * True only if the file named by the configured name generator already exists in the cache
     * directory; a null url is rejected first.
     */
    public boolean isCached(String url) {
        Preconditions.checkNotNull(url, StringDecoder.decode(new byte[]{}, ""));
        return getCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return new File(config.cacheDirectory, config.fileNameGenerator.generate(url));
    }

    private void closeQuietly(Socket socket) {
        closeSocket(socket);
    }

    private void closeSocket(Socket socket) {
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when there is no checker, otherwise whatever tryPing(3, 70) reports; on false,
     * getProxyUrlOrSource falls back to the source URL.
     */
    public boolean isProxyAlive() {
        if (pingChecker == null) {
            return false;
        }

        return this.pingChecker.tryPing(3, 70);
    }

    /**
     * Entries are closed first, then the record store is released, then the accept loop is stopped
     * by an interrupt plus closing the socket. The pool's shutdown lets tasks already running
     * finish but accepts no new ones, and close errors are ignored.
     */
    public void shutdown() {
        clearAllEntries();
        this.config.recordStore.releaseStore();
        this.serverThread.interrupt();
        this.threadPool.shutdown();
        try {
            if (!this.serverSocket.isClosed()) {
                this.serverSocket.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sums the client counts of all entries under lock, so the total comes from one consistent set
     * of entries.
     */
    private int getClientsCount() {
        int count = 0;
        synchronized (this.lock) {
            for (CacheEntry entry : this.cacheEntries.values()) {
                count += entry.getClientsCount();
            }
        }
        return count;
    }

    /**
     * Handles one request per connection and always closes the socket in finally. Errors are
     * swallowed, so a failing request only ends its own connection.
     */
    private void processSocket(Socket socket) {
        try {
            HttpRequest request = HttpRequest.parse(socket.getInputStream());
            String decodedUrl = CodecUtils.urlDecode(request.uri);

            // Ping requests are answered here and never create a cache entry.
            if (this.pingChecker.isPingRequest(decodedUrl)) {
                this.pingChecker.writePingResponse(socket);
                return;
            }

            // The decoded request URI is the map key, so requests for the same URI share one
            // entry.
            CacheEntry entry = getOrCreateEntry(decodedUrl);
            entry.serve(request, socket);

        } catch (Exception e) {

        } finally {
            closeQuietly(socket);
        }
    }

    /**
     * Closes each entry and then clears the map while holding lock, so getOrCreateEntry cannot add
     * an entry partway through.
     */
    private void clearAllEntries() {
        synchronized (this.lock) {
            Iterator<CacheEntry> it = this.cacheEntries.values().iterator();

            while (it.hasNext()) {
                it.next().close();
            }
            this.cacheEntries.clear();
        }
    }

    /**
     * Creates the entry if it is absent, so a listener can be registered before any request for
     * the URL arrives.
     */
    public void registerListener(CacheListener listener, String url) {
        Preconditions.checkNotNullAll(listener, url);
        synchronized (this.lock) {
            getOrCreateEntry(url).addListener(listener);
        }
    }

    /**
     * Looks up through getOrCreateEntry, so an entry for url exists afterwards even if there was
     * none before.
     */
    public void unregisterListener(CacheListener listener, String url) {
        Preconditions.checkNotNullAll(listener, url);
        synchronized (this.lock) {
            getOrCreateEntry(url).removeListener(listener);
        }
    }

    /**
     * Passes the file to the size limiter's clean and ignores any failure, so returning a cached
     * file URI never fails because of cleanup.
     */
    private void touchCacheFile(File file) {
        try {
            this.config.sizeLimiter.clean(file);
        } catch (Exception e) {
        }
    }

    /**
     * Reads without the lock, which ConcurrentHashMap permits. The entry is told to evict but
     * stays in the map, and an unknown url does nothing.
     */
    public void removeEntry(String url) {
        CacheEntry entry = this.cacheEntries.get(url);
        if (entry != null) {
            entry.evict(url);
        }
    }

    /**
     * Same as registerListener, except that a newly created entry also receives ext.
     */
    public void registerListenerWithExt(CacheListener listener, String url, String ext) {
        Preconditions.checkNotNullAll(listener, url);
        synchronized (this.lock) {
            getOrCreateEntryWithExt(url, ext).addListener(listener);
        }
    }

    public String getProxyUrlOrSource(String sourceUrl, boolean allowCachedFileUri) {
        // this logic, you check a cache has data associated with the url
        if (allowCachedFileUri && isCached(sourceUrl)) {
            // A cached file is returned as a file URI and the proxy is bypassed; the size limiter
            // runs on the file first.
            File cacheFile = getCacheFile(sourceUrl);
            touchCacheFile(cacheFile);
            return Uri.fromFile(cacheFile).toString();
        }

        // Otherwise the proxy URL is returned only if a ping succeeds, and the original URL if it
        // does not.
        if (isProxyAlive()) {
            return buildProxyUrl(sourceUrl);
        } else {
            return sourceUrl;
        }
    }

    /**
     * Removes the listener from every existing entry; unlike unregisterListener, it creates no
     * entry.
     */
    public void unregisterAllListeners(CacheListener listener) {
        Preconditions.checkNotNull(listener);
        synchronized (this.lock) {
            for (CacheEntry entry : this.cacheEntries.values()) {
                entry.removeListener(listener);
            }
        }
    }

    /**
     * Get-then-put runs under lock, so two threads asking for the same url receive the same entry.
     */
    public CacheEntry getOrCreateEntry(String url) {
        CacheEntry entry;
        synchronized (this.lock) {
            entry = this.cacheEntries.get(url);
            if (entry == null) {
                entry = new CacheEntry(url, this.config);
                this.cacheEntries.put(url, entry);
            }
        }
        return entry;
    }

    /**
     * ext applies only when the entry is created; an existing entry for url is returned unchanged.
     */
    private CacheEntry getOrCreateEntryWithExt(String url, String ext) {
        CacheEntry entry;
        synchronized (lock) {
            entry = cacheEntries.get(url);
            if (entry == null) {
                entry = new CacheEntry(url, this.config, ext);
                cacheEntries.put(url, entry);
            }
        }
        return entry;
    }

    /**
     * Collects the five parts of a CacheConfig. The object setters reject null via Preconditions,
     * and every setter returns the builder for chaining.
     */
    public static final class Builder {
        /**
         * 512 MiB, that is 512 × 1024 × 1024 bytes.
         */
        private static final long DEFAULT_CACHE_SIZE = 536870912L;
        private RecordStore recordStore;
        private File cacheDirectory;
        private FileCleaner sizeLimiter;
        private FileNameGenerator fileNameGenerator;
        private HeaderProvider headerInjector;

        public Builder(Context context) {
            // recordStore
            recordStore = StorageFactory.create(context);
            // cacheDirectory
            cacheDirectory = SdkFileUtils.getDefaultDir(context);
            // sizeLimiter
            sizeLimiter = new MaxSizeCacheStrategy(DEFAULT_CACHE_SIZE);
            // fileNameGenerator
            fileNameGenerator = new FileNameResolver();
            // headerInjector
            headerInjector = new DefaultHeaderProvider();
        }

        private CacheConfig createConfig() {
            return new CacheConfig(this.cacheDirectory, this.fileNameGenerator, this.sizeLimiter, this.recordStore, this.headerInjector);
        }

        public HttpProxyCache build() {
            CacheConfig config = createConfig();
            return new HttpProxyCache(config);
        }

        public Builder setCacheDirectory(File cacheDirectory) {
            this.cacheDirectory = Preconditions.checkNotNull(cacheDirectory);
            return this;
        }

        public Builder setSizeLimiter(FileCleaner sizeLimiter) {
            this.sizeLimiter = Preconditions.checkNotNull(sizeLimiter);
            return this;
        }

        public Builder setFileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = Preconditions.checkNotNull(fileNameGenerator);
            return this;
        }

        public Builder setHeaderInjector(HeaderProvider headerInjector) {
            this.headerInjector = Preconditions.checkNotNull(headerInjector);
            return this;
        }

        /**
         * Replaces any earlier size limiter; whichever of setSizeLimiter, setMaxFileCount or
         * setSizeLimitBytes is called last wins.
         */
        public Builder setMaxFileCount(int maxCount) {
            this.sizeLimiter = new MaxCountCacheStrategy(maxCount);
            return this;
        }

        public Builder setSizeLimitBytes(long limitBytes) {
            this.sizeLimiter = new MaxSizeCacheStrategy(limitBytes);
            return this;
        }
    }

    static {
        // Runs once when the class loads, before any instance formats a proxy URL.
        proxyHost = StringDecoder.decode(new byte[]{}, "");
    }
}

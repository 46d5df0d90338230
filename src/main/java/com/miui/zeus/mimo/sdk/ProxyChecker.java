/*
 * Checks that a proxy at host and port answers a fixed ping request with a fixed body, and writes
 * that answer on the serving side. tryPing runs ping() on a single background thread and doubles
 * the wait after each failed attempt. ping() fetches the URL built from host, port and
 * PING_REQUEST through ProxyCacheFile and compares the bytes read with PING_BODY. On the serving
 * side, isPingRequest recognises the request line and writePingResponse sends the answer.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mimo_1011.text.codec.StringDecoder;

public class ProxyChecker {

    private static final String PING_REQUEST = StringDecoder.decode(new byte[]{}, "");

    private static final String PING_BODY = StringDecoder.decode(new byte[]{}, "");

    private final String host;
    private final int port;
    /**
     * One worker thread, shared by every attempt of every tryPing call.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public class PingCallable implements Callable<Boolean> {
        private PingCallable() {
        }

        @Override
        public Boolean call() throws Exception {
            return ping();
        }
    }

    public ProxyChecker(String targetHost, int targetPort) {
        host = Preconditions.checkNotNull(targetHost);
        port = targetPort;
    }

    private String buildUrl() {
        return String.format(Locale.US, StringDecoder.decode(new byte[]{}, ""), this.host, this.port, PING_REQUEST);
    }

    /**
     * Opens the source at offset 0 and reads one buffer the length of PING_BODY. Any exception or
     * mismatched bytes give false, and the source is closed either way.
     */
    private boolean ping() throws ProxyCacheException {
        String pingUrl = this.buildUrl();
        ProxyCacheFile source = new ProxyCacheFile(pingUrl);
        try {
            byte[] expectedResponse = PING_BODY.getBytes();
            source.open(0L);
            byte[] bytes = new byte[expectedResponse.length];
            source.read(bytes);
            return Arrays.equals(expectedResponse, bytes);
        } catch (Exception e) {
            return false;
        } finally {
            source.close();
        }
    }

    private List<Proxy> findProxies() {
        try {
            return ProxySelector.getDefault().select(new URI(this.buildUrl()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The match is exact and case-sensitive, and null gives false.
     */
    public boolean isPingRequest(String line) {
        return PING_REQUEST.equals(line);
    }

    /**
     * For example, maxAttempts 3 and soTimeout 100 wait up to 100, 200 and then 400 ms. A timeout,
     * an exception or a false result moves on to the next attempt.
     */
    public boolean tryPing(int maxAttempts, int soTimeout) {
        Preconditions.checkArgument(maxAttempts >= 1);
        Preconditions.checkArgument(soTimeout > 0);

        final int backoffFactor = 2;
        int timeout = soTimeout;
        int i = 0;
        while (i < maxAttempts) {
            try {
                Future<Boolean> pingTask = this.executor.submit(new PingCallable());
                if (pingTask.get(timeout, TimeUnit.MILLISECONDS)) {
                    return true;
                }
            } catch (Exception e) {
            }
            i++;
            timeout = timeout * backoffFactor;
        }
        return false;
    }

    /**
     * Writes the decoded header, then PING_BODY, both in the platform default charset. The
     * socket's stream is neither flushed nor closed here.
     */
    public void writePingResponse(Socket outputSocket) throws IOException {
        OutputStream out = outputSocket.getOutputStream();
        out.write(StringDecoder.decode(new byte[]{}, "").getBytes());
        out.write(PING_BODY.getBytes());
    }
}

/*
 * Serves a remote URL as a readable byte source for a caching layer. A Record of url, length and
 * MIME type is loaded from the RecordStore, or created with unknown values. getLength or
 * getMimeType fill it lazily through a short probe request. open refreshes it when it starts a
 * ranged request, whose stream read then consumes until close disconnects. Each successful probe
 * or open saves the new Record back to the store.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import mimo_1011.text.codec.StringDecoder;

public class ProxyCacheFile implements CacheSource {

    private static final int MAX_REDIRECTS = 5;

    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private static final int SOCKET_TIMEOUT = 20 * 1000;

    private static final int READ_TIMEOUT = 30 * 1000;

    private final RecordStore sourceStorage;

    private HttpURLConnection connection;

    private InputStream responseStream;

    private Record sourceInfo;

    private final HeaderProvider headerProvider; // HTTP 请求的头管理
    /**
     * Copies only the record, store and header provider; the connection and stream start null, so
     * the copy must be opened before read.
     */
    public ProxyCacheFile(ProxyCacheFile source) {
        this.sourceInfo = source.sourceInfo;
        this.sourceStorage = source.sourceStorage;
        this.headerProvider = source.headerProvider;
    }

    public ProxyCacheFile(String url) {
        this(url, StorageFactory.create());
    }

    public ProxyCacheFile(String url, RecordStore sourceStorage) {
        this(url, sourceStorage, new DefaultHeaderProvider());
    }

    public ProxyCacheFile(String url, RecordStore sourceStorage, HeaderProvider headerProvider) {
        this.sourceStorage = Preconditions.checkNotNull(sourceStorage);
        this.headerProvider = Preconditions.checkNotNull(headerProvider);
        Record record = sourceStorage.findRecord(url);
        // Integer.MIN_VALUE marks the length as not yet fetched, and the MIME type is guessed from
        // the URL alone.
        this.sourceInfo = record != null ? record : new Record(url, Integer.MIN_VALUE, CodecUtils.getMimeType(url));
    }

    private void applyHeaders(HttpURLConnection connection, String url) {
        for (Map.Entry<String, String> header : headerProvider.getHeaders(url).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    private long fetchContentLength(HttpURLConnection urlConnection) {
        String contentLength = urlConnection.getHeaderField(StringDecoder.decode(new byte[]{}, ""));
        // A missing header yields -1; a non-numeric value throws NumberFormatException.
        return contentLength == null ? -1 : Long.parseLong(contentLength);
    }

    private void fetchSourceInfo() throws ProxyCacheException {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            // Probes from offset 0 with a 10-second connect and read timeout, opening the body
            // stream and closing it unread; a too-many-redirects ProxyCacheException is not caught
            // here and reaches the caller.
            connection = openConnection(0, 10000, null);
            long length = fetchContentLength(connection);
            String mimeType = connection.getContentType();
            inputStream = connection.getInputStream();
            this.sourceInfo = new Record(sourceInfo.url, length, mimeType);
            this.sourceStorage.saveRecord(sourceInfo.url, sourceInfo);
        } catch (IOException e) {
            // on network failure the known source info stays unchanged
        } finally {
            IoUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public synchronized String getMimeType() throws ProxyCacheException {
        // A null or empty MIME type triggers a probe on every call until one returns a content
        // type.
        if (TextUtils.isEmpty(sourceInfo.mimeType)) {
            fetchSourceInfo();
        }
        return sourceInfo.mimeType;
    }

    @Override
    public synchronized long getLength() throws ProxyCacheException {
        // A failed probe leaves the sentinel, so the next call probes again; a successful one
        // stores the header value or -1, which is not refetched.
        if (sourceInfo.length == Integer.MIN_VALUE) {
            fetchSourceInfo();
        }
        return sourceInfo.length;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        try {
            connection = openConnection(offset, -1, null);
            String mime = connection.getContentType();
            responseStream = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
            // The length depends on the response code (see resolveContentLength) and replaces the
            // stored record together with this response's MIME type.
            long length = resolveContentLength(connection, offset, connection.getResponseCode());
            this.sourceInfo = new Record(sourceInfo.url, length, mime);
            this.sourceStorage.saveRecord(sourceInfo.url, sourceInfo);
        } catch (Exception e) {
            // Every failure, including too many redirects, is rethrown wrapped with the URL and
            // offset.
            throw new ProxyCacheException(StringDecoder.decode(new byte[]{}, "") + sourceInfo.url + StringDecoder.decode(new byte[]{}, "") + offset, e);
        }
    }

    private long resolveContentLength(HttpURLConnection connection, long offset, int responseCode) throws IOException {
        long length = fetchContentLength(connection);
        // A 200 response gives the full length directly; a 206 gives only the remaining bytes, so
        // the offset is added back, e.g. offset 1000 with 4000 remaining gives 5000; any other
        // code keeps the previously known length.
        return responseCode == HttpURLConnection.HTTP_OK ? length
                : responseCode == HttpURLConnection.HTTP_PARTIAL ? length + offset : sourceInfo.length;
    }

    @Override
    public void close() throws ProxyCacheException {
        try {
            // Does nothing if open was never called; a disconnect failure is rethrown unchecked
            // rather than as ProxyCacheException.
            if (connection != null)
                connection.disconnect();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        // read requires a prior successful open; at end of stream it returns -1 from the
        // underlying InputStream.
        if (responseStream == null) {
            throw new ProxyCacheException(StringDecoder.decode(new byte[]{}, "") + sourceInfo.url + StringDecoder.decode(new byte[]{}, ""));
        }
        try {
            return responseStream.read(buffer, 0, buffer.length);
        } catch (Exception e) {
            throw new ProxyCacheException(StringDecoder.decode(new byte[]{}, "") + sourceInfo.url, e);
        }
    }

    public String getUrl() {
        return sourceInfo.url;
    }

    private HttpURLConnection openConnection(long offset, int timeout, String method) throws IOException, ProxyCacheException {
        HttpURLConnection connection;
        boolean redirected;
        int redirectCount = 0;
        String url = sourceInfo.url;
        do {
            connection = (HttpURLConnection) new URL(url).openConnection();
            applyHeaders(connection, url);
            // The range header is set only for a positive offset, and it is reapplied with the
            // provider's headers for the current URL on every redirect hop.
            if (offset > 0) {
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + offset + StringDecoder.decode(new byte[]{}, ""));
            }
            // A positive timeout sets both the connect and read timeouts; otherwise 15 s connect
            // and 30 s read are used.
            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            } else {
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
            }
            // A null method keeps HttpURLConnection's default, GET.
            if (method != null) {
                connection.setRequestMethod(method);
            }
            int code = connection.getResponseCode();
            // Only 301, 302 and 303 are followed, and each hop's connection is disconnected before
            // the next URL is opened.
            redirected = code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP || code == HttpURLConnection.HTTP_SEE_OTHER;
            if (redirected) {
                url = connection.getHeaderField(StringDecoder.decode(new byte[]{}, ""));
                redirectCount++;
                connection.disconnect();
            }
            // The count is checked after incrementing, so up to five redirects are followed and
            // the sixth throws.
            if (redirectCount > MAX_REDIRECTS) {
                throw new ProxyCacheException(StringDecoder.decode(new byte[]{}, "") + redirectCount);
            }
        } while (redirected);
        // The returned connection is still open, and the caller must disconnect it.
        return connection;
    }
}

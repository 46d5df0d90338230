/*
 * Holds proxied content in an in-memory byte array that grows by copying on each append, and
 * serves reads from any offset within it. complete only sets a flag that isCompleted reports, and
 * close does nothing. The fields are volatile so a reading thread sees the array written by the
 * latest append.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import mimo_1011.strings.decoder.StringDecoder;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

public class ByteArrayProxySource implements ProxySource {

    private volatile byte[] data;
    private volatile boolean completed;

    public ByteArrayProxySource() {
        this(new byte[0]);
    }

    public ByteArrayProxySource(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        // An offset at or past the end returns -1 to signal end of data.
        if (offset >= data.length) {
            return -1;
        }

        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + offset);
        }
        // Copies at most length bytes into buffer starting at index 0; near the end fewer are
        // returned, for example 10 bytes of data, offset 8, length 5 gives 2.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        //noinspection ResultOfMethodCallIgnored
        inputStream.skip(offset);
        return inputStream.read(buffer, 0, length);
    }

    @Override
    public void append(byte[] newData, int length) throws ProxyCacheException {
        Preconditions.checkNotNull(data);
        Preconditions.checkArgument(length >= 0 && length <= newData.length);
        // Each append allocates an array of old size plus length and copies both parts, so the
        // cost grows with the total size.
        byte[] appendedData = Arrays.copyOf(data, data.length + length);
        System.arraycopy(newData, 0, appendedData, data.length, length);
        data = appendedData;
    }

    @Override
    public void complete() {
        completed = true;
    }

    @Override
    public long length() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public void close() throws ProxyCacheException {
        // no op
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }
}

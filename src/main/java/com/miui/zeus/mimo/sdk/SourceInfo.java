/*
 * File-backed ProxySource. All methods that touch the file are synchronized on the instance, so a
 * seek and its read or write from one thread do not interleave with another's. An existing cache
 * file is taken as complete and opened read-only; otherwise a new temporary file in the same
 * folder is opened read-write.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The cache file of a video. Until it is complete the data goes to a temporary file beside it,
 * which {@link #complete()} renames to the cache file.
 */
public class SourceInfo implements ProxySource {
    /**
     * The file that holds the data now.
     */
    public File file;
    private final File cacheFile;
    private final FileCleaner cleaner;
    /**
     * One open handle for the whole lifetime; it stays open on the same file after complete
     * renames it.
     */
    private final RandomAccessFile data;
    /**
     * Volatile because isCompleted reads it without the lock.
     */
    private volatile boolean completed;

    public SourceInfo(File cacheFile, FileCleaner cleaner) throws ProxyCacheException {
        this.cacheFile = cacheFile;
        this.cleaner = cleaner;
        completed = cacheFile.exists();
        try {
            // The folder must exist before createTempFile can create a file in it.
            FileUtils.ensureDirectory(cacheFile.getParentFile());
            // The cache file's name is the temporary file's prefix; File.createTempFile rejects
            // prefixes shorter than three characters, and a null suffix gives ".tmp".
            file = completed ? cacheFile : File.createTempFile(cacheFile.getName(), null, cacheFile.getParentFile());
            data = new RandomAccessFile(file, completed ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException(String.valueOf(cacheFile), e);
        }
    }

    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            // read returns -1 when offset is at or past the end of the data written so far.
            data.seek(offset);
            return data.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException(String.valueOf(file), e);
        }
    }

    @Override
    public synchronized void append(byte[] bytes, int length) throws ProxyCacheException {
        try {
            // Always writes at the end, whatever position an earlier read left.
            data.seek(data.length());
            data.write(bytes, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException(String.valueOf(file), e);
        }
    }

    @Override
    public synchronized void complete() throws ProxyCacheException {
        // A second call returns without renaming again.
        if (completed) {
            return;
        }
        // On a failed rename the instance keeps the temporary file and stays incomplete.
        if (!file.renameTo(cacheFile)) {
            throw new ProxyCacheException(String.valueOf(cacheFile));
        }
        // Later error messages and close use the final file.
        file = cacheFile;
        completed = true;
    }

    @Override
    public synchronized long length() throws ProxyCacheException {
        try {
            return data.length();
        } catch (IOException e) {
            throw new ProxyCacheException(String.valueOf(file), e);
        }
    }

    /**
     * Closes the file; a complete one is handed to the cleaner, an incomplete one deleted.
     */
    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            // Closed first, so the cleaner or the delete acts on a closed file.
            data.close();
            if (completed) {
                cleaner.clean(file);
            } else {
                // The partial data is dropped, so the next session starts from an empty file.
                file.delete();
            }
        } catch (IOException e) {
            throw new ProxyCacheException(String.valueOf(file), e);
        }
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }
}

/*
 * Wraps a DiskLruCache that keeps one file per entry, so callers can obtain a path, write a file
 * there, and then commit or abort it under a string key. Keys are hashed with DigestUtils.hashText
 * before they reach the cache, while the map of pending editors uses the caller's raw key. The
 * required order is: startEdit, write to the returned path, then commitEdit with the outcome.
 * Afterwards getCommittedPath returns the stored file's path.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.strings.codec.StringDecoder;

public class DiskCache implements CacheStorage {

    public static final String TAG = StringDecoder.decode(new byte[] {}, "");

    private DiskLruCache cache;
    private ConcurrentHashMap<String, DiskLruCache.Editor> editors;
    private String basePath;

    private DiskCache() {
        this.editors = new ConcurrentHashMap<>();
    }

    /**
     * Returns null instead of throwing when the cache cannot be opened. App version 1 and one
     * value per entry mean every file sits at index 0.
     */
    public static DiskCache open(String basePath, long diskCacheSize) {
        try {
            DiskCache diskCache = new DiskCache();
            diskCache.basePath = basePath;
            diskCache.cache = DiskLruCache.open(new File(basePath), 1, 1, diskCacheSize);
            return diskCache;
        } catch (Exception e) {
            return null;
        }
    }

    private String hashKey(String key) {
        return DigestUtils.hashText(key);
    }

    // 同一 key 同时只保留一个 Editor，需通过 commitEdit 提交或放弃
    @Override
    public String startEdit(String key) {
        try {
            if (this.cache == null) {
                return null;
            }
            DiskLruCache.Editor editor = this.cache.edit(this.hashKey(key));
            // putIfAbsent makes a second startEdit for a key already being edited return null. On
            // null the caller has no path and must not write.
            if (editor != null && this.editors.putIfAbsent(key, editor) == null) {
                return editor.getPath(0);
            }
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[] {}, ""), e);
        }
        return null;
    }

    @Override
    public String getCommittedPath(String key) {
        String result = null;
        try {
            if (this.cache == null) {
                return null;
            }
            // Null when the key was never committed. The snapshot is closed right after its path
            // is read, and flush then writes the journal.
            DiskLruCache.Snapshot snapshot = cache.get(this.hashKey(key));
            if (snapshot != null) {
                result = snapshot.getPath(0);
                snapshot.close();
                this.cache.flush();
            }
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[] {}, ""), e);
        }
        return result;
    }

    /**
     * basePath is joined without a separator, so it must end with one for the result to name a
     * file inside the cache directory.
     */
    public String getFilePath(String key) {
        return basePath + getFileName(key);
    }

    @Override
    public Result<Boolean> commitEdit(String key, boolean success) {
        // The editor is removed before commit or abort, so the key can be edited again even if
        // either call throws.
        DiskLruCache.Editor editor = this.editors.get(key);
        this.editors.remove(key);
        if (editor != null) {
            try {
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                // A missing cache reports failure even though the editor has already been
                // committed or aborted at this point.
                if (this.cache == null) {
                    return Result.failure(
                            DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE,
                            StringDecoder.decode(new byte[] {}, ""));
                } else {
                    this.cache.flush();
                }
            } catch (Exception e) {
                return Result.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE,
                        StringDecoder.decode(new byte[] {}, "") + e.getMessage());
            }
        }
        // Also reached when no editor was pending for the key, so a duplicate or stray commit
        // counts as success.
        return Result.success(true);
    }

    @Override
    public String getFileName(String key) {
        // The cache file name is the hashed key followed by a fixed decoded suffix, matching what
        // getFilePath appends to basePath.
        return hashKey(key) + StringDecoder.decode(new byte[] {}, "");
    }
}

/*
 * Keeps a process-wide, insertion-ordered list of ad infos keyed by string, so one part of the SDK
 * can store an ad and another can fetch it with the same key. put replaces any entry for the key
 * and then trims the list. get and put both rely on indexOf's linear scan, which returns the first
 * match.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdInfoCache {
    public static List<CacheEntry> entries = new CopyOnWriteArrayList<>();

    /**
     * A null info acts as a delete, because the old entry is removed and nothing is added. Putting
     * an existing key again moves it to the end, so it becomes the newest entry.
     */
    public static void put(String key, BaseAdInfo baseAdInfo) {
        int index = indexOf(key);
        if (index >= 0) {
            entries.remove(index);
        }
        if (baseAdInfo != null) {
            entries.add(new CacheEntry(key, baseAdInfo));
        }
        // keeps the cache bounded by dropping the oldest entries
        if (entries.size() >= 20) {
            // Example: adding the 20th entry keeps indices 10 to 19. The list drops back to 10
            // entries, and the next trim comes after ten more new keys.
            entries = new CopyOnWriteArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public static BaseAdInfo get(String key) {
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        return entries.get(index).getInfo();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null key is stored and found like any other
     * key.
     */
    private static int indexOf(String key) {
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry cacheEntry = entries.get(i);
            if (cacheEntry != null && TextUtils.equals(cacheEntry.key, key)) {
                return i;
            }
        }
        return -1;
    }

    public static class CacheEntry {
        public String key;
        public BaseAdInfo info;

        public CacheEntry(String key, BaseAdInfo baseAdInfo) {
            this.key = key;
            this.info = baseAdInfo;
        }

        public String getKey() {
            return key;
        }

        public BaseAdInfo getInfo() {
            return info;
        }
    }
}

/*
 * Makes either a SQLite-backed RecordStore for a Context, or one that keeps nothing.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

/**
 * Makes the proxy's {@link RecordStore}.
 */
public class StorageFactory {

    public static RecordStore create(Context context) {
        return new SqliteRecordStore(context);
    }

    /**
     * A store that keeps nothing.
     */
    public static RecordStore create() {
        // findRecord always returns null and saveRecord drops its record, so every lookup misses.
        return new RecordStore() {
            @Override
            public Record findRecord(String url) {
                return null;
            }

            @Override
            public void saveRecord(String url, Record record) {
            }

            @Override
            public void releaseStore() {
            }
        };
    }
}

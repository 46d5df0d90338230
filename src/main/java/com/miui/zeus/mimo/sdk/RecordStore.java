package com.miui.zeus.mimo.sdk;

/**
 * Keeps a {@link Record} per url.
 */
public interface RecordStore {

    Record findRecord(String url);

    /**
     * StorageFactory.create() gives a store where this keeps nothing.
     */
    void saveRecord(String url, Record record);

    void releaseStore();
}

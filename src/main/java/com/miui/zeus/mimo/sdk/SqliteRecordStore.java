/*
 * Keeps records of a URL, a length and a MIME type in one SQLite table behind the RecordStore
 * interface. saveRecord first calls findRecord, then updates the rows matched with the URL as
 * selection argument, or inserts a new row when none exists. The schema is version 1 and is
 * created in onCreate; onUpgrade throws, so raising the version without changing it breaks
 * opening. releaseStore closes the helper.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mimo_1011.strings.codec.StringDecoder;

public class SqliteRecordStore extends SQLiteOpenHelper implements RecordStore {
    private static final String tableName = StringDecoder.decode(new byte[]{}, "");
    private static final String idColumn = StringDecoder.decode(new byte[]{}, "");
    private static final String urlColumn = StringDecoder.decode(new byte[]{}, "");
    private static final String lengthColumn = StringDecoder.decode(new byte[]{}, "");
    private static final String mimeTypeColumn = StringDecoder.decode(new byte[]{}, "");
    private static final String createTableSql = StringDecoder.decode(new byte[]{}, "");
    /**
     * readRecord finds columns by name, so order here does not matter, but the projection must
     * include the URL, length and MIME columns.
     */
    private static final String[] columns = {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, "")
    };

    public SqliteRecordStore(Context context) {
        // The database file is opened lazily by the first getReadableDatabase or
        // getWritableDatabase call, not here.
        super(context, StringDecoder.decode(new byte[]{}, ""), null, 1);
        Preconditions.checkNotNull(context);
    }

    @Override
    public Record findRecord(String url) {
        Preconditions.checkNotNull(url);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(tableName, columns,
                    StringDecoder.decode(new byte[]{}, ""),
                    new String[]{url}, null, null, null);
            // Only the first matching row is read; no match gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return readRecord(cursor);
            }
            return null;
        } finally {
            // Runs on every path, so the cursor is closed even when readRecord throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Preconditions.checkNotNull(db);
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of database version fails when the database is opened, because this throws.
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void saveRecord(String url, Record record) {
        Preconditions.checkNotNullAll(url, record);
        // Which of update or insert runs depends on this lookup, which opens a readable database
        // before the writable one is requested.
        boolean exists = findRecord(url) != null;
        ContentValues values = toContentValues(record);
        if (exists) {
            SQLiteDatabase db = getWritableDatabase();
            db.update(tableName, values,
                    StringDecoder.decode(new byte[]{}, ""),
                    new String[]{url});
        } else {
            SQLiteDatabase db = getWritableDatabase();
            db.insert(tableName, null, values);
        }
    }

    @Override
    public void releaseStore() {
        close();
    }

    private Record readRecord(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
        // query result.
        String url = cursor.getString(cursor.getColumnIndexOrThrow(urlColumn));
        long length = cursor.getLong(cursor.getColumnIndexOrThrow(lengthColumn));
        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(mimeTypeColumn));
        return new Record(url, length, mimeType);
    }

    private ContentValues toContentValues(Record record) {
        ContentValues values = new ContentValues();
        // These column names must match the ones readRecord reads, or a saved record will not read
        // back intact.
        values.put(urlColumn, record.url);
        values.put(lengthColumn, record.length);
        values.put(mimeTypeColumn, record.mimeType);
        return values;
    }
}

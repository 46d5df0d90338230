/*
 * Keeps entries of valueCount files each in one directory, bounded by total size and evicting the
 * least recently used first. open replays the journal to rebuild the in-memory map and the size,
 * rewrites the journal in compact form, then trims. edit hands out an Editor; its commit or abort
 * goes through completeEdit, which renames temp files into place, journals the outcome and trims
 * again. get returns a Snapshot of the committed paths and journals a READ. The entry map, the
 * size and the journal writer are shared state, guarded by the instance lock in the public
 * methods.
 */
package com.miui.zeus.mimo.sdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in one folder, least recently used first out.
 *
 * <p>Each entry has {@code valueCount} files, {@code KEY.i} once committed and {@code KEY.i.tmp} while an edit
 * writes them. A journal in the folder records every edit, commit and removal, so that committed entries survive a
 * restart. The cache deletes only its own entry files and journal, never other files of the folder.</p>
 */
public final class DiskLruCache {
    private static final String JOURNAL_FILE = "disk-lru-cache.journal";
    /**
     * The journal is written in full under this temporary name and then renamed over the real one,
     * so a failure during a rewrite leaves the previous journal whole.
     */
    private static final String JOURNAL_FILE_TMP = "disk-lru-cache.journal.tmp";
    /**
     * The header is this line, then VERSION, appVersion and valueCount, one per line; if any of
     * these four lines differs, the whole journal is ignored.
     */
    private static final String MAGIC = "disk-lru-cache";
    private static final String VERSION = "1";
    /**
     * Record lines are "CLEAN key len0 .. lenN" for a commit, "DIRTY key" for an edit begun,
     * "REMOVE key" for a deletion and "READ key" for an access that only affects recency.
     */
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Access-ordered map (third argument true): get and put move an entry to the tail, so
     * iteration runs from least to most recently used, the order trimToSize evicts in.
     */
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>(0, 0.75f, true);
    /**
     * Sum of the recorded lengths of readable entries, in bytes, which trimToSize compares with
     * maxSize.
     */
    private long size;
    /**
     * Append-mode writer on the journal, opened by rebuildJournal; null until open has reached
     * that step.
     */
    private Writer journalWriter;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        // A zero or negative size limit or value count is rejected before anything touches the
        // disk.
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException();
        }
        FileUtils.ensureDirectory(directory);
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // The order matters: the journal must be read before rebuildJournal replaces it, and
        // trimming comes last because it writes REMOVE records through the writer that
        // rebuildJournal opens.
        cache.readJournal();
        cache.rebuildJournal();
        cache.trimToSize();
        return cache;
    }

    private void readJournal() throws IOException {
        File journal = new File(directory, JOURNAL_FILE);
        if (!journal.exists()) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journal),
                StandardCharsets.UTF_8));
        try {
            if (!MAGIC.equals(reader.readLine()) || !VERSION.equals(reader.readLine())
                    || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())) {
                return; // another format: start empty, the files of that journal are not known to be ours
            }
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            IoUtils.closeQuietly(reader);
        }
        // an edit that was never committed leaves only its temporary files
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            // An entry still editing after replay had DIRTY as its last record. Its temp files are
            // deleted. If it was never committed, its clean files go too and the entry is dropped.
            // A committed entry keeps its old clean files and stays readable.
            if (entry.editing) {
                for (int i = 0; i < valueCount; i++) {
                    entry.getDirtyFile(i).delete();
                    if (!entry.readable) {
                        entry.getCleanFile(i).delete();
                    }
                }
                entry.editing = false;
                if (!entry.readable) {
                    it.remove();
                }
            }
        }
    }

    private void readJournalLine(String line) {
        // Limit -1 keeps trailing empty fields, so the CLEAN field count below sees every field;
        // for example, "CLEAN k 10 20" splits into 4 parts, which matches valueCount 2.
        String[] parts = line.split(" ", -1);
        // Lines without a key, such as an empty or cut-off last line, are skipped.
        if (parts.length < 2) {
            return;
        }
        String key = parts[1];
        Entry entry = entries.get(key); // a read moves the entry to the most recent end
        if (REMOVE.equals(parts[0])) {
            if (entry != null) {
                entries.remove(key);
                // Only readable entries were counted in size, so only they are subtracted.
                if (entry.readable) {
                    size -= entry.totalLength();
                }
            }
            return;
        }
        // READ needs nothing more, since the lookup above has already refreshed recency.
        if (READ.equals(parts[0])) {
            return;
        }
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        }
        // A second commit of the same key first takes off the old lengths so they are not counted
        // twice; for example, size 100 with the entry at 30 and new lengths 40 and 20 gives 100 -
        // 30 + 60 = 130.
        if (CLEAN.equals(parts[0]) && parts.length == 2 + valueCount) {
            if (entry.readable) {
                size -= entry.totalLength();
            }
            entry.readable = true;
            entry.editing = false;
            for (int i = 0; i < valueCount; i++) {
                entry.lengths[i] = StringUtils.parseLong(parts[2 + i], 0L);
            }
            size += entry.totalLength();
        } else if (DIRTY.equals(parts[0])) {
            // DIRTY leaves readable unchanged, so a committed entry under edit keeps its old
            // files; the cleanup after replay depends on this.
            entry.editing = true;
        }
    }

    private void rebuildJournal() throws IOException {
        // Closing flushes any buffered records before the journal file is replaced.
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, JOURNAL_FILE_TMP);
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n");
            for (Entry entry : entries.values()) {
                // Only committed entries are kept: DIRTY, READ and REMOVE history is dropped, and
                // one CLEAN line per readable entry is written in recency order, so the next
                // replay restores that order.
                if (entry.readable) {
                    writer.write(CLEAN + " " + entry.key + entry.lengthsText() + "\n");
                }
            }
        } finally {
            writer.close();
        }
        File journal = new File(directory, JOURNAL_FILE);
        // If the rename fails, open throws and the old journal stays in place.
        if (!tmp.renameTo(journal)) {
            throw new IOException(journal.getPath());
        }
        // Append mode: new records follow the header and the CLEAN lines just written.
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journal, true),
                StandardCharsets.UTF_8));
    }

    /**
     * @return the committed entry of the key, null when there is none
     */
    public synchronized Snapshot get(String key) throws IOException {
        Entry entry = entries.get(key);
        // An entry in its first edit is not yet readable, so get returns null until it is
        // committed.
        if (entry == null || !entry.readable) {
            return null;
        }
        String[] paths = new String[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            // Every value file must exist; if one is missing, the whole entry is reported absent.
            if (!file.exists()) {
                return null;
            }
            paths[i] = file.getAbsolutePath();
        }
        // The READ record is not flushed here; it reaches disk with the next flush done by edit,
        // completeEdit or flush().
        journalWriter.write(READ + " " + key + "\n");
        return new Snapshot(paths);
    }

    /**
     * @return an editor of the key, null while another edit of it is open
     */
    public synchronized Editor edit(String key) throws IOException {
        // The lookup also marks an existing key as most recently used.
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            entries.put(key, entry);
        } else if (entry.editing) {
            return null;
        }
        // A committed entry stays readable during the edit, so get keeps returning the old files
        // until commit.
        entry.editing = true;
        // DIRTY is flushed at once so that, after a crash before the commit, the next open can
        // clean up the temp files.
        journalWriter.write(DIRTY + " " + key + "\n");
        journalWriter.flush();
        return new Editor(entry);
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        // Completing an entry that has no open edit is an error.
        if (!entry.editing) {
            throw new IllegalStateException();
        }
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            // Once a temp file is missing, success turns false, so every later index deletes its
            // temp file instead of promoting it.
            if (success && dirty.exists()) {
                File clean = entry.getCleanFile(i);
                // The old committed file is deleted first because File.renameTo may fail when its
                // target exists.
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException(clean.getPath());
                }
                // size changes by the difference; for example, an old length of 300 replaced by
                // 500 adds 200.
                size += clean.length() - entry.lengths[i];
                entry.lengths[i] = clean.length();
            } else {
                dirty.delete();
                success = false;
            }
        }
        entry.editing = false;
        // A full commit makes the entry readable and records its new lengths. A failed first edit
        // drops the entry with a REMOVE record. A failed edit of a committed entry leaves it as it
        // was, with no record written.
        if (success) {
            entry.readable = true;
            journalWriter.write(CLEAN + " " + entry.key + entry.lengthsText() + "\n");
        } else if (!entry.readable) {
            entries.remove(entry.key);
            journalWriter.write(REMOVE + " " + entry.key + "\n");
        }
        journalWriter.flush();
        // A commit can push size over maxSize, so least recently used entries are evicted at once.
        trimToSize();
    }

    /**
     * Trimming first means the REMOVE records it writes go out in the same flush as any buffered
     * READ lines.
     */
    public synchronized void flush() throws IOException {
        trimToSize();
        journalWriter.flush();
    }

    private void trimToSize() throws IOException {
        Iterator<Entry> it = entries.values().iterator();
        // Walks from the least recently used entry and stops as soon as size fits or the entries
        // run out. Entries under edit or never committed are skipped, so size can stay above
        // maxSize when only entries under edit are left.
        while (size > maxSize && it.hasNext()) {
            Entry eldest = it.next();
            if (eldest.editing || !eldest.readable) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                eldest.getCleanFile(i).delete();
            }
            size -= eldest.totalLength();
            it.remove();
            // Not flushed here; from open and completeEdit these records wait in the buffer for a
            // later flush.
            journalWriter.write(REMOVE + " " + eldest.key + "\n");
        }
    }

    /**
     * In-memory state of one key: readable once committed, editing while an Editor is open, and
     * lengths holding the committed file sizes. Keys become file names and journal fields split on
     * spaces, so a key must be a valid file name with no spaces or line breaks.
     */
    private final class Entry {
        private final String key;
        private final long[] lengths = new long[valueCount];
        private boolean readable;
        private boolean editing;

        private Entry(String key) {
            this.key = key;
        }

        /**
         * Clean files are named key.index: key "abc" at index 0 is "abc.0", and its temp file is
         * "abc.0.tmp".
         */
        private File getCleanFile(int index) {
            return new File(directory, key + "." + index);
        }

        private File getDirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        private long totalLength() {
            long total = 0;
            for (long length : lengths) {
                total += length;
            }
            return total;
        }

        /**
         * Builds " len0 len1 ..", each length preceded by a space, to follow the key on a CLEAN
         * line.
         */
        private String lengthsText() {
            StringBuilder builder = new StringBuilder();
            for (long length : lengths) {
                builder.append(' ').append(length);
            }
            return builder.toString();
        }
    }

    /**
     * An open edit: the caller writes the files at {@link #getPath(int)}, then commits or aborts.
     */
    public final class Editor {
        private final Entry entry;

        private Editor(Entry entry) {
            this.entry = entry;
        }

        /**
         * @return the path of the file to write for the value at index
         */
        public String getPath(int index) {
            // Data written at this temp path becomes visible to get only after commit renames it.
            return entry.getDirtyFile(index).getAbsolutePath();
        }

        public void commit() throws IOException {
            completeEdit(this, true);
        }

        public void abort() throws IOException {
            completeEdit(this, false);
        }
    }

    /**
     * The committed files of an entry.
     */
    public static final class Snapshot {
        /**
         * Absolute paths taken at the time of get; a later commit or eviction can replace or
         * delete these files.
         */
        private final String[] paths;

        private Snapshot(String[] paths) {
            this.paths = paths;
        }

        /**
         * @return the path of the committed file of the value at index
         */
        public String getPath(int index) {
            return paths[index];
        }

        public void close() {
            // the files stay where they are: nothing is held open
        }
    }
}

package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * File utility methods.
 */
public class FileUtils2 {
    /**
     * Returns an ordered list of files contained in a directory.
     * <p>
     * Files are sorted by their last modified times, beginning from the earliest file.
     *
     * @param parentDirectory The directory whose children are to be returned.
     * @return A list of sorted files. The list is empty if the given directory has no files.
     */
    public static List<File> listSortedFiles(File parentDirectory) {
        List<File> foundFiles = new LinkedList<File>();
        File[] listedFiles = parentDirectory.listFiles();
        if (listedFiles != null) {
            foundFiles = Arrays.asList(listedFiles);
            Collections.sort(foundFiles, new LastModifiedComparator());
        }
        return foundFiles;
    }

    /**
     * Make sure the given file exists and points to a directory. Create the directory if it doesn't exists.
     * Throw an exception if FS cannot make the file a directory.
     *
     * @param dir File to turn into directory
     * @throws IOException Thrown if unable create and recognize file as directory
     */
    public static void ensureDirectory(File dir) throws IOException {
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new IOException(mimo_1011.s.s.s.d(new byte[]{}, "") + dir
                        + mimo_1011.s.s.s.d(new byte[]{}, ""));
            }
        } else if (!dir.mkdirs()) {
            throw new IOException(String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), dir.getAbsolutePath()));
        }
    }

    /**
     * Simulates UNIX utility <code>touch</code> to update the last modified time of
     * given file.
     *
     * @param file File to touch
     * @throws IOException Thrown if is unable to touch the file
     */
    public static void touchFile(final File file) throws IOException {
        if (file.exists()) {
            final boolean wasSet = file.setLastModified(System.currentTimeMillis());
            if (!wasSet) {
                rewriteLastByte(file);
            }
        }
    }

    /**
     * Rewrite the last byte of given file in place, used when setting the last modified time fails.
     * An empty file is recreated instead.
     *
     * @param file File to update
     * @throws IOException Thrown if the file cannot be read, written or recreated
     */
    public static void rewriteLastByte(final File file) throws IOException {
        long length = file.length();

        if (length == 0) {
            recreateFile(file);
        } else {
            RandomAccessFile raf = new RandomAccessFile(file, mimo_1011.s.s.s.d(new byte[]{}, ""));

            try {
                long pos = length - 1;
                raf.seek(pos);
                byte lastByte = raf.readByte();

                raf.seek(pos);
                raf.write(lastByte);
            } finally {
                raf.close();
            }
        }
    }

    /**
     * Recreate a file
     *
     * @param file File to recreate
     * @throws IOException Thrown if is unable to delete and recreate the file
     */
    private static void recreateFile(final File file) throws IOException {
        boolean created = file.delete() && file.createNewFile();
        if (!created) {
            throw new IOException(mimo_1011.s.s.s.d(new byte[]{}, "") + file);
        }
    }

    /**
     * Compares two files based on their last modified time.
     */
    public static final class LastModifiedComparator implements Comparator<File> {
        private LastModifiedComparator() {
        }

        /**
         * Compares two files based on their last modified time. The earlier file is 'less' than the later file.
         *
         * @param left  One file
         * @param right Another file
         * @return -1 if the left is earlier than the right, 1 if the right is earlier than the left, 0 otherwise.
         */
        public int compareByLastModified(final File left, final File right) {
            long leftModifiedTime = left.lastModified();
            long rightModifiedTime = right.lastModified();
            return compareLong(leftModifiedTime, rightModifiedTime);
        }

        @Override
        public int compare(File file, File file2) {
            return compareByLastModified(file, file2);
        }

        private int compareLong(long x, long y) {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    }
}

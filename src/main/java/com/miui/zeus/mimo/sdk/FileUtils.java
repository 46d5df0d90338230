package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.strings.decoder.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public final class FileUtils {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final int BUFFER_SIZE = 1024;

    private FileUtils() {
    }

    public static boolean writeString(String str, File file) {
        if (str == null) {
            return false;
        } else {
            return writeBytes((str + "\n").getBytes(), file);
        }
    }

    public static boolean fileExists(String path) {
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    public static boolean existsFile(File file) {
        return file != null && file.exists();
    }

    public static String computeDigest(File file) {
        String digest = "";
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MappedByteBuffer mappedByteBuffer = fis
                    .getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            messageDigest.update(mappedByteBuffer);
            byte[] digestBytes = messageDigest.digest();
            for (byte b : digestBytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hex = StringDecoder.decode(new byte[]{}, "") + hex;
                }
                digest += hex;
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return digest;
    }


    public static String readFile(File file) {
        StringBuilder sb = new StringBuilder();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fis);
            char[] buffer = new char[BUFFER_SIZE];
            for (int count = reader.read(buffer); count > 0; count = reader.read(buffer)) {
                sb.append(buffer, 0, count);
            }
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
        } finally {
            IoUtils.closeQuietly(fis);
        }
        return sb.toString();
    }

    public static void makeReadable(File file) {
        file.setReadable(true, false);
    }

    public static void makeReadableExecutable(File file) {
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    public static boolean writeBytes(byte[] data, File target) {
        if (data == null) {
            return false;
        }

        FileOutputStream fos = null;
        boolean success = false;
        try {
            fos = new FileOutputStream(target);
            fos.write(data);
            fos.flush();
            success = true;
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            if (target.exists()) {
                target.delete();
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }

        return success;
    }

    public static String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            int lastIndex = path.lastIndexOf(File.separator);
            if (lastIndex >= 0) {
                return path.substring(lastIndex + 1);
            }
        }
        return null;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursive(child);
                }
            }
        }

        fileOrDirectory.delete();
    }

    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        deleteRecursive(new File(filePath));
    }

    public static void clearDirectory(File directory) {
        if (directory == null) {
            return;
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isDirectory()) {
                    clearDirectory(child);
                }

                child.delete();
            }
        }
    }

    public static boolean moveFile(String fromFilePath, String toFilePath) {
        if (!TextUtils.isEmpty(fromFilePath) && !TextUtils.isEmpty(toFilePath)) {
            File fromFile = new File(fromFilePath);
            File toFile = new File(toFilePath);
            return renameFile(fromFile, toFile);
        }
        return false;
    }

    private static boolean renameFile(File fromFile, File toFile) {
        boolean result = false;
        try {
            result = fromFile.renameTo(toFile);
        } catch (Exception e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return result;
    }

    public static boolean copyFile(String filePath, String destDir, String newFileName) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File srcFile = new File(filePath);
        if (!(srcFile.exists() && srcFile.isFile())) {
            return false;
        }

        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!(dir.exists() && dir.isDirectory())) {
            return false;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
        } catch (Exception ignored) {
        }

        if (in == null) {
            return false;
        }

        File destFile = new File(dir, newFileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            byte[] byteBuff = new byte[2048];
            int len;
            while ((len = in.read(byteBuff)) != -1) {
                out.write(byteBuff, 0, len);
            }
            out.flush();
        } catch (Exception ignored) {
            destFile.delete();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }

        if (destFile.exists() && destFile.isFile()) {
            return true;
        }
        return false;
    }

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

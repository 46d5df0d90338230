package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Trims files stored beneath a cache directory according to a retention policy.
 *
 * <p>Implementations decide whether a file should be deleted after the cumulative size of all
 * cached files in the directory and the total number of files have been computed.</p>
 */
public abstract class CacheCleaner implements FileCleaner {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Implementations return {@code true} to keep the file, {@code false} to remove it.
     *
     * @param file       the candidate file
     * @param total      the total size in bytes of the files still in the cache directory
     * @param fileNumber the number of files still in the cache directory
     * @return {@code true} to keep the file
     */
    public abstract boolean shouldKeep(File file, long total, int fileNumber);

    /**
     * Touches the given file and trims the directory that contains it.
     *
     * @param cleaner a concrete cleaner instance
     * @param file    the file whose directory is trimmed
     */
    public static void trimFile(CacheCleaner cleaner, File file) throws IOException {
        cleaner.trimDirectory(file);
    }

    private void trimDirectory(File file) throws IOException {
        FileUtils.touchFile(file);
        trimToLimit(FileUtils.listSortedFiles(file.getParentFile()));
    }

    private long totalSize(List<File> files) {
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        return total;
    }

    private void trimToLimit(List<File> files) {
        long total = totalSize(files);
        int fileNumber = files.size();

        for (File file : files) {
            if (shouldKeep(file, total, fileNumber)) {
                continue;
            }

            long length = file.length();
            if (file.delete()) {
                total -= length;
                fileNumber--;
            }
        }
    }

    @Override
    public void clean(File file) throws IOException {
        executor.submit(new DeleteTask(file));
    }

    public class DeleteTask implements Callable<Void> {
        private final File file;

        public DeleteTask(File file) {
            this.file = file;
        }

        @Override
        public Void call() throws Exception {
            trimFile(CacheCleaner.this, file);
            return null;
        }
    }

}

/*
 * Plain JUnit checks of FileUtils. listSortedFiles orders a folder's files by modification time,
 * oldest first, and answers an empty list for a missing folder. touchFile moves a file to the
 * newest end of that order. ensureDirectory creates nested folders and throws IOException when
 * given a plain file.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void touchedFileMovesToTheEndOfTheOldestFirstListing() throws IOException {
        File a = tmp.newFile("a");
        File b = tmp.newFile("b");
        File c = tmp.newFile("c");
        // The times are 1000 seconds apart, so the order holds even on file systems with coarse
        // timestamps.
        a.setLastModified(1000000L);
        b.setLastModified(2000000L);
        c.setLastModified(3000000L);
        assertEquals(Arrays.asList(a, b, c), FileUtils.listSortedFiles(tmp.getRoot()));

        // The touch sets a's time to now, later than all three fixed times, so a sorts last.
        FileUtils.touchFile(a);
        List<File> sorted = FileUtils.listSortedFiles(tmp.getRoot());
        assertEquals(Arrays.asList(b, c, a), sorted);
        assertTrue(FileUtils.listSortedFiles(new File(tmp.getRoot(), "missing")).isEmpty());
    }

    @Test
    public void ensureDirectoryCreatesFoldersAndRefusesAFile() throws IOException {
        File dir = new File(tmp.getRoot(), "x/y");
        FileUtils.ensureDirectory(dir);
        assertTrue(dir.isDirectory());
        try {
            FileUtils.ensureDirectory(tmp.newFile("plain"));
            fail();
        } catch (IOException expected) {
            // a file is not a folder
        }
    }
}

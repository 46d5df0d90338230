/*
 * Tests the resource cache stack under Robolectric, with the SDK started before each test. It
 * covers ResourceCacheManager over a DiskCache in a temporary folder, the DiskLruCache beneath it
 * with its journal, the cleaners that trim files by size or count, and the result types that
 * describe a failed step. Downloads run on the SDK's threads and report through a CacheListener,
 * so the first test collects callbacks in a list and polls it with SdkTestSupport.await; the rest
 * are checked without waiting.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Synchronized because the listener is called from download threads while the test thread
     * polls the list.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private final ResourceCacheManager.CacheListener listener = new ResourceCacheManager.CacheListener() {
        @Override
        public void onSucceeded(String cacheKey) {
            heard.add("ok " + cacheKey);
        }

        @Override
        public void onFailed(String cacheKey) {
            heard.add("failed " + cacheKey);
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startSdk();
    }

    private String dir() {
        return tmp.getRoot().getAbsolutePath() + File.separator;
    }

    @Test
    public void preloadDownloadsThroughTheHttpExecutorAndTellsTheListeners() throws Exception {
        ResourceCacheManager manager = new ResourceCacheManager(DiskCache.open(dir(), 1024), new FileDownloader());
        manager.addListener(listener);
        final String url = "http://127.0.0.1:1/video.mp4";
        manager.preload(url, new AdInfoSnapshot());
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        // the request method is hidden: the download fails, its edit is aborted and nothing is cached
        assertEquals(Collections.singletonList("failed " + url), heard);
        assertNull(manager.getCachedPath(url, true));

        // the failure freed the url and the key: a second preload runs again
        manager.preload(url, new AdInfoSnapshot());
        SdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.size() == 2;
            }
        });
        manager.removeListener(listener);
    }

    @Test
    public void committedFilesSurviveAReopenOfTheFolder() throws Exception {
        ResourceCacheManager manager = new ResourceCacheManager(DiskCache.open(dir(), 1024), null);
        String key = "http://127.0.0.1:1/a.png";
        String target = manager.startEdit(key);
        // A second startEdit on the same key is refused with null until finishEdit is called.
        assertNull("an edit is open", manager.startEdit(key));
        assertTrue(FileUtils.writeString("image", new File(target)));
        assertTrue(manager.finishEdit(key, true));
        String cached = manager.getCachedPath(key, false);
        // The file reads back with a trailing line break, so the write and read pair adds one
        // after the text.
        assertEquals("image\n", FileUtils.readFile(new File(cached)));

        // A new manager over the same folder finds the committed entry at the same path, so the
        // commit was recorded on disk and not only in memory.
        ResourceCacheManager reopened = new ResourceCacheManager(DiskCache.open(dir(), 1024), null);
        assertEquals(cached, reopened.getCachedPath(key, false));
    }

    @Test
    public void diskLruCacheTrimsTheLeastRecentlyUsedAndKeepsOtherFiles() throws Exception {
        File foreign = tmp.newFile("host-file");
        // The last argument acts as a 10-byte limit: two 5-byte values fill it exactly, and adding
        // a third forces one entry out.
        DiskLruCache cache = DiskLruCache.open(tmp.getRoot(), 1, 1, 10);
        commit(cache, "a", "12345");
        commit(cache, "b", "12345");
        assertNotNull(cache.get("a")); // a is now the most recent
        commit(cache, "c", "12345");
        // Reading a moved it ahead of b, so b is the least recently used entry and the one
        // evicted; 15 bytes against the limit drops back to 10.
        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertNotNull(cache.get("c"));

        // an aborted edit leaves nothing, an unfinished one is dropped on reopen
        DiskLruCache.Editor aborted = cache.edit("d");
        FileUtils.writeString("x", new File(aborted.getPath(0)));
        aborted.abort();
        assertNull(cache.get("d"));
        DiskLruCache.Editor unfinished = cache.edit("e");
        FileUtils.writeString("x", new File(unfinished.getPath(0)));
        // flush writes the journal while e is still being edited, so the reopened cache sees an
        // edit that never finished.
        cache.flush();

        DiskLruCache reopened = DiskLruCache.open(tmp.getRoot(), 1, 1, 10);
        assertNotNull(reopened.get("a"));
        assertNotNull(reopened.get("c"));
        assertNull(reopened.get("e"));
        assertFalse(new File(unfinished.getPath(0)).exists());
        assertTrue(foreign.exists());
        List<String> names = Arrays.asList(tmp.getRoot().list());
        Collections.sort(names);
        // The sorted listing holds only the two value files, named key.index, the journal and the
        // unrelated file, so no temporary or backup file is left behind.
        assertEquals(Arrays.asList("a.0", "c.0", "disk-lru-cache.journal", "host-file"), names);
    }

    private static void commit(DiskLruCache cache, String key, String value) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        FileUtils.writeBytes(value.getBytes(), new File(editor.getPath(0)));
        editor.commit();
    }

    @Test
    public void cleanersTrimTheOldestFilesPastTheirLimits() throws Exception {
        File[] files = new File[4];
        for (int i = 0; i < files.length; i++) {
            files[i] = tmp.newFile("f" + i);
            FileUtils.writeBytes(new byte[10], files[i]);
            // Ages run from f0, the oldest, to f3, the newest, 1,000,000 ms apart, which fixes the
            // order in which the cleaners remove files.
            files[i].setLastModified(1000000L * (i + 1));
        }
        // Four 10-byte files make 40 bytes against a limit of 30, so only the oldest, f0, is
        // deleted.
        CacheCleaner.trimFile(new MaxSizeCacheStrategy(30), files[3]);
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        // The three remaining files hold 30 bytes, well under 100, yet two are removed, so the
        // limit of one file is what triggers this trim.
        CacheCleaner.trimFile(new FileSizeCountLimiter(1, 100), files[1]);
        // touching f1 made it the newest: the others go
        assertTrue(files[1].exists());
        assertFalse(files[2].exists());
        assertFalse(files[3].exists());
        try {
            new MaxSizeCacheStrategy(0);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
            // a limit must be positive
        }
    }

    @Test
    public void resultsDescribeTheirStep() {
        DiagnosisStepResult withCode = new DiagnosisStepResult(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200,
                "t", new DiagnosisStepResult.ResultDetail(404, "nf", ""));
        RequestResult<String> failed = RequestResult.error(new SdkError(7, "m"), withCode);
        assertFalse(failed.isSuccess());
        assertEquals("404", RequestResult.codeOf(withCode));
        assertEquals("nf", RequestResult.messageOf(withCode));
        // describe joins the error code 7, the step result's t, then its detail code 404 and
        // message nf; the error's own message m is not part of it.
        assertEquals("7t404nf", failed.describe());
        DiagnosisStepResult thrown = new DiagnosisStepResult(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE, "t",
                new Throwable("boom"));
        assertNull(RequestResult.codeOf(thrown));
        assertEquals("tboom", RequestResult.messageOf(thrown));
        assertTrue(RequestResult.success("x").isSuccess());
        assertFalse(RequestResult.error("x", new SdkError(), null).isSuccess());

        assertTrue(Result.success(true).isSuccess());
        Result<Boolean> failure = Result.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, "");
        assertFalse(failure.isSuccess());
        assertEquals(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, failure.getStep());
    }
}

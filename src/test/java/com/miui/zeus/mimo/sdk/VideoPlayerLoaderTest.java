/*
 * Checks three pieces of video support: the singleton VideoPlayerLoader's load and preload paths,
 * LibraryLoader's native library folder install, and FrameExtractor's first- and last-frame reads.
 * Preload work runs on ThreadPools.SCHEDULER, so the first test waits on an empty task before it
 * looks at the files folder. Frame extraction runs against Robolectric's
 * ShadowMediaMetadataRetriever, which is given frames, metadata and an exception per path.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.File;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loaderFindsNoLibrariesAndPreloadEmptiesTheFilesFolder() throws Exception {
        Application app = SdkTestSupport.startSdk();
        VideoPlayerLoader loader = VideoPlayerLoader.getInstance();
        // every hidden key reads the one "" entry: a video ad that asks for the native player
        BaseAdInfo video = BaseAdInfo.parse(new JSONObject().put("", "true"));
        assertFalse(loader.tryLoadVideoPlayer(new BaseAdInfo()));
        // the library folder and names are hidden: the folder is the files folder itself and no library file is there
        assertFalse(loader.tryLoadVideoPlayer(video));

        File other = new File(app.getFilesDir(), "other");
        assertTrue(other.createNewFile());
        // A default ad leaves the files folder untouched.
        loader.preloadVideoPlayer(new BaseAdInfo());
        // Waiting on an empty task submitted after the preload lets the preload's queued work
        // finish first; the test relies on the scheduler running tasks in submission order.
        ThreadPools.SCHEDULER.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        assertTrue(other.exists());
        // preload clears the library folder before asking the cache service (which has no library): the files folder
        loader.preloadVideoPlayer(video);
        ThreadPools.SCHEDULER.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        assertFalse(other.exists());
    }

    @Test
    public void libraryLoaderSkipsAMissingFolderAndFailsOnTheHiddenLoaderFields() throws Throwable {
        ClassLoader classLoader = getClass().getClassLoader();
        // A folder that does not exist returns without error, before any field lookup.
        LibraryLoader.installNativeLibraryDir(classLoader, new File(tmp.getRoot(), "missing"));
        try {
            LibraryLoader.installNativeLibraryDir(classLoader, tmp.getRoot());
            fail();
        } catch (NoSuchFieldException expected) {
            // both installers look the class loader's fields up by hidden names
        }
    }

    @Test
    public void frameExtractorTakesTheFirstOrTheLastFrame() {
        // Sizes 1x1 and 2x2 let the width tell which frame came back.
        Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap last = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame("/v.mp4", 0, first);
        // Duration is in milliseconds and frame times are in microseconds, so the last frame is
        // registered at 1500 × 1000 = 1,500,000.
        ShadowMediaMetadataRetriever.addMetadata("/v.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        ShadowMediaMetadataRetriever.addFrame("/v.mp4", 1500000, last);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("/bad.mp4"), new IllegalStateException("bad"));

        assertEquals(1, extract("/v.mp4", FrameExtractor.FRAME_FIRST).getValue().getWidth());
        assertEquals(2, extract("/v.mp4", FrameExtractor.FRAME_LAST).getValue().getWidth());
        // A retriever exception comes back as a failed Result carrying its message, not as a
        // throw.
        FrameExtractor.Result<Bitmap> failed = extract("/bad.mp4", FrameExtractor.FRAME_FIRST);
        assertFalse(failed.isSuccess());
        assertEquals("bad", failed.getErrorMessage());
    }

    /**
     * Builds a new path-sourced extractor on every call.
     */
    private static FrameExtractor.Result<Bitmap> extract(String path, int frame) {
        return FrameExtractor.create().setSourceType(FrameExtractor.SOURCE_PATH).withDataSource(path).extractFrame(frame);
    }
}

/*
 * Exercises EventFacade's diagnosis log alongside the step, error-message, file and network
 * helpers. setUp starts the SDK, turns debug on and clears the "tag" errors, any registered
 * diagnosis and the captured log, because each test reads only the newest dump line. Errors are
 * kept per key and step with only the latest detail. dump logs them, prefixing each key with 1 for
 * primary and 2 for secondary, and a registered DiagnosisResult replaces them all. With debug off,
 * errors are neither kept nor dumped.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startSdk();
        MimoSdkInitHolder.setDebugOnSetting(true);
        // Removes whatever an earlier test stored under "tag", so the contains checks only see
        // this test's errors.
        EventFacade.removeErrors("tag");
        EventFacade.setDiagnosisInfo(null);
        ShadowLog.clear();
    }

    private static String lastDump() {
        // lastDump answers the newest message logged under the dump's tag, or null when the dump
        // logged nothing.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void theDumpReportsTheLatestErrorPerStepOfEachKey() throws Exception {
        DiagnosisStep step = DiagnosisStep.KEY_FAIL_WHEN_AD_SERVER_HTTP_STATUS_CODE_IS_NOT_200;
        EventFacade.addPrimaryError("tag", DiagnosisDetail.ofCode(step, 500, "first"));
        // Same key and same step: this detail replaces the 500 one, so the dump shows "404latest"
        // and never "first".
        EventFacade.addPrimaryError("tag", DiagnosisDetail.ofCode(step, 404, "latest"));
        EventFacade.addSecondaryError("other", DiagnosisDetail.ofStep(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE));
        EventFacade.markFailed();
        // Counted before the dump, so awaitEvents can wait for the events added after it.
        int before = SdkTestSupport.events().size();
        EventFacade.dump();
        String dump = lastDump();
        assertTrue(dump.contains("1tag"));
        assertTrue(dump.contains("2other"));
        assertTrue(dump.contains("404latest"));
        assertFalse(dump.contains("first"));
        SdkTestSupport.awaitEvents(before);

        // a registered diagnosis is all the dump reports
        EventFacade.setDiagnosisInfo(DiagnosisResult.create(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                new Throwable("disk full")));
        EventFacade.dump();
        assertTrue(lastDump().contains("disk full"));
        // With a diagnosis registered, the stored "tag" errors are left out of the dump.
        assertFalse(lastDump().contains("tag"));
    }

    @Test
    public void nothingIsKeptOrDumpedWithDebugOff() {
        MimoSdkInitHolder.setDebugOnSetting(false);
        // With debug off this error is dropped, not merely left unlogged: turning debug back on
        // below still dumps nothing for "tag".
        EventFacade.addPrimaryError("tag", DiagnosisDetail.ofMessage(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, "m"));
        EventFacade.dump();
        assertNull(lastDump());
        MimoSdkInitHolder.setDebugOnSetting(true);
        EventFacade.dump();
        assertFalse(lastDump().contains("tag"));
    }

    @Test
    public void stepsAndErrorsDescribeThemselves() {
        // Levels grow from 1 for an exception, through 2 for a bad status code, to 3 for a cache
        // commit failure.
        assertEquals(1, DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE.getReasonLevel());
        assertEquals(2, DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200.getReasonLevel());
        assertEquals(3, DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE.getReasonLevel());
        // The status reason is the code followed by the message: 404 and "nf" give "404nf".
        assertEquals("404nf", DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_HTTP_STATUS_CODE_IS_NOT_200.getErrorReason(404, "nf"));
        assertEquals("m", DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST.getThrowableReason("m"));
        // a known error code has its own (hidden) text: the code itself is not repeated
        assertEquals("", ErrorMessages.buildErrorMessage(3002, "m", 0));
        // Code 7 with a null message comes back as just "7".
        assertEquals("7", ErrorMessages.buildErrorMessage(7, null, 1));
        assertEquals("", ErrorMessages.buildErrorDetail(4001));
        SdkError error = new SdkError(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        // SdkError takes its code from the enum constant's value.
        assertEquals(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE.value(), error.getErrorCode());
        assertEquals("", error.getErrorMessage());
    }

    @Test
    public void fileAndStreamHelpers() throws Exception {
        File file = tmp.newFile("f");
        assertTrue(FileUtils.writeString("abc", file));
        // "abc" is written without a line break, yet reading it back ends with "\n".
        assertEquals("abc\n", FileUtils.readFile(file));
        assertEquals("f", FileUtils.getFileName(file.getPath()));
        File copyDir = new File(tmp.getRoot(), "copy");
        // copyDir does not exist yet, so a successful copy shows copyFile creates the target
        // folder.
        assertTrue(FileUtils.copyFile(file.getPath(), copyDir.getPath(), "g"));
        assertTrue(FileUtils.moveFile(new File(copyDir, "g").getPath(), new File(copyDir, "h").getPath()));
        FileUtils.clearDirectory(copyDir);
        // clearDirectory empties the folder but keeps it, since list() still returns an array.
        assertEquals(0, copyDir.list().length);
        // the digest algorithm names are hidden: no digest can be made
        assertNull(DigestUtils.hashString("abc"));
        assertEquals("", DigestUtils.hashText("abc"));
        assertEquals("", FileUtils.computeDigest(file));
        // deleteFile removes the root folder together with the file and copy folder still in it.
        FileUtils.deleteFile(tmp.getRoot().getPath());
        assertFalse(tmp.getRoot().exists());
        assertEquals("xyz", new String(IoUtils.readStreamToBytes(new ByteArrayInputStream("xyz".getBytes()))));

        File dir = SdkFileUtils.getOrCreateDir(RuntimeEnvironment.getApplication(), "sub");
        assertTrue(dir.isDirectory());
        assertTrue(StorageDirs.getFilesSubDir(RuntimeEnvironment.getApplication(), "sub").endsWith("sub" + File.separator));


        // the connectivity service name is hidden: no network is seen
        assertEquals(NetworkUtils.NO_NET_TYPE, NetworkUtils.getNetworkType(RuntimeEnvironment.getApplication()));
        assertEquals("NONE", NetworkUtils.getNetStateName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void readFileKeepsACharacterAcrossItsBufferAndCopyClosesItsFiles() throws Exception {
        File file = tmp.newFile("text");
        StringBuilder text = new StringBuilder();
        // 1023 single-byte characters followed by a two-byte "é" put its bytes at offsets 1023 and
        // 1024, so a reader with a 1024-byte buffer receives them in two separate reads.
        for (int i = 0; i < 1023; i++) {
            text.append('a');
        }
        byte[] bytes = text.append('\u00e9').toString().getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        assertEquals(new String(bytes), FileUtils.readFile(file));

        // Counts this process's open descriptors (Linux only); the same count after the copy means
        // copyFile closed both streams.
        File fds = new File("/proc/self/fd");
        int open = fds.list().length;
        assertTrue(FileUtils.copyFile(file.getPath(), tmp.getRoot().getPath(), "copy"));
        assertEquals(open, fds.list().length);
    }
}

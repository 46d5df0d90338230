/*
 * Downloads URLs to local files on a pool of four threads and reports each outcome through
 * notifyDownloadSucceeded or notifyDownloadFailed from AdEventDispatcher. download ignores a URL
 * already in downloadingUrls and any empty target path. Each DownloadTask builds a request, runs
 * it with a timeout, streams the body to the path, and removes its URL from the set on every exit
 * path so the URL can be requested again. Success is decided by whether the file exists after
 * copying.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import mimo_1011.strings.decoder.StringDecoder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends AdEventDispatcher {
    public static final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Three times Constants.MILLIS_PER_MINUTE, passed as the request timeout.
     */
    private static final int TIMEOUT_MS = Constants.MILLIS_PER_MINUTE * 3;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Concurrent set shared by the calling thread and the pool workers to track URLs in flight.
     */
    private final Set<String> downloadingUrls = new CopyOnWriteArraySet<>();

    @Override
    public void download(String url, String path, AdInfoSnapshot adInfo) {
        // A repeated URL is dropped with no callback at all.
        if (!downloadingUrls.contains(url) && !TextUtils.isEmpty(path)) {
            downloadingUrls.add(url);
            executor.execute(new DownloadTask(url, path, adInfo));
        }
    }

    public class DownloadTask implements Runnable {

        private String url;
        private String path;
        private AdInfoSnapshot adInfo;
        /**
         * Taken when the task is created, before it waits in the pool queue, and passed to every
         * notify call.
         */
        private long startTime;

        public DownloadTask(String url, String path, AdInfoSnapshot adInfo) {
            this.url = url;
            this.path = path;
            this.adInfo = adInfo;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            InputStream in = null;
            HttpExecutorImpl httpClient = new HttpExecutorImpl();
            // A request that cannot be built is reported with the build step's own result.
            RequestResult<HttpRequest> buildResult = HttpRequest.build(url, adInfo.getAdConfig(), true);
            if (!buildResult.isSuccess()) {
                downloadingUrls.remove(url);
                notifyDownloadFailed(url, adInfo, startTime, buildResult.getStepResult());
                return;
            }
            RequestResult<HttpResponse> result = httpClient.executeWithTimeout(buildResult.getData(), TIMEOUT_MS);
            if (!result.isSuccess()) {
                downloadingUrls.remove(url);
                notifyDownloadFailed(url, adInfo, startTime, result.getStepResult());
                return;
            }
            FileOutputStream out = null;
            try {
                in = result.getData().getContent();
                // On API 26 and later Files.copy writes the stream and replaces any existing file;
                // older versions copy through a buffer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    byte[] buffer = new byte[8192];
                    out = new FileOutputStream(path);
                    int len;
                    // Copies until read returns -1, at most 1024 bytes per pass.
                    while ((len = in.read(buffer, 0, 1024)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // Streams are closed before the existence check so the file is complete on disk.
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
                if (!downloadingUrls.isEmpty()) {
                    downloadingUrls.remove(url);
                }
                // A missing file after a copy that threw nothing is still reported as a
                // download-to-file failure.
                if (!FileUtils.fileExists(path)) {
                    notifyDownloadFailed(url, adInfo, startTime, new DiagnosisStepResult(
                            DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                            null,
                            new Throwable(StringDecoder.decode(new byte[]{}, "") + path
                                    + StringDecoder.decode(new byte[]{}, ""))));
                } else {
                    notifyDownloadSucceeded(url, adInfo, startTime);
                }
            } catch (Exception e) {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
                downloadingUrls.remove(url);
                notifyDownloadFailed(url, adInfo, startTime, new DiagnosisStepResult(
                        DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
                        StringDecoder.decode(new byte[]{}, ""),
                        e));
            }
        }
    }
}

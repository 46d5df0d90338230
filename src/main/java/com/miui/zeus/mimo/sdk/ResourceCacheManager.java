/*
 * Downloads resources into a disk cache keyed by cache key and tells registered listeners whether
 * each one was stored. preload marks a key as pending, opens an edit on the cache and hands both
 * to the downloader; the downloader's callback later clears the pending mark, commits or abandons
 * the edit, reports the outcome and notifies listeners. getCachedPath returns committed files, and
 * when allowed it asks the MSA disk cache service and records a hit by opening and committing an
 * edit for the key. init must run before getInstance returns anything but null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import mimo_1011.strings.codec.StringDecoder;

/**
 * 资源缓存管理器：负责资源下载、缓存校验以及结果回调。
 */
public class ResourceCacheManager {
    public static final String LOG_TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * volatile so that the double-checked init in init publishes a fully built instance to other
     * threads.
     */
    private static volatile ResourceCacheManager instance;

    private CacheStorage diskCache;
    /**
     * The copy-on-write set lets the result handlers loop over a snapshot while listeners are
     * added or removed.
     */
    private final CopyOnWriteArraySet<CacheListener> listeners = new CopyOnWriteArraySet<>(); // 同一个监听器不能多次注册
    // list of in pending (downloading) cache keys
    private final List<String> pendingKeys = new CopyOnWriteArrayList<>();

    private AdEventDispatcher downloader;
    /**
     * Receives the downloader's results; both paths clear the pending key, so a later preload of
     * the same key is accepted again.
     */
    private AdEventListener downloadCallback = new AdEventListener() {
        @Override
        public void onDownloadSucceeded(String cacheKey, AdInfoSnapshot infoSnapshot, long prepareTime) {
            // When the snapshot uses the MSA disk cache, the file of that name is deleted from it
            // in the background.
            if (infoSnapshot.isUseMsaDiskLruCache()) {
                removeFile(cacheKey);
            }

            if (!pendingKeys.isEmpty()) {
                pendingKeys.remove(cacheKey);
            }

            // 兜底，校验
            Result<Boolean> result = completeEdit(cacheKey, true);
            if (!result.isSuccess()) {
                // A failed commit turns the download into a failure, reported with the commit step
                // and message.
                handleFailure(cacheKey, infoSnapshot, prepareTime, new DiagnosisStepResult(result.getStep(), null, new Throwable(result.getErrorMessage())));
                return;
            }

            handleSuccess(cacheKey, infoSnapshot, prepareTime);
        }

        @Override
        public void onDownloadFailed(String cacheKey, AdInfoSnapshot infoSnapshot, long prepareTime, DiagnosisStepResult diagnosisResult) {
            if (!pendingKeys.isEmpty()) {
                pendingKeys.remove(cacheKey);
            }
            // Abandons the edit with success false before reporting the failure.
            finishEdit(cacheKey, false);
            handleFailure(cacheKey, infoSnapshot, prepareTime, diagnosisResult);
        }
    };

    public ResourceCacheManager(CacheStorage diskCache, AdEventDispatcher downloader) {
        this.diskCache = diskCache;
        this.downloader = downloader;
        if (this.downloader != null) {
            // The manager registers its callback so that download results come back to this
            // instance.
            this.downloader.setListener(downloadCallback);
        }
    }

    /**
     * Only the first call builds the cache and the downloader; later calls do nothing, even with
     * another context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (ResourceCacheManager.class) {
                if (instance == null) {
                    // Opens the disk cache in a decoded subdirectory of the app's files directory,
                    // capped at CacheConstants.MAX_CACHE_SIZE.
                    DiskCache diskCache = DiskCache.open(StorageDirs.getFilesSubDir(
                            context,
                            StringDecoder.decode(new byte[]{}, "")),
                            CacheConstants.MAX_CACHE_SIZE);
                    AdEventDispatcher downloader = new FileDownloader();
                    instance = new ResourceCacheManager(diskCache, downloader);
                }
            }
        }
    }

    public static ResourceCacheManager getInstance() {
        return instance;
    }

    /**
     * 返回已缓存文件的路径；本地未命中且允许时，先通过 MSA 磁盘缓存查询并刷新本地缓存状态。
     */
    public String getCachedPath(String cacheKey, boolean useMsaDiskCache) {
        // An empty key or no cache gives null.
        if (TextUtils.isEmpty(cacheKey) || diskCache == null) {
            return null;
        }

        String filePath = diskCache.getCommittedPath(cacheKey); // 先判断自己的缓存

        if (filePath != null) {
            Logger.logInfo(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
            return filePath;
        }

        if (useMsaDiskCache) {
            try {
                String fileName = diskCache.getFileName(cacheKey);
                MsaDiskLruCacheProxyService msaDiskLruCacheProxyService = new MsaDiskLruCacheProxyService(SdkEnvironment.getAppContext());
                int status = msaDiskLruCacheProxyService.query(fileName);
                // Query status 0 counts as a hit; the edit is opened and committed at once so that
                // the final getCommittedPath can return a path for the key.
                if (status == 0) {
                    Logger.logInfo(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
                    // 获取文件路径
                    startEdit(cacheKey);

                    finishEdit(cacheKey, true);

                } else {
                    Logger.logInfo(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + status);
                }

            } catch (Throwable ex) {
                // Any failure talking to the service is logged and falls through to the final
                // local lookup.
                Logger.logInfo(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + ex.getMessage());
            }
        }

        return diskCache.getCommittedPath(cacheKey); // 再判断自己的缓存是否存在
    }

    /**
     * synchronized together with addListener and the result handlers.
     */
    public synchronized void removeListener(CacheListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public String startEdit(String cacheKey) {
        if (diskCache != null) {
            // Returns the value from the cache's startEdit, or null when there is no cache.
            return diskCache.startEdit(cacheKey);

        }

        return null;
    }

    public boolean finishEdit(String cacheKey, boolean success) {
        // Returns false when the commit result is a failure, otherwise the Boolean it carries;
        // without a cache, completeEdit gives a failure and this returns false.
        Result<Boolean> result = completeEdit(cacheKey, success);

        if (!result.isSuccess()) {
            return false;

        } else {
            return result.getValue();
        }
    }

    public synchronized void addListener(CacheListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 开始下载资源；已在下载中的 key 会被忽略。
     */
    public void preload(String cacheKey, AdInfoSnapshot infoSnapshot) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        if (pendingKeys.contains(cacheKey)) {
            // ignore
            return;
        }

        // infoSnapshot must be non-null, because its up id is logged here.
        Logger.logDebug(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + cacheKey + mimo_1011.s.s.s.d(new byte[]{}, "") + infoSnapshot.getUpId());

        pendingKeys.add(cacheKey);

        if (downloader != null) {
            // The edit is opened here and its startEdit value goes to the downloader, which later
            // answers through downloadCallback.
            downloader.download(cacheKey, diskCache.startEdit(cacheKey), infoSnapshot);
        }
    }

    ///////////////////////////////////// private methods ///////////////////////////////////////

    private Result<Boolean> completeEdit(String cacheKey, boolean success) {
        if (diskCache != null) {
            // Without a cache this returns a failure tagged
            // KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, so callers report it like a failed commit.
            return diskCache.commitEdit(cacheKey, success);
        }

        return Result.failure(DiagnosisStep.KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE, mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    public void removeFile(final String cacheKey) {
        // Runs on ThreadPools.EXECUTOR so the service call stays off the caller's thread; result
        // 0, any other code and any exception each get their own log line and nothing else.
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String fileName = diskCache.getFileName(cacheKey);
                    MsaDiskLruCacheProxyService msaDiskLruCacheProxyService = new MsaDiskLruCacheProxyService(SdkEnvironment.getAppContext());
                    int result = msaDiskLruCacheProxyService.delete(fileName);
                    if (result == 0) {
                        Logger.logInfo(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
                    } else {
                        Logger.logInfo(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + result);
                    }

                } catch (Throwable ex) {
                    String info = mimo_1011.s.s.s.d(new byte[]{}, "") + ex.getMessage();
                    Logger.logInfo(mimo_1011.s.s.s.d(new byte[]{}, ""), info);
                }
            }
        });
    }

    /**
     * synchronized with handleFailure so that one result's reporting and listener calls finish
     * before another's begin; the logged time is now minus prepareTime, so a resource prepared at
     * 1000 ms and done at 1450 ms logs 450.
     */
    private synchronized void handleSuccess(String cacheKey, AdInfoSnapshot infoSnapshot, long prepareTime) {
        Logger.logDebug(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + cacheKey + mimo_1011.s.s.s.d(new byte[]{}, "") + infoSnapshot.getUpId() + mimo_1011.s.s.s.d(new byte[]{}, "") + (System.currentTimeMillis() - prepareTime) + mimo_1011.s.s.s.d(new byte[]{}, ""));

        AdEventReporter.reportConfigEventExtra(infoSnapshot.getUpId(), infoSnapshot.getAdConfig(),
                mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), prepareTime,
                mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));

        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onSucceeded(cacheKey);
            }
        }
    }

    private synchronized void handleFailure(String cacheKey, AdInfoSnapshot infoSnapshot, long prepareTime, DiagnosisStepResult result) {
        Logger.logError(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + cacheKey + mimo_1011.s.s.s.d(new byte[]{}, "") + infoSnapshot.getUpId() + mimo_1011.s.s.s.d(new byte[]{}, "") + result.buildMessage());

        // The state sets how much detail the primary error carries: 0 gives the step only, 1 the
        // step and message, 2 the step, code and detail text; any other state adds no primary
        // error but is still reported below.
        if (result.getState() == 0) {
            EventFacade.addPrimaryError(infoSnapshot.getUpId(), DiagnosisDetail.ofStep(result.getStep()));

        } else if (result.getState() == 1) {
            EventFacade.addPrimaryError(infoSnapshot.getUpId(), DiagnosisDetail.ofMessage(result.getStep(), result.getErrorMessage()));

        } else if (result.getState() == 2) {
            EventFacade.addPrimaryError(infoSnapshot.getUpId(), DiagnosisDetail.ofCode(result.getStep(), result.getCode(), result.getDetailText()));
        }

        // The report carries the step name, the cache key, and the code and message derived from
        // the result.
        AdEventReporter.reportConfigEventFull(infoSnapshot.getUpId(), infoSnapshot.getAdConfig(),
                mimo_1011.s.s.s.d(new byte[]{}, ""), result.getStep().name(), cacheKey, prepareTime, RequestResult.codeOf(result), RequestResult.messageOf(result));

        // Listeners are told last, after logging and reporting.
        for (CacheListener listener : listeners) {
            if (listener != null) {
                listener.onFailed(cacheKey);
            }
        }
    }

    //////////////////////////////// inner classes ////////////////////////////////////////
    public interface CacheListener {
        /**
         * called when the resource is cached to disk successfully.
         * 当资源被成功缓存时触发
         */
        void onSucceeded(String cacheKey);

        /**
         * called when the resource is failed to be cached to disk.
         */
        void onFailed(String cacheKey);
    }
}

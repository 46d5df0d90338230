/*
 * Manages a set of native video player libraries stored in a directory under the app's files dir.
 * preloadVideoPlayer acts only for ad info that opts into this player, is a video ad and has a
 * video URL. If any library file is missing, it queues a check on SCHEDULER. tryLoadVideoPlayer,
 * once all files exist, adds the directory to the class loader's native path and loads each
 * library. A static flag records a full success, so later calls return true at once.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.io.File;

import mimo_1011.text.codec.StringDecoder;

public final class VideoPlayerLoader {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * 库文件的存放目录
     */
    public static final String libraryDirName = StringDecoder.decode(new byte[]{}, "");

    public static final String soNameA = StringDecoder.decode(new byte[]{}, "");

    public static final String soNameB = StringDecoder.decode(new byte[]{}, "");

    public static final String soNameC = StringDecoder.decode(new byte[]{}, "");

    /**
     * Three file names, walked in this order by checkLibrariesExist, verifyLibraryFiles,
     * loadLibraries and isLibraryName.
     */
    private static final String[] libraryNames = new String[] {
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""),
    };

    private static volatile VideoPlayerLoader instance;
    /**
     * Static, so shared by every caller. It is set true only after all libraries loaded without a
     * throw.
     */
    private static boolean loaded;

    private VideoPlayerLoader() { }

    /**
     * Double-checked locking on a volatile field, so at most one instance is published even when
     * called from several threads.
     */
    public static VideoPlayerLoader getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerLoader.class) {
                if (instance == null) {
                    instance = new VideoPlayerLoader();
                }
            }
        }
        return instance;
    }

    private boolean verifyLibraryFiles(File libraryDir) {
        // Returns true only if every name reports status 0. The first nonzero status ends the
        // loop, and the directory is then deleted again.
        boolean verified = true;
        // 先删后再校验
        FileUtils.deleteRecursive(libraryDir);
        for (String name : libraryNames) {
            int status = checkLibraryCacheStatus(name);
            if (status != 0) {
                verified = false;
                break;
            }
        }

        if (!verified) {
            // 删除文件
            FileUtils.deleteRecursive(libraryDir);
        }

        return verified;
    }

    /**
     * 加载视频播放库
     */
    public boolean tryLoadVideoPlayer(BaseAdInfo adInfo) {
        // Null info, or info not using this player, returns false before loaded is consulted. So
        // even after a successful load, such an ad still gets false.
        if (adInfo == null) {
            return false;
        }
        if(!adInfo.isUseXiaomiVideoPlayer()){
            return false;
        }
        if (loaded) {
            return true;
        }
        File libraryDir = new File(getLibraryDir(SdkEnvironment.getAppContext()));
        // Missing files give false without trying to load, leaving loaded false so a later call
        // can retry.
        if (!checkLibrariesExist(libraryDir)) {
            return false;
        }
        return loadLibraries(libraryDir);
    }

    /**
     * 在后台线程中预先校验视频播放库
     */
    public void preloadVideoPlayer(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if(!adInfo.isUseXiaomiVideoPlayer()){
            return;
        }

        // A non-empty video URL and the video-ad flag are both required before any file work
        // starts.
        String videoUrl = adInfo.getVideoUrl();
        boolean isVideo = adInfo.isVideoAd();

        // 视频地址为空 || 不是视频广告 就没必要加载视频库了
        if (TextUtils.isEmpty(videoUrl) || !isVideo) {
            return;
        }

        final File libraryDir = new File(getLibraryDir(SdkEnvironment.getAppContext()));
        // Nothing is queued when every file is already present. Otherwise the check runs on the
        // single SCHEDULER thread, so repeated preloads run one after another.
        if (checkLibrariesExist(libraryDir)) {
            return;
        }

        ThreadPools.SCHEDULER.execute(new Runnable() {
            @Override
            public void run() {
                boolean verified = verifyLibraryFiles(libraryDir);
                if (verified) {
                    Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, ""));
                } else {
                    Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""));
                }
            }
        });
    }

    private boolean loadLibraries(File libraryDir) {
        try {
            // Cleared first, so loaded ends true only when every step below completes.
            loaded = false;
            // Adds the directory to the app class loader's native search path so
            // System.loadLibrary can find the files there by name.
            LibraryLoader.installNativeLibraryDir(SdkEnvironment.getAppContext().getClassLoader(), libraryDir);

            for (String libraryName : libraryNames) {
                // Two decoded regex patterns are removed from each file name before it is passed
                // to System.loadLibrary.
                String name = libraryName.replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
                name = name.replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
                System.loadLibrary(name);
            }

            loaded = true;
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return true;
        } catch (Throwable throwable) {
            loaded = false;
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), throwable);
        }
        return false;
    }

    private boolean checkLibrariesExist(File libraryDir) {
        boolean verified = true;
        for (String libraryName : libraryNames) {
            File file = new File(libraryDir, libraryName);
            // Stops at the first name whose path is absent or is not a regular file.
            if (!file.exists() || !file.isFile()) {
                verified = false;
                break;
            }
        }
        return verified;
    }

    /**
     * 返回 0 表示校验通过，其他值为错误码
     */
    private int checkLibraryCacheStatus(String name) {
        // A new proxy is created for each query, and the status is logged with the library name
        // whether or not it is 0.
        MsaDiskLruCacheProxyService diskLruCacheService = new MsaDiskLruCacheProxyService(SdkEnvironment.getAppContext());
        int status = diskLruCacheService.query(name);
        if (status == 0) {
            Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + name + StringDecoder.decode(new byte[]{}, ""));
        } else {
            Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + name + StringDecoder.decode(new byte[]{}, "") + status);
        }
        return status;
    }

    /**
     * Exact, case-sensitive match; TextUtils.equals accepts a null argument without throwing.
     */
    public boolean isLibraryName(String name) {
        for (String libraryName : libraryNames) {
            if (TextUtils.equals(name, libraryName)) {
                return true;
            }
        }
        return false;
    }

    private String getLibraryDir(Context context) {
        // mkdirs runs only when the directory is absent, and the absolute path is returned either
        // way.
        File file = new File(context.getFilesDir(), libraryDirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

}

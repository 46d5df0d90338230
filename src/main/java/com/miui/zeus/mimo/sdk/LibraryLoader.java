/*
 * Adds a native-library directory to a class loader by reflecting into the object held in one of
 * the loader's fields and rewriting that object's library search data. The entry point checks that
 * the directory exists, then picks one of three installers by platform version. The two newer
 * installers fall back to the next older one when they throw, while a failure in the oldest
 * installer, or in a fallback, propagates to the caller. Calls through the entry point are
 * serialized by its class lock.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

public class LibraryLoader {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    // picks the installer by API level and falls back to an older one on failure
    public synchronized static void installNativeLibraryDir(ClassLoader loader, File file) throws Throwable {
        // A null or missing directory only logs and returns, so no installer runs and no exception
        // reaches the caller.
        if (file == null || !file.exists()) {
            Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, "") + file + StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // API 25 with a non-zero preview level, and any level above 25, takes the newest
        // installer; a release API 25 falls to the next branch along with 23 and 24, and below API
        // 14 nothing is installed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && getPreviewSdkInt() != 0
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                Api25Installer.install(loader, file);
            } catch (Throwable err) {
                Logger.logWarn(TAG, StringDecoder.decode(new byte[]{}, "") + Build.VERSION.SDK_INT + StringDecoder.decode(new byte[]{}, "") + err.getMessage() + StringDecoder.decode(new byte[]{}, ""));
                //  if failed, fallback
                Api23Installer.install(loader, file);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Api23Installer.install(loader, file);
            } catch (Throwable err) {
                Logger.logError(TAG, StringDecoder.decode(new byte[]{}, "") + Build.VERSION.SDK_INT + StringDecoder.decode(new byte[]{}, "") + err.getMessage() + StringDecoder.decode(new byte[]{}, ""));
                //  if failed, fallback
                Api14Installer.install(loader, file);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Api14Installer.install(loader, file);
        }
    }

    /**
     * Any failure reading PREVIEW_SDK_INT yields 1, which the caller treats as non-zero and so
     * selects the newest installer.
     */
    private static int getPreviewSdkInt() {
        try {
            return Build.VERSION.PREVIEW_SDK_INT;
        } catch (Throwable ignored) {
            return 1;
        }
    }

    public static final class Api14Installer {
        private Api14Installer() {

        }

        public static void install(ClassLoader loader, File file) throws Throwable {
            injectNativeLibraryDir(loader, file);
        }

        private static void injectNativeLibraryDir(ClassLoader loader, File file) throws Throwable {
            Object pathList = ReflectUtils.findField(loader, StringDecoder.decode(new byte[]{}, "")).get(loader);

            // The target field is replaced with a one-element array holding only the given
            // directory, rather than having the directory added to its existing entries.
            File[] filesArray = new File[1];
            filesArray[0] = file;
            ReflectUtils.setDeclaredField(pathList, StringDecoder.decode(new byte[]{}, ""), filesArray);

        }
    }

    // used on api 23 and 24, and as fallback on newer versions
    public static final class Api23Installer {
        private Api23Installer() {

        }

        public static void install(ClassLoader loader, File file) throws Throwable {
            injectNativeLibraryDir(loader, file);
        }

        private static void injectNativeLibraryDir(ClassLoader loader, File file) throws Throwable {
            Object pathList = ReflectUtils.findField(loader, StringDecoder.decode(new byte[]{}, "")).get(loader);

            // This list is the loader's own object, so inserting at index 0 changes it in place
            // and makes the new directory searched first.
            List libraryDirs = (List) ReflectUtils.findField(pathList, StringDecoder.decode(new byte[]{}, "")).get(pathList);

            libraryDirs.add(0, file);
            List systemLibraryDirs = (List) ReflectUtils.findField(pathList, StringDecoder.decode(new byte[]{}, "")).get(pathList);

            ArrayList<IOException> suppressedExceptions = new ArrayList<>();

            // Looked up with a (List, File, List) parameter signature; because this comes before
            // the addAll below, a missing method throws while the list holds only the one inserted
            // directory.
            Method makePathElements = ReflectUtils.findDeclaredMethod(pathList, StringDecoder.decode(new byte[]{}, ""), List.class, File.class, List.class);

            libraryDirs.addAll(systemLibraryDirs);
            // Elements are built from the combined list with a null File argument; IOExceptions
            // the call reports are collected into suppressedExceptions.
            Object[] elements = (Object[]) makePathElements.invoke(pathList, libraryDirs, null, suppressedExceptions);

            Field elementsField = ReflectUtils.findField(pathList, StringDecoder.decode(new byte[]{}, ""));
            elementsField.setAccessible(true);
            // The rebuilt array takes effect only once stored in this field; until then the loader
            // keeps using its previous elements.
            elementsField.set(pathList, elements);

        }
    }

    public static final class Api25Installer {
        private Api25Installer() {

        }

        public static void install(ClassLoader loader, File file) throws Throwable {
            injectNativeLibraryDir(loader, file);
        }

        private static void injectNativeLibraryDir(ClassLoader loader, File file) throws Throwable {
            Object pathList = ReflectUtils.findField(loader, StringDecoder.decode(new byte[]{}, ""))
                    .get(loader);

            List libraryDirs = (List) ReflectUtils.findField(pathList, StringDecoder.decode(new byte[]{}, "")).get(pathList);
            libraryDirs.add(0, file);


            List systemLibraryDirs = (List) ReflectUtils.findField(pathList, StringDecoder.decode(new byte[]{}, "")).get(pathList);

            // Unlike the API 23 variant, this lookup takes only a List, matching the
            // single-argument invoke below.
            Method makePathElements = ReflectUtils.findDeclaredMethod(pathList, StringDecoder.decode(new byte[]{}, ""), List.class);

            libraryDirs.addAll(systemLibraryDirs);
            Object[] elements = (Object[]) makePathElements.invoke(pathList, libraryDirs);

            Field elementsField = ReflectUtils.findField(pathList, StringDecoder.decode(new byte[]{}, ""));
            elementsField.setAccessible(true);
            elementsField.set(pathList, elements);

        }
    }

}

package com.miui.zeus.mimo.sdk;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a cache folder within its limits after a file in it was used.
 */
public interface FileCleaner {
    /**
     * Throws IOException when the folder cannot be trimmed; SourceInfo.close wraps that in a
     * ProxyCacheException.
     */
    void clean(File file) throws IOException;
}

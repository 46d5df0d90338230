package com.miui.zeus.mimo.sdk.base;

/**
 * The download listener the host app hands to the landing page; it is kept while the page is open.
 */
public interface BaseMimoDownloadListener {
}

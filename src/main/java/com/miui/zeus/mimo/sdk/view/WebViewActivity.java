/*
 * Loads a landing page in a WebView that fills the activity. onCreate reads a listener id and
 * fetches its download listener from the registry, then takes the url extra, falling back to the
 * cached ad's landing page url when the extra is empty. With still no url it finishes before any
 * view is made. onDestroy unregisters the listener id and destroys the WebView if one was created.
 */
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.zeus.mimo.sdk.AdInfoCache;
import com.miui.zeus.mimo.sdk.DownloadListenerRegistry;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Shows a landing page that {@link com.miui.zeus.mimo.sdk.WebViewLauncher} opens: the url it is given, or else the
 * landing page of the ad cached under the id it is given. Nothing to show closes it.
 */
public class WebViewActivity extends Activity {
    private static final String KEY_URL = StringDecoder.decode(new byte[] {}, "");
    private static final String KEY_AD_ID = StringDecoder.decode(new byte[] {}, "");
    private static final String KEY_LISTENER_ID = StringDecoder.decode(new byte[] {}, "");

    private WebView webView;
    private String listenerId;
    private BaseMimoDownloadListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        listenerId = intent.getStringExtra(KEY_LISTENER_ID);
        // Looked up once here and kept as a field until onDestroy clears it.
        listener = DownloadListenerRegistry.getInstance().getListener(listenerId);
        String url = intent.getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            BaseAdInfo adInfo = AdInfoCache.get(intent.getStringExtra(KEY_AD_ID));
            url = adInfo != null ? adInfo.getLandingPageUrl() : null;
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Runs even when onCreate finished early, so the registry entry for this id is released
        // either way.
        DownloadListenerRegistry.getInstance().unregister(listenerId);
        listener = null;
        // Null when onCreate found no url and returned before creating it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

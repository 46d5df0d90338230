/*
 * Starts WebViewActivity either for a plain URL or for an ad's landing page. The ad info and
 * download listener cannot travel in the Intent, so they are parked in AdInfoCache and
 * DownloadListenerRegistry under caller-supplied ids, and only the ids go into the extras. Both
 * public methods return true once the start is requested, and false on bad input or any exception.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import mimo_1011.strings.codec.StringDecoder;

public final class WebViewLauncher {
    private static final String LOG_TAG = StringDecoder.decode(new byte[] {}, "");

    public static boolean open(Context context, String url) {
        try {
            // A null context or an empty url returns false before anything is logged.
            if (context == null || TextUtils.isEmpty(url)) return false;
            Logger.logInfo(LOG_TAG, StringDecoder.decode(new byte[] {}, ""));
            startWebViewActivity(context, url, null, null, null, null);
            return true;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, StringDecoder.decode(new byte[] {}, ""), e);
            return false;
        }
    }

    public static boolean openAdLanding(Context context, String id, BaseAdInfo adInfo,
                                        String listenerId, BaseMimoDownloadListener listener) {
        if (context == null || adInfo == null) return false;
        try {
            // Only the presence of the landing URL is checked here; the URL itself is not put in
            // the Intent.
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) return false;
            Logger.logInfo(LOG_TAG, StringDecoder.decode(new byte[] {}, ""));
            startWebViewActivity(context, null, id, adInfo, listenerId, listener);
            return true;
        } catch (Exception e) {
            Logger.logError(LOG_TAG, StringDecoder.decode(new byte[] {}, ""), e);
            return false;
        }
    }

    private static void startWebViewActivity(Context context, String url, String id,
                                             BaseAdInfo adInfo, String listenerId,
                                             BaseMimoDownloadListener listener) {
        if (context == null) return;
        Intent intent = new Intent(context, WebViewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(StringDecoder.decode(new byte[] {}, ""), url);
        }
        // Both the id and the ad must be present. Otherwise nothing is cached and no id extra is
        // added, yet openAdLanding still returns true.
        if (!TextUtils.isEmpty(id) && adInfo != null) {
            AdInfoCache.put(id, adInfo);
            intent.putExtra(StringDecoder.decode(new byte[] {}, ""), id);
        }
        if (!TextUtils.isEmpty(listenerId) && listener != null) {
            DownloadListenerRegistry.getInstance().register(listenerId, listener);
            intent.putExtra(StringDecoder.decode(new byte[] {}, ""), listenerId);
        }
        // Every launch carries this fixed extra pair.
        intent.putExtra(StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""));
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof  Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

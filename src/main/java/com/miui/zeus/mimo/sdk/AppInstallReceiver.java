/*
 * Handles a package broadcast by reading the package name from the intent's data URI. It takes
 * from PopupManager any ad stored for that package. The ad is queued as a popup stamped with the
 * current time only if its download started within the last hour.
 */
package com.miui.zeus.mimo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Receives package broadcasts and hands the matching ad to the PopupManager
 * if its download was started recently enough.
 */
public final class AppInstallReceiver extends BroadcastReceiver {

    private static final String TAG = "";

    private static final long MAX_DOWNLOAD_DELAY = 1 * Constants.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri packageUri = intent.getData();
        if (packageUri == null) {
            return;
        }
        String packageName = packageUri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.logInfo(TAG, packageName);

        // The ad is taken before the age check, so a stale ad is not passed back through addPopup.
        BaseAdInfo adInfo = PopupManager.getInstance().removeAd(packageName);

        if (adInfo == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // For a download started 90 minutes ago, the difference is 5,400,000 ms, which is more
        // than 3,600,000, so no popup is added.
        if (now - adInfo.getDownloadStartTime() > MAX_DOWNLOAD_DELAY) {
            return;
        }

        PopupManager.getInstance().addPopup(adInfo, now);
    }
}

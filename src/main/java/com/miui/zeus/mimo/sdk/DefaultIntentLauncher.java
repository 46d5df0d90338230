/*
 * Opens URLs or installed packages as activity launches and reports whether startActivity
 * succeeded. openUrl builds the intent from the URL, a package or both, sets task flags, and
 * passes it to openIntent. openIntent first tries a copy adjusted by IntentHelper, then the intent
 * as given.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import mimo_1011.strings.decoder.StringDecoder;

import java.net.URISyntaxException;

public class DefaultIntentLauncher implements IntentLauncher {

    final private static String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    public boolean openUrl(Context context, String url) {
        return openUrl(context, url, null);
    }

    @Override
    public boolean openUrl(Context context, String url, String packageName) {
        // The parsed URI's explicit component and selector are cleared, so the launch resolves
        // through the intent's remaining fields and optional package. A malformed URI is logged
        // and leaves the intent null.
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                intent = Intent.parseUri(url, 0);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException ex) {
                Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), ex);
            }
        }
        // The package is used only if installed: with no parsed intent its launch intent is taken,
        // which may be null; otherwise the parsed intent is restricted to that package.
        if (!TextUtils.isEmpty(packageName)) {
            if (AndroidUtils.isPackageInstalled(context, packageName)) {
                if (intent == null) {
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                } else {
                    intent.setPackage(packageName);
                }
            }
        }
        if (intent != null) {
            // URLs with the decoded prefix get their flags replaced by single-top, new-task and
            // clear-task; any other URL keeps its parsed flags and gains NEW_TASK, which starting
            // from a non-Activity context requires.
            if(url != null && url.startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return openIntent(context, intent);
        }
        return false;
    }

    @Override
    public boolean openIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        boolean ret = false;
        // Only intents without a package are adjusted, and on a copy, so the untouched original
        // remains available as the fallback.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent narrowedIntent = new Intent(intent);
            IntentHelper.adjustIntent(narrowedIntent, context);
            ret = startIntentSafely(narrowedIntent, context);
        }
        if (!ret) {
            return startIntentSafely(intent, context);
        }
        return ret;
    }

    /**
     * Any exception, such as no matching activity, is reported as false.
     */
    private boolean startIntentSafely(final Intent intent, final Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}

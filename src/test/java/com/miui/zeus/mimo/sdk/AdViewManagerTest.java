/*
 * Exercises AdViewManager's download flow under Robolectric with an ad parsed from a one-key JSON
 * object and a DownloadListener proxy that records every call. obtainController reports a finished
 * download at once, registers the controller under the ad, stamps the ad's download start time and
 * hands the ad to PopupManager under its url. install then starts a VIEW intent on the apk's file
 * Uri. removeController deletes the apk, and the test polls until the controller is gone. An empty
 * url instead reports failure, and install then starts nothing.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdViewManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    // Records each call as "method[arguments after the controller]"
    private final DownloadListener listener = (DownloadListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{DownloadListener.class}, (proxy, method, args) -> {
                // Dropping the first argument keeps the strings short: a call
                // onDownloadFinished(controller, path) is stored as "onDownloadFinished[path]".
                heard.add(method.getName() + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
                return null;
            });

    // Every hidden key of the ad is "": each of its strings (action url, package name...) reads as the one value
    private static BaseAdInfo ad(String value) throws Exception {
        return BaseAdInfo.parse(new JSONObject().put("", value));
    }

    @Test
    public void downloadedApkIsReportedInstalledAndDeletedAndTheAdHandedToTheReminder() throws Exception {
        String url = "https://apps.test/game.apk";
        BaseAdInfo ad = ad(url);
        // The hidden digest, separator and suffix are "": the apk's path is the download folder itself, always there
        File apk = new File(StorageDirs.getExternalDir(app));
        // createNewFile only succeeds if the download folder already exists, and the file inside
        // it means the folder can only vanish at the end if its contents are deleted too.
        assertTrue(new File(apk, "part").createNewFile());
        // Taken before obtainController, so a start time stamped during the call is at least this
        // value.
        long before = System.currentTimeMillis();

        DownloadController controller = AdViewManager.getInstance().obtainController(app, ad, listener);

        assertEquals(Arrays.asList("onDownloadFinished[" + apk.getPath() + "]"), heard);
        assertSame(controller, AdViewManager.getInstance().getController(ad));
        assertTrue(ad.getDownloadStartTime() >= before);
        // removeAd returns the ad stored under that url, which proves the manager handed the same
        // instance to the reminder.
        assertSame(ad, PopupManager.getInstance().removeAd(url));

        controller.install();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());

        AdViewManager.getInstance().removeController(ad);
        // The removal may finish later than the call returns, so this polls every 10 ms and fails
        // after five seconds.
        for (long end = System.currentTimeMillis() + 5000; AdViewManager.getInstance().getController(ad) != null; ) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertFalse(apk.exists());
    }

    @Test
    public void emptyUrlFailsAndLeavesNothingToInstall() throws Exception {
        DownloadController failed = AdViewManager.getInstance().obtainController(app, ad(""), listener);
        // An empty url goes straight to onDownloadFailed with code -100, and onDownloadFinished is
        // never called.
        assertEquals(Arrays.asList("onDownloadFailed[-100]"), heard);
        failed.install();
        // No started activity means install had no finished file to open.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

/*
 * Queues activation popups for ads and shows them one at a time over the top activity. addPopup
 * stores a popup by id and posts a delayed check on the main looper. Each check moves every stored
 * popup into ActivatePopupStore and starts a drain loop on the executor. The loop drops expired or
 * unopenable popups, waits out the delay since the last show and waits for a focused, matching
 * activity. It then shows the popup on the main thread and pauses until the popup is dismissed.
 * The running, paused and popupsAdded flags coordinate the worker loop with these main-thread
 * callbacks.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.action.RemoteInstallProxy;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mimo_1011.strings.codec.StringDecoder;

/**
 * 弹窗管理器
 */
public final class PopupManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final int MSG_CHECK_POPUP = 1001;
    /**
     * Serves both as the debounce delay for check messages and as the sleep step of the loop's
     * polling waits.
     */
    private static final long POLL_INTERVAL_MS = 300;

    /**
     * Lets only one runQueue pass drain the store at a time; a pass that finds it set returns
     * after its callbacks.
     */
    private boolean running;
    /**
     * Set by the worker just before it posts a show, and cleared in onDismiss; while it is set,
     * the loop only sleeps.
     */
    private volatile boolean paused;
    /**
     * Set when a check moves new popups into the store; it breaks the page wait so the loop starts
     * again from the store's first entry.
     */
    private volatile boolean popupsAdded;
    /**
     * Keyed by package name, so a second ad for the same package replaces the first.
     */
    private final Map<String, BaseAdInfo> pendingAds = new HashMap<>();
    /**
     * Read and written under its own lock, because addPopup and the drain's onStart, which runs on
     * the executor, both touch it.
     */
    private final Map<Long, ActivatePopupInfo> popupInfos = new HashMap<>();
    private ActivatePopupCallback currentPopup;
    private final PopupHandler handler = new PopupHandler(Looper.getMainLooper(), this);
    private RemoteInstallProxy installProxy = new RemoteInstallProxy(SdkEnvironment.getAppContext());

    /**
     * Holds the manager weakly; a check message whose owner has been collected is dropped, and any
     * other message does nothing.
     */
    public static class PopupHandler extends Handler {
        private WeakReference<PopupManager> ownerRef;

        public PopupHandler(Looper looper, PopupManager owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef == null) {
                return;
            }
            PopupManager owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CHECK_POPUP:
                    owner.scheduleDrain();
                    break;
            }
        }
    }

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * The time may lie in the future, for example the end of a wait, to learn whether the popup
     * will still be valid then. It fails when the validity window has passed or the URL cannot be
     * opened.
     */
    private boolean canShowNow(ActivatePopupInfo popupInfo, long time) {
        if (isIntervalElapsed(popupInfo, time)) {
            return false;
        }
        if (!AndroidUtils.canOpen(
                SdkEnvironment.getAppContext(), popupInfo.getUrl())
        ) {
            return false;
        }
        return true;
    }

    /**
     * Ignores a null ad or an empty package name.
     */
    public void addAd(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String pkgName = adInfo.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        pendingAds.put(pkgName, adInfo);
    }

    public BaseAdInfo removeAd(String packageName) {
        return pendingAds.remove(packageName);
    }

    /**
     * Removing the pending check before posting debounces additions: popups added at 0, 100 and
     * 250 ms lead to a single check at 550 ms.
     */
    public void addPopup(BaseAdInfo adInfo, long time) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }
        ActivatePopupInfo popupInfo = ActivatePopupInfo.create(adInfo, time);
        synchronized (popupInfos) {
            popupInfos.put(popupInfo.getId(), popupInfo);
        }
        handler.removeMessages(MSG_CHECK_POPUP);
        handler.sendEmptyMessageDelayed(MSG_CHECK_POPUP, POLL_INTERVAL_MS);
    }

    /**
     * onStart runs before runQueue tests running. Popups therefore reach the store even while a
     * loop is already active, and popupsAdded tells that loop to restart.
     */
    private void scheduleDrain() {
        runQueue(new LoopCallback() {
            @Override
            public void onStart() {
                List<ActivatePopupInfo> finalPopupList = new ArrayList<>();
                synchronized (popupInfos) {
                    for (Map.Entry<Long, ActivatePopupInfo> entry : popupInfos.entrySet()) {
                        ActivatePopupInfo popupInfo = entry.getValue();
                        if (popupInfo == null) {
                            continue;
                        }
                        finalPopupList.add(popupInfo);
                    }
                    popupInfos.clear();
                }
                popupsAdded = !finalPopupList.isEmpty();
                ActivatePopupStore.savePopupInfos(finalPopupList, true);
            }

            @Override
            public void onDone() {

            }
        });
    }

    /**
     * onStart always runs first on the executor. If a loop is already running, onDone follows at
     * once. Otherwise this pass drains the store until it is empty, then clears running and calls
     * onDone.
     */
    public void runQueue(final LoopCallback callback) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
                if (running) {
                    if (callback != null) {
                        callback.onDone();
                    }
                    return;
                }
                running = true;
                while (!ActivatePopupStore.isEmpty()) {
                    if (paused) {
                        try {
                            Thread.sleep(POLL_INTERVAL_MS);
                        } catch (Exception e) {
                            Logger.logError(TAG, e.getMessage());
                        }
                        continue;
                    }
                    final ActivatePopupInfo popupInfo = ActivatePopupStore.getFirstPopupInfo();
                    if (popupInfo == null) {
                        // A null first entry in a non-empty store clears the whole store, so the
                        // emptiness test can end the loop.
                        ActivatePopupStore.clear();
                        continue;
                    }

                    long time = System.currentTimeMillis();
                    //不满足展示条件，移除弹窗
                    if (!canShowNow(popupInfo, time)) {
                        ActivatePopupStore.removePopupInfo(popupInfo);
                        continue;
                    }

                    // Example: a delay of 5000, last show 10000 and now 12000 give 2000 < 5000, so
                    // validity is checked at 15000 and the loop sleeps 3000. The last show time
                    // can lie ahead, because onShow adds the cool-down, which makes the wait
                    // longer.
                    long interval = popupInfo.getShowDelay();
                    long lastShowTime = ActivatePopupStore.getLastShowTime();
                    //延时未到
                    boolean needWaiting = (time - lastShowTime) < interval;
                    if (needWaiting) {
                        //需要等待，按等待结束的时间再次检测
                        if (!canShowNow(popupInfo, lastShowTime + interval)) {
                            ActivatePopupStore.removePopupInfo(popupInfo);
                            continue;
                        }
                        try {
                            Thread.sleep(interval - (time - lastShowTime));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    //等待页面符合时机，页面不符合时休眠，否则继续向后执行
                    while (!popupsAdded) {
                        final Activity currentActivity = TopActivityHolder.getInstance().getActivity();
                        if (currentActivity != null && currentActivity.hasWindowFocus() && canShowOnCurrentPage(popupInfo)) {
                            break;
                        }
                        try {
                            Thread.sleep(POLL_INTERVAL_MS);
                        } catch (InterruptedException e) {
                            Logger.logError(TAG, e.getMessage());
                        }
                    }

                    // New popups arrived during the wait, so the flag is reset and the store's
                    // first entry is read again.
                    if (popupsAdded) {
                        popupsAdded = false;
                        continue;
                    }
                    time = System.currentTimeMillis();
                    //等待后不再满足展示条件，移除弹窗
                    if (!canShowNow(popupInfo, time)) {
                        ActivatePopupStore.removePopupInfo(popupInfo);
                        continue;
                    }
                    // Set before posting so that the loop sleeps instead of taking the same popup
                    // again. The popup leaves the store only in onShow, and the loop resumes on
                    // dismiss.
                    paused = true;
                    ThreadPools.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showStyled(popupInfo, ActivatePopupStyleType.typeOf(popupInfo.getStyleType()), System.currentTimeMillis());
                        }
                    });
                }
                running = false;
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Starts a drain with no callbacks, over whatever the store already holds.
     */
    public void startQueue() {
        runQueue(null);
    }

    /**
     * Dismisses the shown popup, if there is one, and forgets it.
     */
    private void dismissCurrent() {
        if (currentPopup != null) {
            currentPopup.dismiss();
            currentPopup = null;
        }
    }

    /**
     * Reports the event, dismisses any popup already on screen, builds a new one for the style
     * type and wires its actions. The time passed in is reused by every report this popup makes.
     */
    private void showStyled(
            final ActivatePopupInfo popupInfo,
            final ActivatePopupStyleType styleType,
            final long time
    ) {
        AdEventReporter.reportConfigEvent(
                popupInfo.getReportId(),
                popupInfo.getAdConfig(),
                StringDecoder.decode(new byte[]{}, ""),
                isCurrentActivity(popupInfo) ?
                        StringDecoder.decode(new byte[]{}, "") :
                        StringDecoder.decode(new byte[]{}, ""),
                time,
                ""
        );
        dismissCurrent();
        currentPopup = styleType.create();
        currentPopup.show(popupInfo, new ActivatePopupCallback.ActivatePopupActionListener() {
            @Override
            public void onOpenClick(View view) {
                AdEventReporter.reportConfigEvent(
                        popupInfo.getReportId(),
                        popupInfo.getAdConfig(),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        time,
                        ""
                );
                dismissCurrent();
                openApp(popupInfo);
            }

            @Override
            public void onCancelClick(View view) {
                dismissCurrent();
            }

            @Override
            public void onShow() {
                AdEventReporter.reportConfigEvent(
                        popupInfo.getReportId(),
                        popupInfo.getAdConfig(),
                        StringDecoder.decode(new byte[]{}, ""),
                        styleType == ActivatePopupStyleType.POPUP_A
                                ? StringDecoder.decode(new byte[]{}, "")
                                : StringDecoder.decode(new byte[]{}, ""),
                        time,
                        ""
                );
                // The store is updated off the main thread: the popup is removed and the last show
                // time becomes now plus its cool-down, which pushes back the next popup's delay.
                ThreadPools.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivatePopupStore.removePopupInfo(popupInfo);
                        ActivatePopupStore.setLastShowTime(System.currentTimeMillis() + popupInfo.getCoolDownTime());
                    }
                });
            }

            @Override
            public void onDismiss() {
                // Clearing paused lets the worker loop go on to the next popup.
                paused = false;
                currentPopup = null;
                AdEventReporter.reportConfigEvent(
                        popupInfo.getReportId(),
                        popupInfo.getAdConfig(),
                        StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""),
                        time,
                        ""
                );
                ThreadPools.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the larger value, so the future time that onShow set for the
                        // cool-down is never cut short.
                        ActivatePopupStore.setLastShowTime(Math.max(System.currentTimeMillis(), ActivatePopupStore.getLastShowTime()));
                    }
                });
            }
        });
    }

    /**
     * Opens the URL directly unless the popup asks for the remote proxy. With the proxy, it
     * reports before and after the attempt and falls back to a direct open when the proxy fails.
     * Any throwable is logged and not rethrown.
     */
    private void openApp(ActivatePopupInfo popupInfo) {
        try {
            String packageName = popupInfo.getPackageName();
            if (!popupInfo.shouldUseRemoteProxy()) {
                handleActivate(popupInfo.getPackageName(), popupInfo.getUrl());
                return;
            }
            AdEventReporter.reportConfigEvent(
                    popupInfo.getReportId(),
                    popupInfo.getAdConfig(),
                    StringDecoder.decode(new byte[]{}, ""),
                    null,
                    System.currentTimeMillis(),
                    null
            );

            boolean isOpenSuccess = installProxy.open(
                    popupInfo.getProxyData(), popupInfo.getUrl(), packageName
            );

            String eventType;
            if (isOpenSuccess) {
                eventType = StringDecoder.decode(new byte[]{}, "");
            } else {
                eventType = StringDecoder.decode(new byte[]{}, "");
            }

            AdEventReporter.reportConfigEvent(
                    popupInfo.getReportId(),
                    popupInfo.getAdConfig(),
                    eventType,
                    null,
                    System.currentTimeMillis(),
                    null
            );
            if (!isOpenSuccess) {
                handleActivate(popupInfo.getPackageName(), popupInfo.getUrl());
            }
        } catch (Throwable e) {
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    private void handleActivate(String packageName, String url) {
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, ""), packageName);
        Context context = SdkEnvironment.getAppContext();
        IntentLauncherFactory.createIntentLauncher().openUrl(context, url, packageName);
    }

    /**
     * Example: created at 1000 with a valid duration of 60000, the popup counts as expired from
     * 61000 onward.
     */
    private boolean isIntervalElapsed(ActivatePopupInfo popupInfo, long time) {
        return time - popupInfo.getCreateTime() >= popupInfo.getValidDuration();
    }

    private boolean isCurrentActivity(ActivatePopupInfo popupInfo) {
        final Activity currentActivity = TopActivityHolder.getInstance().getActivity();
        if (currentActivity == null) {
            return false;
        }
        return TextUtils.equals(popupInfo.getActivityName(), currentActivity.getClass().getName());
    }

    private boolean canShowOnCurrentPage(ActivatePopupInfo popupInfo) {
        // Show mode 0 requires the top activity's class name to equal the popup's activity name;
        // any other mode allows any page.
        return popupInfo.getShowMode() != 0 || isCurrentActivity(popupInfo);
    }

    public interface LoopCallback {
        void onStart();

        void onDone();
    }

    /**
     * The single instance is built when Holder is first loaded, on the first getInstance call.
     */
    public static class Holder {
        private static final PopupManager INSTANCE = new PopupManager();

        private Holder() {
        }

        public static PopupManager getInstance() {
            return INSTANCE;
        }
    }

}

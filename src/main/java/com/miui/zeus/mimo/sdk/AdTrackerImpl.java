/*
 * Sends ad SDK warnings, errors, timed events and ad lifecycle events to one OneTrack instance,
 * which is created once inside the lazily built singleton. Each callback captures its arguments
 * and builds a fresh EventParams on ThreadPools.EXECUTOR, so the OneTrack call runs off the
 * caller's thread. onAdEvent adds device, click and pass-back fields, then calls fillAdExtras to
 * pack ad, click, material, price and loss details into one JSON string field. It also picks the
 * monitor URLs that match the event type. EventParams is the shared builder, and its store rules
 * drop empty keys and empty or null values, so missing data never shows up as a key.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import mimo_1011.security.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告SDK统计代理实现类
 */
public final class AdTrackerImpl implements AdEventCallback, AdCallback {

    /**
     * Used as the LoggingTask tag by all four callbacks below.
     */
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static final String extraKey = StringDecoder.decode(new byte[]{}, "");
    private static final String extraTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that a thread reading a
     * non-null reference sees a fully built object.
     */
    private static volatile AdTrackerImpl instance = null;
    /**
     * Assigned once in the constructor and read only through getTracker.
     */
    private OneTrack oneTrack = null;

    /**
     * Runs once, under the class lock in getInstance. The global OneTrack switches are set first,
     * then the instance is created from the configuration, then the privacy flag is set on that
     * instance.
     */
    private AdTrackerImpl() {

        OneTrack.setDebugMode(MimoSdkInitHolder.isDebugOn());
        OneTrack.setAccessNetworkEnable(SdkEnvironment.getAppContext(), true);

        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)  // 异常捕获开关
                .setMode(OneTrack.Mode.SDK)  // SDK模式
                .setChannel(StringDecoder.decode(new byte[]{}, ""))  // 设置渠道名
                .setAutoTrackActivityAction(false)  // Activity事件自动追踪开关
                .setAppId(StringDecoder.decode(new byte[]{}, ""))  // 设置应用在平台对应appId
                .setAdEventAppId(StringDecoder.decode(new byte[]{}, ""))  // 设置广告事件在平台对应appId
                .build();

        oneTrack = OneTrack.createInstance(SdkEnvironment.getAppContext(), configuration);

        // Set on every construction. Nothing in this class reads a consent state first.
        oneTrack.setCustomPrivacyPolicyAccepted(true);

        // Logs the debug flag that was used for setDebugMode above.
        Logger.logInfo(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + MimoSdkInitHolder.isDebugOn());

    }

    // 返回实例持有的OneTrack
    public static OneTrack getTracker(AdTrackerImpl tracker) {
        // The inner tasks call this with AdTrackerImpl.this. There is no null check, so a null
        // tracker argument throws NullPointerException.
        return tracker.oneTrack;
    }

    /**
     * The first check skips the lock once the singleton exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a OneTrack instance.
     */
    public static AdTrackerImpl getInstance() {
        if (instance == null) {
            synchronized (AdTrackerImpl.class) {
                if (instance == null) {
                    instance = new AdTrackerImpl();
                }
            }
        }

        return instance;
    }

    public void setDebugMode(boolean needDebug) {
        // Changes only the global OneTrack flag. MimoSdkInitHolder's debug state, which the
        // constructor read, is not updated.
        OneTrack.setDebugMode(needDebug);
    }

    @Override
    public void onWarning(final String name, final String info) {

        // The call returns with nothing queued when StringUtils.isEmpty reports info as empty.
        // name is not checked.
        if (StringUtils.isEmpty(info)) {
            return;
        }

        // Only the captured final name and info are used inside the task, so the caller does not
        // wait on logging or tracking.
        ThreadPools.EXECUTOR.execute(new LoggingTask(logTag, StringDecoder.decode(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + name);

                // The payload holds info and the SDK version name, and name becomes the OneTrack
                // event name.
                EventParams params = new EventParams();
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), info);
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                getTracker(AdTrackerImpl.this).track(name, params.asMap());
            }
        });
    }


    @Override
    public void onError(final String name, final String info) {

        // Same empty-info guard as onWarning, so an empty error text is never tracked.
        if (StringUtils.isEmpty(info)) {
            return;
        }

        ThreadPools.EXECUTOR.execute(new LoggingTask(logTag, StringDecoder.decode(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + name);

                EventParams params = new EventParams();
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());

                // Long error text is cut to its first 500 characters. For example, an
                // 800-character trace sends characters 0 to 499, while text of 500 characters or
                // fewer is sent whole.
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), info.length() > 500? info.substring(0,500):info);

                getTracker(AdTrackerImpl.this).track(name, params.asMap());
            }
        });
    }

    @Override
    public void onEvent(final String upId, final String adId, final URLParser.AdConfig adConfig, final String eventName,
                               final String eventMessage, final String assetUrl, final long startTimeMillis, final String code, final String detail) {

        // Unlike onWarning and onError there is no early return, so every call queues a task.
        ThreadPools.EXECUTOR.execute(new LoggingTask(logTag, StringDecoder.decode(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                // The message is added to the debug line only when it is non-empty.
                if (TextUtils.isEmpty(eventMessage)) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + eventName);
                } else {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + eventMessage);
                }

                EventParams params = new EventParams();

                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), upId);
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), assetUrl);
                // 单位毫秒
                long costTime = System.currentTimeMillis() - startTimeMillis;
                // The cost is measured when the task runs, not when onEvent is called, so it
                // includes time spent waiting in the executor queue. For example, a start time
                // 1000 ms before the call and a task that runs 50 ms later give about 1050.
                EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), costTime);
                // storeString drops an empty eventMessage, as it does an empty upId, assetUrl,
                // adId or detail.
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), eventMessage);
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), adId);
                // The package comes from adConfig when there is one. Otherwise the host app's
                // package name is used.
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), ((adConfig != null) ? adConfig.packageName : AndroidUtils.getHostPackageName(SdkEnvironment.getAppContext())));
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
                // The network type from NetworkUtils is stored as a long number.
                EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), NetworkUtils.getNetworkType(SdkEnvironment.getAppContext()));
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), SdkEnvironment.getSessionId());
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), detail);
                // The code is added only when StringUtils.isInteger accepts it, and is parsed as
                // an int and widened to long. For example, "-3" becomes -3L, and a code such as
                // "abc" leaves the field out.
                if (StringUtils.isInteger(code)) {
                    long codeValue = Integer.parseInt(code);
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), codeValue);
                }

                // eventName is the OneTrack event name, and the params map is passed as the event
                // properties.
                getTracker(AdTrackerImpl.this).track(eventName, params.asMap());
            }
        });

    }

    @Override
    public void onAdEvent(final AdEvent adEvent, final BaseAdInfo baseAdInfo, final AdEventContext context,
                               final ReportParams reportParams, final String requestId) {

        // The task collects request, network and app fields, click touch data, the pass-back and
        // fillAdExtras output, then calls adTrack with or without monitor URLs.
        ThreadPools.EXECUTOR.execute(new LoggingTask(logTag, StringDecoder.decode(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adEvent.getName());

                EventParams params = new EventParams();

                // requestId is also used later to resolve the monitor URLs.
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), requestId);
                EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), NetworkUtils.getNetStateName(SdkEnvironment.getAppContext()));
                // When baseAdInfo or its AdConfig is missing, the package, version code and
                // version name of the app context are used in place of the ad's own.
                URLParser.AdConfig adConfig = (baseAdInfo != null)? baseAdInfo.getAdConfig():null;
                if (adConfig != null) {
                    EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), adConfig.packageName);
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), adConfig.appVersionCode);
                    EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), adConfig.appVersionName);
                } else {
                    EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), SdkEnvironment.getAppContext().getPackageName());
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), AndroidUtils.getAppVersionCode(SdkEnvironment.getAppContext()));
                    EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), AndroidUtils.getAppVersionName(SdkEnvironment.getAppContext()));
                }

                // Touch times and coordinates are added only for CLICK events with a non-null
                // context. Other event types leave them out even when a context is given.
                if (context != null && adEvent == AdEvent.CLICK) {
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), context.downTime);
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), context.upTime);
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), context.downX);
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), context.downY);
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), context.upX);
                    EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), context.upY);
                }

                // A non-empty pass-back is wrapped as a one-element list holding a one-entry map.
                // An empty or missing pass-back adds no field.
                String adPassBack = findPassBack(baseAdInfo);
                if (!TextUtils.isEmpty(adPassBack)) {
                    List<Map<String, String>> list = new ArrayList<>();
                    Map<String, String> map = new HashMap<>();
                    map.put(StringDecoder.decode(new byte[]{}, ""), adPassBack);
                    list.add(map);
                    EventParams.putMapList(params, StringDecoder.decode(new byte[]{}, ""), list);
                }

                // fillAdExtras writes its JSON extras and the startup type into the same params
                // before the OneTrack call.
                fillAdExtras(params, reportParams, baseAdInfo);

                // CLICK uses the click monitor URLs, rewritten by the touch context. VIEW,
                // VIDEO_START, VIDEO_PAUSE and VIDEO_FINISH use the view, play, stop and finish
                // lists. Any other event has no URLs.
                List<String> urls = null;
                if (baseAdInfo != null) {
                    if (adEvent == AdEvent.CLICK) {
                        urls = convertMonitorUrls(context, baseAdInfo.getClickMonitorUrls());
                    } else if (adEvent == AdEvent.VIEW) {
                        urls = baseAdInfo.getViewMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_START) {
                        urls = baseAdInfo.getPlayMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                        urls = baseAdInfo.getStopMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_FINISH) {
                        urls = baseAdInfo.getFinishMonitorUrls();
                    }

                    // Resolution against requestId runs only on a non-empty list.
                    if (urls != null && !urls.isEmpty()) {
                        urls = UrlUtils.resolveUrls(urls, requestId);
                    }
                }

                // The form that takes URLs is used only when the list is non-empty. A null
                // baseAdInfo or an event with no list always takes the form without URLs.
                if (urls != null && !urls.isEmpty())
                    getTracker(AdTrackerImpl.this).adTrack(adEvent.getName(), params.asMap(), urls);
                else getTracker(AdTrackerImpl.this).adTrack(adEvent.getName(), params.asMap());
            }
        });

    }

    /**
     * 转换并追加广告曝光/点击/播放的结果信息
     *
     * @param params       最终需要组装给曝光/点击/播放统计的上报数据
     * @param reportParams 上报所需参数
     */
    public void fillAdExtras(EventParams params, ReportParams reportParams, BaseAdInfo baseAdInfo) {
        // Extras are built in a separate map and end up as one JSON string field in params.
        // startupType is kept aside and written to params directly as a number. reportParams is
        // both read and written: the reserve price, loss code and loss message are set on it here.
        EventParams extras = new EventParams();
        String startupType = null;
        if (baseAdInfo != null) {

            EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getTemplateType());
            EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getAdStyle());
            // These fields are added only for reward ads. The toast type is null unless the
            // install guide toast is shown, and storeString then drops it.
            if (baseAdInfo.isRewardAd()) {
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getTopCardType());
                String toastTypeValue = baseAdInfo.isShowInstallGuideToast() ? baseAdInfo.getInstallGuideToastType() : null;
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), toastTypeValue);
            }
            EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), baseAdInfo.getVideoPlayerType());
        }

        if (reportParams != null) {

            ClickData clickData = reportParams.getClickData();
            if (clickData != null) {
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), clickData.getClickName());
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), clickData.getClickResult());
                ClickAreaType type = clickData.getClickAreaType();

                // The area tag and click type code need both an area type and baseAdInfo. DEFAULT
                // maps to 0, CLICK_AUTO_DOWNLOAD to 1 and CLICK_NO_AUTO_DOWNLOAD to 2, and any
                // other type adds no code.
                if (type != null && baseAdInfo != null) {
                    EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), type.getTag());
                    ClickEventType clickType = baseAdInfo.typeOf(type);
                    if (clickType == ClickEventType.DEFAULT) {
                        EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), 0L);
                    } else if (clickType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), 1L);
                    } else if (clickType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), 2L);
                    }
                }

                ClickMonitorInfo monitorInfo = clickData.getMonitorInfo();
                if (monitorInfo != null) {
                    // Each material entry becomes its own top-level extras field, named by its map
                    // key. Later puts under the same key, including the fixed fields below and the
                    // material group entries, replace it.
                    HashMap<String, Metadata> infoMap = monitorInfo.materialMap;
                    if (infoMap != null && !infoMap.isEmpty()) {
                        Iterator<Map.Entry<String, Metadata>> it = monitorInfo.materialMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, Metadata> entry = it.next();
                            EventParams.putRecord(extras, entry.getKey(), entry.getValue());
                        }
                    }

                    // level and count are always written when monitorInfo exists, because
                    // storeLong only needs a non-empty key.
                    EventParams.putList(extras, StringDecoder.decode(new byte[]{}, ""), monitorInfo.materials);
                    EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), monitorInfo.level);
                    EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), monitorInfo.count);
                    EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), monitorInfo.name);
                    EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), monitorInfo.description);
                }
            }
            MaterialGroup materialGroup = reportParams.getMaterialGroup();

            if (materialGroup != null) {
                // Entries are flattened the same way as the click materials. A key that appears in
                // both maps keeps this later value.
                HashMap<String, Metadata> responseMap = materialGroup.itemsByKey;
                if (responseMap != null && !responseMap.isEmpty()) {
                    Iterator<Map.Entry<String, Metadata>> it = responseMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Metadata> entry = it.next();
                        EventParams.putRecord(extras, entry.getKey(), entry.getValue());
                    }
                }

                EventParams.putList(extras, StringDecoder.decode(new byte[]{}, ""), materialGroup.items);
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), materialGroup.title);
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), materialGroup.description);
            }

            String isForegroundString = reportParams.getForeground();
            if (!TextUtils.isEmpty(isForegroundString)) {
                // The foreground flag is parsed with false as the fallback passed to
                // StringUtils.parseBoolean. An empty or absent string adds no field.
                boolean isForeground = StringUtils.parseBoolean(isForegroundString, false);
                EventParams.putBoolean(extras, StringDecoder.decode(new byte[]{}, ""), isForeground);
            }

            String videoResultString = reportParams.getVideoResult();
            if (!TextUtils.isEmpty(videoResultString)) {
                // The video result and cpm are parsed as int with a fallback of 0, then widened to
                // long. For example, a cpm of "120" is stored as 120.
                long videoResult = StringUtils.parseInt(videoResultString, 0);
                EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), videoResult);
            }

            String cpm = reportParams.getCpm();
            if (!TextUtils.isEmpty(cpm)) {
                long longCpm = StringUtils.parseInt(cpm, 0);
                EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), longCpm);
            }

            Map<String, Long> prices = reportParams.getPrices();
            if (prices != null && !prices.isEmpty()) {
                // The reserve price is written back to reportParams as a string before the step
                // below reads getReservePrice. For example, an entry of 300 also ends up as "300"
                // in that later field.
                Long reservePrice = prices.get(StringDecoder.decode(new byte[]{}, ""));

                if (reservePrice != null) {
                    reportParams.setReservePrice(String.valueOf(reservePrice));
                    EventParams.putObject(extras, StringDecoder.decode(new byte[]{}, ""), reservePrice);
                }
                Long basePrice = prices.get(StringDecoder.decode(new byte[]{}, ""));
                if (basePrice != null) {
                    EventParams.putObject(extras, StringDecoder.decode(new byte[]{}, ""), basePrice);
                }
            }
            Map<String, Object> lossInfo = reportParams.getLossInfo();
            if (lossInfo != null && !lossInfo.isEmpty()) {
                // Only a Long value is copied. An Integer under the same key is dropped.
                Object longEntry = lossInfo.get(StringDecoder.decode(new byte[]{}, ""));
                if (longEntry instanceof Long) {
                    EventParams.putObject(extras, StringDecoder.decode(new byte[]{}, ""), longEntry);
                }
                Object reason = lossInfo.get(StringDecoder.decode(new byte[]{}, ""));
                // A String reason maps to TYPE_OTHER, with the string appended to that reason's
                // message. A LossReason is used as it is, and any other type leaves the loss code
                // and message unchanged. Both paths store the code on reportParams, so it is read
                // again just below.
                if (reason instanceof String) {
                    String reasonString = (String) reason;
                    BaseAd.LossReason reasonEnum = BaseAd.LossReason.TYPE_OTHER;
                    reportParams.setLossCode(String.valueOf(reasonEnum.getValue()));
                    reportParams.setLossMessage(reasonEnum.getMessage() + reasonString);
                    EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), reasonEnum.getValue());
                    EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), reasonEnum.getMessage() + reasonString);
                } else if(reason instanceof BaseAd.LossReason) {
                    BaseAd.LossReason reasonEnum = (BaseAd.LossReason) reason;
                    reportParams.setLossCode(String.valueOf(reasonEnum.getValue()));
                    reportParams.setLossMessage(reasonEnum.getMessage());
                    EventParams.putLong(extras, StringDecoder.decode(new byte[]{}, ""), reasonEnum.getValue());
                    EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), reasonEnum.getMessage());
                }

                Object intEntry = lossInfo.get(StringDecoder.decode(new byte[]{}, ""));
                // Only an Integer value is copied here.
                if (intEntry instanceof Integer) {
                    EventParams.putObject(extras, StringDecoder.decode(new byte[]{}, ""), intEntry);
                }
            }

            // The loss code may come from the write just above or from a value already on
            // reportParams before this call.
            String lossCode = reportParams.getLossCode();
            if (!TextUtils.isEmpty(lossCode)) {
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), lossCode);
            }

            // The reserve price is always attempted, and storeString skips it when it is empty.
            EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), reportParams.getReservePrice());

            // The startup type is held until after the extras are serialized, because it belongs
            // in params, not in the JSON.
            startupType = reportParams.getStartupType();

            // Touch up X, touch down Y and touch up Y are copied only when non-empty. No touch
            // down X is read here.
            String touchUpX = reportParams.getTouchUpX();
            if (!TextUtils.isEmpty(touchUpX)) {
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), touchUpX);
            }

            String touchDownY = reportParams.getTouchDownY();
            if (!TextUtils.isEmpty(touchDownY)) {
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), touchDownY);
            }

            String touchUpY = reportParams.getTouchUpY();
            if (!TextUtils.isEmpty(touchUpY)) {
                EventParams.putString(extras, StringDecoder.decode(new byte[]{}, ""), touchUpY);
            }
        }

        // The screen-on state is added whether or not baseAdInfo and reportParams are null.
        EventParams.putBoolean(extras, StringDecoder.decode(new byte[]{}, ""), AndroidUtils.isScreenOn(SdkEnvironment.getAppContext()));

        Map<String, Object> extraMap = extras.asMap();
        // The JSON field is written only when extras has at least one entry. Gson serializes the
        // nested maps and lists that storeRecord and storeRecordList built.
        if (!extraMap.isEmpty()) {
            String extJson = GsonHolder.getGson().toJson(extraMap);
            EventParams.putString(params, StringDecoder.decode(new byte[]{}, ""), extJson);
        }
        if (!TextUtils.isEmpty(startupType)) {
            // The startup type is parsed with a fallback of 0. For example, "2" is stored as 2L.
            long startupTypeValue = StringUtils.parseLong(startupType, 0);
            EventParams.putLong(params, StringDecoder.decode(new byte[]{}, ""), startupTypeValue);
        }
    }

    // 按点击上下文转换每条非空的监测链接
    private List<String> convertMonitorUrls(AdEventContext context, List<String> urlList) {
        // A null list gives null back, so onAdEvent treats it as having no URLs.
        if (urlList == null) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            // Empty entries are dropped, so the result can be shorter than the input. For example,
            // ["a", "", "b"] yields two rewritten URLs.
            if (!TextUtils.isEmpty(url)) {
                urls.add(UrlUtils.replaceTouchPlaceholders(SdkEnvironment.getAppContext(), url, context));
            }
        }
        return urls;
    }

    /**
     * Returns null for a null ad or an empty pass-back, so the caller tests only one condition.
     */
    private String findPassBack(BaseAdInfo ad) {
        if (ad == null) {
            return null;
        }
        String passBack = ad.getAdPassBack();
        if (!TextUtils.isEmpty(passBack)) {
            return passBack;
        }
        return null;
    }

    public static class EventParams {
        /**
         * The backing map that every store method fills. asMap hands out this map itself, not a
         * copy, and that map is what OneTrack receives.
         */
        private Map<String, Object> params = new HashMap<>();

        /**
         * The private constructor still lets AdTrackerImpl create instances, because nested-class
         * private members are reachable from the enclosing class.
         */
        private EventParams(){}

        public Map<String, Object> asMap() {
            return params;
        }

        /**
         * The static put helpers only delegate. Each null or empty filtering rule lives in the
         * matching private store method.
         */
        public static void putString(EventParams params, String field, String value) {
            params.storeString(field, value);
        }

        public static void putLong(EventParams params, String field, long value) {
            params.storeLong(field, value);
        }

        public static void putObject(EventParams params, String field, Object value) {
            params.storeObject(field, value);
        }

        public static void putBoolean(EventParams params, String field, boolean value) {
            params.storeBoolean(field, value);
        }

        public static void putMapList(EventParams params, String field, List<Map<String, String>> data) {
            params.storeList(field, data);
        }

        public static void putRecord(EventParams params, String field, Metadata data) {
            params.storeRecord(field, data);
        }

        public static void putList(EventParams params, String field, List<Metadata> data) {
            params.storeRecordList(field, data);
        }

        private void storeString(String field, String v) {
            // Both the key and the value must be non-empty, so an empty string is never stored.
            if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(v)) {
                params.put(field, v);
            }
        }

        private void storeLong(String field, long v) {
            // Primitive values only need a key, so 0 and false are still stored.
            if (!TextUtils.isEmpty(field)) {
                params.put(field, v);
            }
        }

        private void storeObject(String field, Object value) {
            // Any non-null object is stored as it is, with no type check.
            if (!TextUtils.isEmpty(field) && value != null) {
                params.put(field, value);
            }
        }

        private void storeBoolean(String field, boolean b) {
            if (!TextUtils.isEmpty(field)) {
                params.put(field, b);
            }
        }

        /**
         * Converts one Metadata into a six-field map of position, size, text and color. A null
         * record adds nothing.
         */
        private void storeRecord(String field, Metadata data) {
            if (!TextUtils.isEmpty(field) && data != null) {
                Map<String, Object> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{}, ""), data.x);
                map.put(StringDecoder.decode(new byte[]{}, ""), data.y);
                map.put(StringDecoder.decode(new byte[]{}, ""), data.width);
                map.put(StringDecoder.decode(new byte[]{}, ""), data.height);
                map.put(StringDecoder.decode(new byte[]{}, ""), data.text);
                map.put(StringDecoder.decode(new byte[]{}, ""), data.color);
                params.put(field, map);
            }

        }

        private void storeList(String field, List<Map<String, String>> data) {
            // Accepts empty lists, unlike storeRecordList, which skips them.
            if (!TextUtils.isEmpty(field) && data != null) {
                params.put(field, data);
            }
        }

        private void storeRecordList(String field, List<Metadata> data) {
            // A null or empty list adds nothing, and null elements are skipped. For example, [m1,
            // null, m2] gives two maps, and a list holding only nulls is stored as an empty list.
            if (!TextUtils.isEmpty(field) && data != null && !data.isEmpty()) {
                List<Map<String, Object>> list = new ArrayList<>();

                for (Metadata one : data) {
                    if (one == null) {
                        continue;
                    }
                    Map<String, Object> map = new HashMap<>();

                    map.put(StringDecoder.decode(new byte[]{}, ""), one.x);
                    map.put(StringDecoder.decode(new byte[]{}, ""), one.y);
                    map.put(StringDecoder.decode(new byte[]{}, ""), one.width);
                    map.put(StringDecoder.decode(new byte[]{}, ""), one.height);
                    map.put(StringDecoder.decode(new byte[]{}, ""), one.text);
                    map.put(StringDecoder.decode(new byte[]{}, ""), one.color);
                    list.add(map);
                }
                params.put(field, list);
            }
        }
    }

}

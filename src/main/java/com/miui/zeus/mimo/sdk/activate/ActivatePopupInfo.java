/*
 * create copies an installed app's ad identity fields and install time, then reads timing and
 * style settings from the ad's popup config JSON. After create the object only has getters.
 * Durations and delays are stored as given in that JSON; their unit is not set here.
 */
package com.miui.zeus.mimo.sdk.activate;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import org.json.JSONObject;

import mimo_1011.text.codec.StringDecoder;

/**
 * 一条激活提醒弹窗：打开哪个应用、何时、以何种样式提醒。以 Gson 保存，只有普通字段。
 */
public class ActivatePopupInfo {
    /**
     * Keys of the popup config JSON, decoded once when the class loads.
     */
    private static final String KEY_ORDER = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_VALID_DURATION = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_SHOW_DELAY = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_COOL_DOWN_TIME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_STYLE_TYPE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_SHOW_MODE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_ACTIVITY_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_USE_REMOTE_PROXY = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_PROXY_DATA = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_SHOW_DURATION = StringDecoder.decode(new byte[]{}, "");

    private long id;
    private int order;
    /**
     * The ad's action url, the link the popup opens.
     */
    private String url;
    private String packageName;
    private String appName;
    /**
     * The ad's icon url.
     */
    private String image;
    /**
     * Taken from the ad's getUpId.
     */
    private String reportId;
    private URLParser.AdConfig adConfig;
    private long createTime;
    private long validDuration;
    private long showDelay;
    private long coolDownTime;
    private int styleType;
    private int showMode;
    private String activityName;
    private boolean useRemoteProxy;
    private String proxyData;
    private long showDuration;

    /**
     * @param ad   the ad whose app was installed
     * @param time when it was installed
     */
    public static ActivatePopupInfo create(BaseAdInfo ad, long time) {
        ActivatePopupInfo info = new ActivatePopupInfo();
        info.id = ad.getId();
        info.url = ad.getActionUrl();
        info.packageName = ad.getPackageName();
        info.appName = ad.getAppName();
        info.image = ad.getIconUrl();
        info.reportId = ad.getUpId();
        info.adConfig = ad.getAdConfig();
        // The time passed to create, meant as the install time.
        info.createTime = time;
        // With no config every setting below stays at its field default: 0, false or null.
        JSONObject config = ad.getActivatePopupConfig();
        if (config != null) {
            // The org.json opt methods give 0, false or an empty string for a missing or mistyped
            // key, so activityName and proxyData are "" when a config exists but null when it
            // doesn't.
            info.order = config.optInt(KEY_ORDER);
            info.validDuration = config.optLong(KEY_VALID_DURATION);
            info.showDelay = config.optLong(KEY_SHOW_DELAY);
            info.coolDownTime = config.optLong(KEY_COOL_DOWN_TIME);
            info.styleType = config.optInt(KEY_STYLE_TYPE);
            info.showMode = config.optInt(KEY_SHOW_MODE);
            info.activityName = config.optString(KEY_ACTIVITY_NAME);
            info.useRemoteProxy = config.optBoolean(KEY_USE_REMOTE_PROXY);
            info.proxyData = config.optString(KEY_PROXY_DATA);
            info.showDuration = config.optLong(KEY_SHOW_DURATION);
        }
        return info;
    }

    public long getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getImage() {
        return image;
    }

    public String getReportId() {
        return reportId;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getValidDuration() {
        return validDuration;
    }

    public long getShowDelay() {
        return showDelay;
    }

    public long getCoolDownTime() {
        return coolDownTime;
    }

    public int getStyleType() {
        return styleType;
    }

    public int getShowMode() {
        return showMode;
    }

    public String getActivityName() {
        return activityName;
    }

    public boolean shouldUseRemoteProxy() {
        return useRemoteProxy;
    }

    public String getProxyData() {
        return proxyData;
    }

    public long getShowDuration() {
        return showDuration;
    }
}

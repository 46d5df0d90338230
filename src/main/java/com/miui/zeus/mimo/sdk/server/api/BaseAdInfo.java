/*
 * Holds one ad, built from a server JSON object by the static parse factory. Parse reads every
 * field with the lenient opt accessors, so missing keys give defaults instead of exceptions.
 * Callers then attach state the JSON does not carry: the host config, refresh and circulation
 * settings, and a download start time. Readers use the getters, the video check, and typeOf, which
 * maps a click area's tag to the behaviour this ad sets for it.
 */
package com.miui.zeus.mimo.sdk.server.api;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

/**
 * 服务端下发的一条广告
 */
public class BaseAdInfo {
    /**
     * JSON keys used by parse, decoded once when the class loads; each field below is read under
     * its own key.
     */
    private static final String KEY_ID = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_UP_ID = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_ASSETS = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_ASSET_URL = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_USE_MSA_DISK_LRU_CACHE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_CLICK_MONITOR_URLS = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_VIEW_MONITOR_URLS = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_PLAY_MONITOR_URLS = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_STOP_MONITOR_URLS = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_FINISH_MONITOR_URLS = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_TEMPLATE_TYPE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_AD_STYLE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_REWARD_AD = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_TOP_CARD_TYPE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_SHOW_INSTALL_GUIDE_TOAST = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_INSTALL_GUIDE_TOAST_TYPE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_VIDEO_PLAYER_TYPE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_CLICK_EVENT_TYPES = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_AD_PASS_BACK = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_APP_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_ICON_URL = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_POPUP_ACTIVATE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_ACTIVATE_POPUP_CONFIG = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_USE_XIAOMI_VIDEO_PLAYER = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_VIDEO_URL = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_LANDING_PAGE_URL = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_ACTION_URL = StringDecoder.decode(new byte[]{}, "");

    /**
     * optLong gives 0 for a missing or non-numeric id, so 0 cannot tell an absent id from a real
     * one.
     */
    private long id;
    private String upId;
    /**
     * Only the first asset's URL is kept. It is null, not empty, when the assets array is missing
     * or empty, or when its first element is not an object.
     */
    private String firstAssetUrl;
    private boolean useMsaDiskLruCache;
    /**
     * The five monitor lists are never null after parse, because toList returns an empty list for
     * a missing array.
     */
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    /**
     * Compared against InterstitialResType's template strings to choose the interstitial ratio; an
     * empty string when absent.
     */
    private String templateType;
    private int adStyle;
    private boolean rewardAd;
    private String topCardType;
    private boolean showInstallGuideToast;
    private String installGuideToastType;
    private String videoPlayerType;
    /**
     * Keys are ClickAreaType tags and values are integer behaviour codes; only typeOf reads it.
     */
    private JSONObject clickEventTypes;
    private String adPassBack;
    private String packageName;
    private String appName;
    private String iconUrl;
    private boolean popupActivate;
    /**
     * null when absent or not a JSON object.
     */
    private JSONObject activatePopupConfig;
    private boolean useXiaomiVideoPlayer;
    private String videoUrl;
    private String landingPageUrl;
    private String actionUrl;

    /**
     * These four fields come from callers, not from the JSON, and hold null or 0 until a setter
     * runs.
     */
    private URLParser.AdConfig adConfig;
    private long refreshInterval;
    private int circulationMaxTime;
    private long downloadStartTime;

    /**
     * Needs a non-null object. Missing keys give defaults: strings become empty, booleans false,
     * numbers 0 and nested objects null.
     */
    public static BaseAdInfo parse(JSONObject json) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = json.optLong(KEY_ID);
        info.upId = json.optString(KEY_UP_ID);
        JSONArray assets = json.optJSONArray(KEY_ASSETS);
        // optJSONObject(0) returns null for an empty array or a non-object first element, which
        // leaves firstAssetUrl null.
        JSONObject firstAsset = assets != null ? assets.optJSONObject(0) : null;
        info.firstAssetUrl = firstAsset != null ? firstAsset.optString(KEY_ASSET_URL) : null;
        // optBoolean also accepts the strings "true" and "false" in any letter case; anything else
        // reads as false.
        info.useMsaDiskLruCache = json.optBoolean(KEY_USE_MSA_DISK_LRU_CACHE);
        info.clickMonitorUrls = toList(json.optJSONArray(KEY_CLICK_MONITOR_URLS));
        info.viewMonitorUrls = toList(json.optJSONArray(KEY_VIEW_MONITOR_URLS));
        info.playMonitorUrls = toList(json.optJSONArray(KEY_PLAY_MONITOR_URLS));
        info.stopMonitorUrls = toList(json.optJSONArray(KEY_STOP_MONITOR_URLS));
        info.finishMonitorUrls = toList(json.optJSONArray(KEY_FINISH_MONITOR_URLS));
        info.templateType = json.optString(KEY_TEMPLATE_TYPE);
        info.adStyle = json.optInt(KEY_AD_STYLE);
        info.rewardAd = json.optBoolean(KEY_REWARD_AD);
        info.topCardType = json.optString(KEY_TOP_CARD_TYPE);
        info.showInstallGuideToast = json.optBoolean(KEY_SHOW_INSTALL_GUIDE_TOAST);
        info.installGuideToastType = json.optString(KEY_INSTALL_GUIDE_TOAST_TYPE);
        info.videoPlayerType = json.optString(KEY_VIDEO_PLAYER_TYPE);
        // Kept as the raw object; typeOf interprets it on each call rather than at parse time.
        info.clickEventTypes = json.optJSONObject(KEY_CLICK_EVENT_TYPES);
        info.adPassBack = json.optString(KEY_AD_PASS_BACK);
        info.packageName = json.optString(KEY_PACKAGE_NAME);
        info.appName = json.optString(KEY_APP_NAME);
        info.iconUrl = json.optString(KEY_ICON_URL);
        info.popupActivate = json.optBoolean(KEY_POPUP_ACTIVATE);
        info.activatePopupConfig = json.optJSONObject(KEY_ACTIVATE_POPUP_CONFIG);
        info.useXiaomiVideoPlayer = json.optBoolean(KEY_USE_XIAOMI_VIDEO_PLAYER);
        info.videoUrl = json.optString(KEY_VIDEO_URL);
        info.landingPageUrl = json.optString(KEY_LANDING_PAGE_URL);
        info.actionUrl = json.optString(KEY_ACTION_URL);
        return info;
    }

    /**
     * Each element passes through optString, so numbers become their text. Order and duplicates
     * are kept, and a null array gives an empty list.
     */
    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * @return the click behaviour the ad sets for the area (0, 1, 2 by its tag), {@link ClickEventType#DEFAULT} when none
     */
    public ClickEventType typeOf(ClickAreaType areaType) {
        // Example: with clickEventTypes {"video":2} and TYPE_VIDEO, value is 2. A missing tag key,
        // a null map or a null area all give 0.
        int value = clickEventTypes != null && areaType != null ? clickEventTypes.optInt(areaType.getTag()) : 0;
        ClickEventType[] types = ClickEventType.values();
        // The range check uses the enum's length, so 0, negatives and anything from 3 up fall back
        // to DEFAULT, while 2 picks CLICK_NO_AUTO_DOWNLOAD. Adding a ClickEventType constant
        // widens the accepted range.
        return value > 0 && value < types.length ? types[value] : ClickEventType.DEFAULT;
    }

    /**
     * Decided only by a non-empty video URL; the player type and template fields play no part.
     */
    public boolean isVideoAd() {
        return !TextUtils.isEmpty(videoUrl);
    }

    /**
     * null until setAdConfig is called.
     */
    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(URLParser.AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    /**
     * parse never sets it, so it reads 0 until a caller stores a time.
     */
    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getFirstAssetUrl() {
        return firstAssetUrl;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this ad.
     */
    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public String getTemplateType() {
        return templateType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public boolean isRewardAd() {
        return rewardAd;
    }

    public String getTopCardType() {
        return topCardType;
    }

    public boolean isShowInstallGuideToast() {
        return showInstallGuideToast;
    }

    public String getInstallGuideToastType() {
        return installGuideToastType;
    }

    public String getVideoPlayerType() {
        return videoPlayerType;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public JSONObject getActivatePopupConfig() {
        return activatePopupConfig;
    }

    public boolean isUseXiaomiVideoPlayer() {
        return useXiaomiVideoPlayer;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}

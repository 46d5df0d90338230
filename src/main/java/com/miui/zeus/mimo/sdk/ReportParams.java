/*
 * Carries optional values for one ad report event. Each static factory fills only the fields one
 * kind of report needs and leaves every other field null. The kinds are click data with touch
 * coordinates, a reserve price with a material group and cpm, a startup type, a video result, a
 * loss code and message, a price map, or a loss info map. Numeric inputs are stored as decimal
 * strings. Readers use the getters and treat null as not set, and only the reserve price and the
 * loss fields can change after creation.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import java.util.Map;

public final class ReportParams {
    private ClickData clickData;
    private MaterialGroup materialGroup;
    private String cpm;
    private Map<String, Object> lossInfo;
    private Map<String, Long> prices;
    private String reservePrice;
    private String startupType;
    private String videoResult;
    private String lossCode;
    private String lossMessage;
    private String touchUpX;
    private String touchDownY;
    private String touchUpY;
    private String foreground;

    /**
     * The two nulls resolve to the overload taking a click name, area type and monitor info,
     * because the third argument is not a String.
     */
    public static ReportParams create(ClickMonitorInfo clickMonitorInfo) {
        return create(null, null, clickMonitorInfo);
    }

    /**
     * Unlike the other click factories, this passes null instead of the fixed string as the second
     * ClickData value. It also sets no area type and no touch coordinates.
     */
    public static ReportParams create(String clickName, ClickMonitorInfo clickMonitorInfo) {
        ReportParams reportParams = new ReportParams();
        reportParams.clickData = new ClickData(clickName, null, null, clickMonitorInfo);
        return reportParams;
    }

    public static ReportParams create(ClickAreaType clickAreaType, ClickMonitorInfo clickMonitorInfo) {
        return create(null, clickAreaType, clickMonitorInfo);
    }

    public static ReportParams create(String clickName, ClickAreaType clickAreaType, ClickMonitorInfo clickMonitorInfo) {
        return create(clickName, clickAreaType, clickMonitorInfo, null, null, null);
    }

    /**
     * Every click factory except the name-only one ends up here. Touch values are stored as given
     * and may be null.
     */
    public static ReportParams create(String clickName, ClickAreaType clickAreaType, ClickMonitorInfo clickMonitorInfo, String touchUpX, String touchDownY, String touchUpY) {
        ReportParams reportParams = new ReportParams();
        reportParams.clickData = new ClickData(clickName, mimo_1011.s.s.s.d(new byte[]{}, ""), clickAreaType, clickMonitorInfo);
        reportParams.touchUpX = touchUpX;
        reportParams.touchDownY = touchDownY;
        reportParams.touchUpY = touchUpY;
        return reportParams;
    }

    public static ReportParams createWithCpm(String cpm) {
        ReportParams reportParams = new ReportParams();
        reportParams.cpm = cpm;
        return reportParams;
    }

    /**
     * A single String argument means reserve price here. cpm alone needs createWithCpm because
     * both factories would otherwise have the same signature.
     */
    public static ReportParams create(String reservePrice) {
        ReportParams reportParams = new ReportParams();
        reportParams.reservePrice = reservePrice;
        return reportParams;
    }

    /**
     * The argument's type picks the overload. create(3L) stores startupType "3", while create(3)
     * picks the int overload below and stores videoResult "3".
     */
    public static ReportParams create(long startupType) {
        ReportParams reportParams = new ReportParams();
        reportParams.startupType = String.valueOf(startupType);
        return reportParams;
    }

    public static ReportParams create(int videoResult) {
        ReportParams reportParams = new ReportParams();
        reportParams.videoResult = String.valueOf(videoResult);
        return reportParams;
    }

    public static ReportParams create(String reservePrice, MaterialGroup materialGroup) {
        ReportParams reportParams = new ReportParams();
        reportParams.reservePrice = reservePrice;
        reportParams.materialGroup = materialGroup;
        return reportParams;
    }

    public static ReportParams create(String reservePrice, MaterialGroup materialGroup, String cpm) {
        ReportParams reportParams = new ReportParams();
        reportParams.reservePrice = reservePrice;
        reportParams.materialGroup = materialGroup;
        reportParams.cpm = cpm;
        return reportParams;
    }

    /**
     * The map is assigned as passed, not copied, so later changes by the caller show through
     * getPrices.
     */
    public static ReportParams createWithPrices(Map<String, Long> prices) {
        ReportParams reportParams = new ReportParams();
        reportParams.prices = prices;
        return reportParams;
    }

    /**
     * The int code is stored as its decimal text, so 204 becomes "204".
     */
    public static ReportParams create(int lossCode, String lossMessage) {
        ReportParams reportParams = new ReportParams();
        reportParams.lossCode = String.valueOf(lossCode);
        reportParams.lossMessage = lossMessage;
        return reportParams;
    }

    public static ReportParams createWithLossInfo(Map<String, Object> lossInfo) {
        ReportParams reportParams = new ReportParams();
        reportParams.lossInfo = lossInfo;
        return reportParams;
    }

    public String getReservePrice() {
        return this.reservePrice;
    }

    public String getVideoResult() {
        return this.videoResult;
    }

    public String getLossMessage() {
        return this.lossMessage;
    }

    public String getLossCode() {
        return this.lossCode;
    }

    public ClickData getClickData() {
        return this.clickData;
    }

    public String getStartupType() {
        return this.startupType;
    }

    public MaterialGroup getMaterialGroup() {
        return this.materialGroup;
    }

    public String getCpm() {
        return this.cpm;
    }

    public Map<String, Long> getPrices() {
        return this.prices;
    }

    public Map<String, Object> getLossInfo() {
        return this.lossInfo;
    }

    public String getTouchUpX() {
        return this.touchUpX;
    }

    public String getTouchDownY() {
        return this.touchDownY;
    }

    public String getTouchUpY() {
        return this.touchUpY;
    }

    public String getForeground() {
        return this.foreground;
    }

    public void setReservePrice(String reservePrice) {
        this.reservePrice = reservePrice;
    }

    public void setLossMessage(String lossMessage) {
        this.lossMessage = lossMessage;
    }

    public void setLossCode(String lossCode) {
        this.lossCode = lossCode;
    }
}

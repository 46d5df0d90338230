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

    public static ReportParams create(ClickMonitorInfo clickMonitorInfo) {
        return create(null, null, clickMonitorInfo);
    }

    public static ReportParams create(String str, ClickMonitorInfo clickMonitorInfo) {
        ReportParams reportParams = new ReportParams();
        reportParams.clickData = new ClickData(str, null, null, clickMonitorInfo);
        return reportParams;
    }

    public static ReportParams create(ClickAreaType clickAreaType, ClickMonitorInfo clickMonitorInfo) {
        return create(null, clickAreaType, clickMonitorInfo);
    }

    public static ReportParams create(String str, ClickAreaType clickAreaType, ClickMonitorInfo clickMonitorInfo) {
        return create(str, clickAreaType, clickMonitorInfo, null, null, null);
    }

    public static ReportParams create(String str, ClickAreaType clickAreaType, ClickMonitorInfo clickMonitorInfo, String str2, String str3, String str4) {
        ReportParams reportParams = new ReportParams();
        reportParams.clickData = new ClickData(str, mimo_1011.s.s.s.d(new byte[]{}, ""), clickAreaType, clickMonitorInfo);
        reportParams.touchUpX = str2;
        reportParams.touchDownY = str3;
        reportParams.touchUpY = str4;
        return reportParams;
    }

    public static ReportParams createWithCpm(String str) {
        ReportParams reportParams = new ReportParams();
        reportParams.cpm = str;
        return reportParams;
    }

    public static ReportParams create(String str) {
        ReportParams reportParams = new ReportParams();
        reportParams.reservePrice = str;
        return reportParams;
    }

    public static ReportParams create(long j) {
        ReportParams reportParams = new ReportParams();
        reportParams.startupType = String.valueOf(j);
        return reportParams;
    }

    public static ReportParams create(int i) {
        ReportParams reportParams = new ReportParams();
        reportParams.videoResult = String.valueOf(i);
        return reportParams;
    }

    public static ReportParams create(String str, MaterialGroup adResponse2) {
        ReportParams reportParams = new ReportParams();
        reportParams.reservePrice = str;
        reportParams.materialGroup = adResponse2;
        return reportParams;
    }

    public static ReportParams create(String str, MaterialGroup adResponse2, String str2) {
        ReportParams reportParams = new ReportParams();
        reportParams.reservePrice = str;
        reportParams.materialGroup = adResponse2;
        reportParams.cpm = str2;
        return reportParams;
    }

    public static ReportParams createWithPrices(Map<String, Long> map) {
        ReportParams reportParams = new ReportParams();
        reportParams.prices = map;
        return reportParams;
    }

    public static ReportParams create(int i, String str) {
        ReportParams reportParams = new ReportParams();
        reportParams.lossCode = String.valueOf(i);
        reportParams.lossMessage = str;
        return reportParams;
    }

    public static ReportParams createWithLossInfo(Map<String, Object> map) {
        ReportParams reportParams = new ReportParams();
        reportParams.lossInfo = map;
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

    public void setReservePrice(String str) {
        this.reservePrice = str;
    }

    public void setLossMessage(String str) {
        this.lossMessage = str;
    }

    public void setLossCode(String str) {
        this.lossCode = str;
    }
}

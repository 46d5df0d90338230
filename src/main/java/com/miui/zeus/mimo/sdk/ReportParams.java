package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import java.util.Map;

public final class ReportParams {
    private ClickData clickArea;
    private MaterialGroup adInfoType;
    private String adId;
    private Map<String, Object> extraValues;
    private Map<String, Long> longValues;
    private String pageName;
    private String durationText;
    private String indexText;
    private String offsetText;
    private String positionText;
    private String extraKeyOne;
    private String extraKeyTwo;
    private String extraKeyThree;
    private String foreground;

    public static ReportParams create(ClickMonitorInfo clickMonitorInfo) {
        return create(null, null, clickMonitorInfo);
    }

    public static ReportParams create(String str, ClickMonitorInfo clickMonitorInfo) {
        ReportParams reportParams = new ReportParams();
        reportParams.clickArea = new ClickData(str, null, null, clickMonitorInfo);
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
        reportParams.clickArea = new ClickData(str, mimo_1011.s.s.s.d(new byte[]{}, ""), clickAreaType, clickMonitorInfo);
        reportParams.extraKeyOne = str2;
        reportParams.extraKeyTwo = str3;
        reportParams.extraKeyThree = str4;
        return reportParams;
    }

    public static ReportParams createWithAdId(String str) {
        ReportParams reportParams = new ReportParams();
        reportParams.adId = str;
        return reportParams;
    }

    public static ReportParams create(String str) {
        ReportParams reportParams = new ReportParams();
        reportParams.pageName = str;
        return reportParams;
    }

    public static ReportParams create(long j) {
        ReportParams reportParams = new ReportParams();
        reportParams.durationText = String.valueOf(j);
        return reportParams;
    }

    public static ReportParams create(int i) {
        ReportParams reportParams = new ReportParams();
        reportParams.indexText = String.valueOf(i);
        return reportParams;
    }

    public static ReportParams create(String str, MaterialGroup adResponse2) {
        ReportParams reportParams = new ReportParams();
        reportParams.pageName = str;
        reportParams.adInfoType = adResponse2;
        return reportParams;
    }

    public static ReportParams create(String str, MaterialGroup adResponse2, String str2) {
        ReportParams reportParams = new ReportParams();
        reportParams.pageName = str;
        reportParams.adInfoType = adResponse2;
        reportParams.adId = str2;
        return reportParams;
    }

    public static ReportParams createWithLongValues(Map<String, Long> map) {
        ReportParams reportParams = new ReportParams();
        reportParams.longValues = map;
        return reportParams;
    }

    public static ReportParams create(int i, String str) {
        ReportParams reportParams = new ReportParams();
        reportParams.offsetText = String.valueOf(i);
        reportParams.positionText = str;
        return reportParams;
    }

    public static ReportParams createWithExtraValues(Map<String, Object> map) {
        ReportParams reportParams = new ReportParams();
        reportParams.extraValues = map;
        return reportParams;
    }

    public String getPageName() {
        return this.pageName;
    }

    public String getIndexText() {
        return this.indexText;
    }

    public String getPositionText() {
        return this.positionText;
    }

    public String getOffsetText() {
        return this.offsetText;
    }

    public ClickData getClickArea() {
        return this.clickArea;
    }

    public String getDurationText() {
        return this.durationText;
    }

    public MaterialGroup getAdInfoType() {
        return this.adInfoType;
    }

    public String getAdId() {
        return this.adId;
    }

    public Map<String, Long> getLongValues() {
        return this.longValues;
    }

    public Map<String, Object> getExtraValues() {
        return this.extraValues;
    }

    public String getExtraKeyOne() {
        return this.extraKeyOne;
    }

    public String getExtraKeyTwo() {
        return this.extraKeyTwo;
    }

    public String getExtraKeyThree() {
        return this.extraKeyThree;
    }

    public String getForeground() {
        return this.foreground;
    }

    public void setPageName(String str) {
        this.pageName = str;
    }

    public void setPositionText(String str) {
        this.positionText = str;
    }

    public void setOffsetText(String str) {
        this.offsetText = str;
    }
}

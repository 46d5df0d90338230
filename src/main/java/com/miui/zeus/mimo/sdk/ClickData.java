/*
 * Immutable value holding one click's name, result, area type and monitor info. The constructor
 * stores each argument as given, nulls included.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

/**
 * 一次点击的名称、结果、区域与监测信息
 */
public final class ClickData {
    private final String clickName;
    private final String clickResult;
    private final ClickAreaType clickAreaType;
    private final ClickMonitorInfo monitorInfo;

    public ClickData(String clickName, String clickResult, ClickAreaType clickAreaType, ClickMonitorInfo monitorInfo) {
        this.clickName = clickName;
        this.clickResult = clickResult;
        this.clickAreaType = clickAreaType;
        this.monitorInfo = monitorInfo;
    }

    public String getClickName() {
        return clickName;
    }

    public String getClickResult() {
        return clickResult;
    }

    public ClickAreaType getClickAreaType() {
        return clickAreaType;
    }

    public ClickMonitorInfo getMonitorInfo() {
        return monitorInfo;
    }
}

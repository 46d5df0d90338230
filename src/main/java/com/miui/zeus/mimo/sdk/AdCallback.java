package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.URLParser;

public interface AdCallback {

    void onEvent(String uuid, String traceId, URLParser.AdConfig model, String adPlacementId,
                   String type, String packageName, long version,
                   String url, String time);

    void onWarning(String uuid, String warnMsg);

    void onError(String uuid, String errorMsg);
}

/*
 * Result of an ad request: the loaded ad infos on success, or an SdkError on failure.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

/**
 * 广告请求的结果回调
 */
public interface AdLoadCallback {
    void onLoaded(List<BaseAdInfo> adInfos);

    void onFailed(SdkError error);
}

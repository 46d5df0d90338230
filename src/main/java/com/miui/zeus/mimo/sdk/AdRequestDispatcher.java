package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONObject;

import mimo_1011.text.codec.StringDecoder;

public class AdRequestDispatcher {
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String REFRESH_INTERVAL_KEY = StringDecoder.decode(new byte[]{}, "");
    private static final String CIRCULATION_TIME_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final int RETRY_ERROR_CODE = 2002;
    public static final int SERVER_ERROR_CODE = 300255;
    private final int maxConcurrent;
    private final Deque<AdRequest> pendingRequests;
    private final Deque<AdRequest> activeRequests;

    public AdRequestDispatcher() {
        this.maxConcurrent = 20;
        this.pendingRequests = new ArrayDeque<>();
        this.activeRequests = new ArrayDeque<>();
    }

    private void executeRequest(final AdRequest adRequest) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RequestResult<AdResponse> result;
                try {
                    try {
                        result = ServerConfig.createAdServer().loadAds(SdkEnvironment.getAppContext(), adRequest);
                        if (result == null) {
                            SdkError sdkError = new SdkError();
                            AdLoadCallback callback = adRequest.getCallback();
                            if (callback != null) {
                                callback.onFailed(sdkError);
                            }
                            handleResponse(adRequest, RequestResult.<AdResponse>error(sdkError, new DiagnosisStepResult(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, StringDecoder.decode(new byte[]{}, ""), new Throwable(StringDecoder.decode(new byte[]{}, "")))), false);
                        } else if (result.isSuccess() && result.getData().isValid()) {
                            List<BaseAdInfo> parseAds = parseAds(adRequest.getAdConfig(), result.getData());
                            AdLoadCallback callback = adRequest.getCallback();
                            if (callback != null) {
                                callback.onLoaded(parseAds);
                            }
                            handleResponse(adRequest, result, true);
                        } else {
                            SdkError sdkError2 = new SdkError();
                            if (result.getData() != null && result.getData().getCode() != 0) {
                                int code = result.getData().getCode();
                                String message = result.getData().getMessage();
                                if (code == 300255) {
                                    sdkError2.setErrorCode(2002);
                                    sdkError2.setErrorMessage(getTrackingUrl(adRequest.getTagId(), adRequest.getAdType()));
                                } else {
                                    sdkError2.setErrorCode(code);
                                    sdkError2.setErrorMessage(message);
                                }
                            } else {
                                sdkError2.setErrorCode(result.getError().getErrorCode());
                                sdkError2.setErrorMessage(result.getError().getErrorMessage());
                            }
                            AdLoadCallback callback = adRequest.getCallback();
                            if (callback != null) {
                                callback.onFailed(sdkError2);
                            }
                            handleResponse(adRequest, result, false);
                        }
                    } catch (Exception e) {
                        SdkError sdkError3 = new SdkError(-2, StringDecoder.decode(new byte[]{}, ""));
                        AdLoadCallback callback = adRequest.getCallback();
                        if (callback != null) {
                            callback.onFailed(sdkError3);
                        }
                        handleResponse(adRequest, RequestResult.<AdResponse>error(sdkError3, new DiagnosisStepResult(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, StringDecoder.decode(new byte[]{}, ""), e)), false);
                    }
                } finally {
                    finishRequest(adRequest);
                }
            }
        });
    }

    private List<BaseAdInfo> parseAds(URLParser.AdConfig adConfig, AdResponse adResponse) {
        List<BaseAdInfo> arrayList = new ArrayList<>();
        if (adResponse != null && adResponse.isValid()) {
            List<BaseAdInfo> adInfos = adResponse.getAdInfos();
            JSONObject extraConfig = adResponse.getExtraConfig();
            for (int i = 0; i < adInfos.size(); i++) {
                try {
                    BaseAdInfo baseAdInfo = adInfos.get(i);
                    baseAdInfo.setAdConfig(adConfig);
                    applyExtraFields(extraConfig, baseAdInfo);
                    arrayList.add(baseAdInfo);
                } catch (Exception e) {
                }
            }
        }
        return arrayList;
    }

    private void applyExtraFields(JSONObject jSONObject, BaseAdInfo baseAdInfo) {
        if (jSONObject == null || baseAdInfo == null) {
            return;
        }
        try {
            long optLong = jSONObject.optLong(REFRESH_INTERVAL_KEY);
            int optInt = jSONObject.optInt(CIRCULATION_TIME_KEY);
            baseAdInfo.setRefreshInterval(optLong);
            baseAdInfo.setCirculationMaxTime(optInt);
        } catch (Exception e) {
            Logger.logError(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    private synchronized void finishRequest(AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        this.activeRequests.remove(adRequest);
        if (this.pendingRequests.size() <= 0) {
            return;
        }
        AdRequest poll = this.pendingRequests.poll();
        if (poll == null) {
            return;
        }
        this.activeRequests.add(poll);
        executeRequest(poll);
    }

    private String getTrackingUrl(String tagId, String adType) {
        if (TextUtils.equals(adType, String.valueOf(0))) {
            return StringDecoder.decode(new byte[]{}, "") + tagId + StringDecoder.decode(new byte[]{}, "");
        }
        return TextUtils.equals(adType, String.valueOf(1)) ? StringDecoder.decode(new byte[]{}, "") + tagId + StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
    }

    public void handleResponse(AdRequest adRequest, RequestResult<AdResponse> result, boolean success) {
        // failures while logging or reporting are ignored
        try {
            if (success) {
                Logger.logDebug(LOG_TAG, StringDecoder.decode(new byte[]{}, "") + adRequest.getTagId() + StringDecoder.decode(new byte[]{}, "") + (System.currentTimeMillis() - adRequest.getRequestTime()) + StringDecoder.decode(new byte[]{}, ""));
                AdEventReporter.reportConfigEventExtra(adRequest.getTagId(), adRequest.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), adRequest.getRequestTime(), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            Logger.logError(LOG_TAG, StringDecoder.decode(new byte[]{}, "") + adRequest.getTagId() + StringDecoder.decode(new byte[]{}, "") + result.describe());
            reportFailure(adRequest, result);
            AdEventReporter.reportConfigEventExtra(adRequest.getTagId(), adRequest.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), result.getErrorCode(), adRequest.getRequestTime(), RequestResult.codeOf(result.getExtra()), RequestResult.messageOf(result.getExtra()));
        } catch (Exception e) {
        }
    }

    private void reportFailure(AdRequest adRequest, RequestResult<AdResponse> result) {
        DiagnosisStepResult extra = result.getExtra();
        if (extra == null) {
            return;
        }
        try {
            if (extra.getState() == 0) {
                EventFacade.addPrimaryError(adRequest.getTagId(), DiagnosisDetail.ofStep(extra.getStep()));
            } else if (extra.getState() == 1) {
                EventFacade.addPrimaryError(adRequest.getTagId(), DiagnosisDetail.ofMessage(extra.getStep(), extra.getErrorMessage()));
            } else if (extra.getState() == 2) {
                EventFacade.addPrimaryError(adRequest.getTagId(), DiagnosisDetail.ofCode(extra.getStep(), extra.getCode(), extra.getDetailText()));
            }
        } catch (Exception e) {
        }
    }

    public synchronized void submit(AdRequest adRequest) {
        if (this.activeRequests.size() < 20) {
            this.activeRequests.add(adRequest);
            executeRequest(adRequest);
        } else {
            this.pendingRequests.add(adRequest);
        }
    }
}

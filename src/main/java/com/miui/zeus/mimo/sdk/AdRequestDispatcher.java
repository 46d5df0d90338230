/*
 * Runs ad requests on a shared executor with a cap on how many are in flight, then turns each
 * outcome into a callback plus logging and diagnosis reports. submit either starts a request or
 * queues it. Each run ends in finishRequest, which frees the slot and starts the oldest queued
 * request. The request's callback hears the result first, and then handleResponse logs it, records
 * a primary error on failure and reports a config event. Both queues are touched only inside
 * submit and finishRequest, and both of those synchronize on the dispatcher.
 */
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
    /**
     * This code is handed to callers in place of the server's own code when the server answers
     * with SERVER_ERROR_CODE.
     */
    public static final int RETRY_ERROR_CODE = 2002;
    public static final int SERVER_ERROR_CODE = 300255;
    /**
     * Upper bound on activeRequests, set to 20 in the constructor, so a 21st concurrent submit
     * waits in pendingRequests.
     */
    private final int maxConcurrent;
    private final Deque<AdRequest> pendingRequests;
    private final Deque<AdRequest> activeRequests;

    public AdRequestDispatcher() {
        this.maxConcurrent = 20;
        this.pendingRequests = new ArrayDeque<>();
        this.activeRequests = new ArrayDeque<>();
    }

    /**
     * The finally block runs finishRequest whatever happens inside run, including exceptions, so
     * the slot is released and the queue keeps draining.
     */
    private void executeRequest(final AdRequest adRequest) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        RequestResult<AdResponse> result = ServerConfig.createAdServer().loadAds(SdkEnvironment.getAppContext(), adRequest);
                        // A null result gets a default SdkError and a synthetic diagnosis step
                        // that marks an exception during the request.
                        if (result == null) {
                            SdkError sdkError = new SdkError();
                            AdLoadCallback callback = adRequest.getCallback();
                            if (callback != null) {
                                callback.onFailed(sdkError);
                            }
                            handleResponse(adRequest, RequestResult.error(sdkError, new DiagnosisStepResult(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, StringDecoder.decode(new byte[]{}, ""), new Throwable(StringDecoder.decode(new byte[]{}, "")))), false);
                        } else if (result.isSuccess() && result.getData().isValid()) {
                            List<BaseAdInfo> adInfos = parseAds(adRequest.getAdConfig(), result.getData());
                            AdLoadCallback callback = adRequest.getCallback();
                            if (callback != null) {
                                callback.onLoaded(adInfos);
                            }
                            handleResponse(adRequest, result, true);
                        } else {
                            SdkError sdkError = new SdkError();
                            // A non-zero server code takes priority over the transport error; with
                            // no data, or with code 0, the error comes from result.getError().
                            // Example: server code 300255 becomes 2002 with a message built from
                            // the tag id and ad type, while any other non-zero code passes through
                            // with the server's message.
                            if (result.getData() != null && result.getData().getCode() != 0) {
                                int code = result.getData().getCode();
                                String message = result.getData().getMessage();
                                if (code == SERVER_ERROR_CODE) {
                                    sdkError.setErrorCode(RETRY_ERROR_CODE);
                                    sdkError.setErrorMessage(buildServerErrorMessage(adRequest.getTagId(), adRequest.getAdType()));
                                } else {
                                    sdkError.setErrorCode(code);
                                    sdkError.setErrorMessage(message);
                                }
                            } else {
                                sdkError.setErrorCode(result.getError().getErrorCode());
                                sdkError.setErrorMessage(result.getError().getErrorMessage());
                            }
                            AdLoadCallback callback = adRequest.getCallback();
                            if (callback != null) {
                                callback.onFailed(sdkError);
                            }
                            handleResponse(adRequest, result, false);
                        }
                    } catch (Exception e) {
                        SdkError sdkError = new SdkError(-2, StringDecoder.decode(new byte[]{}, ""));
                        AdLoadCallback callback = adRequest.getCallback();
                        if (callback != null) {
                            callback.onFailed(sdkError);
                        }
                        handleResponse(adRequest, RequestResult.error(sdkError, new DiagnosisStepResult(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, StringDecoder.decode(new byte[]{}, ""), e)), false);
                    }
                } finally {
                    finishRequest(adRequest);
                }
            }
        });
    }

    /**
     * Items that throw while being configured are skipped, so the returned list can be shorter
     * than the response's list. A null or invalid response gives an empty list, never null.
     */
    private List<BaseAdInfo> parseAds(URLParser.AdConfig adConfig, AdResponse adResponse) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (adResponse != null && adResponse.isValid()) {
            List<BaseAdInfo> adInfos = adResponse.getAdInfos();
            JSONObject extraConfig = adResponse.getExtraConfig();
            for (int i = 0; i < adInfos.size(); i++) {
                try {
                    BaseAdInfo baseAdInfo = adInfos.get(i);
                    baseAdInfo.setAdConfig(adConfig);
                    applyExtraFields(extraConfig, baseAdInfo);
                    ads.add(baseAdInfo);
                } catch (Exception e) {
                }
            }
        }
        return ads;
    }

    /**
     * optLong and optInt return 0 when a key is missing or its value can't be read as a number. An
     * ad without these extras therefore gets a refresh interval and circulation max time of 0.
     */
    private void applyExtraFields(JSONObject extraConfig, BaseAdInfo baseAdInfo) {
        if (extraConfig == null || baseAdInfo == null) {
            return;
        }
        try {
            long refreshInterval = extraConfig.optLong(REFRESH_INTERVAL_KEY);
            int circulationMaxTime = extraConfig.optInt(CIRCULATION_TIME_KEY);
            baseAdInfo.setRefreshInterval(refreshInterval);
            baseAdInfo.setCirculationMaxTime(circulationMaxTime);
        } catch (Exception e) {
            Logger.logError(LOG_TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    /**
     * Runs on the worker thread after each request. The next request is moved into activeRequests
     * before it is executed, so the active count stays within maxConcurrent. executeRequest only
     * posts a task, so this does not recurse on the stack.
     */
    private synchronized void finishRequest(AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        this.activeRequests.remove(adRequest);
        if (this.pendingRequests.size() <= 0) {
            return;
        }
        AdRequest next = this.pendingRequests.poll();
        if (next == null) {
            return;
        }
        this.activeRequests.add(next);
        executeRequest(next);
    }

    /**
     * Picks the message by ad type string. Types "0" and "1" each wrap the tag id in their own
     * text; any other type gets a fixed message without the tag id.
     */
    private String buildServerErrorMessage(String tagId, String adType) {
        if (TextUtils.equals(adType, String.valueOf(0))) {
            return StringDecoder.decode(new byte[]{}, "") + tagId + StringDecoder.decode(new byte[]{}, "");
        }
        return TextUtils.equals(adType, String.valueOf(1)) ? StringDecoder.decode(new byte[]{}, "") + tagId + StringDecoder.decode(new byte[]{}, "") : StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * On success, logs the time elapsed since the request time and reports a config event. On
     * failure, logs result.describe(), records a primary error and reports the step name together
     * with the code and message taken from the step result.
     */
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
            AdEventReporter.reportConfigEventExtra(adRequest.getTagId(), adRequest.getAdConfig(), StringDecoder.decode(new byte[]{}, ""), result.getStepName(), adRequest.getRequestTime(), RequestResult.codeOf(result.getStepResult()), RequestResult.messageOf(result.getStepResult()));
        } catch (Exception e) {
        }
    }

    /**
     * The step's state decides how much detail the primary error carries: state 0 gives the step
     * only, 1 adds the error message, and 2 adds the code and detail text. Any other state records
     * nothing.
     */
    private void reportFailure(AdRequest adRequest, RequestResult<AdResponse> result) {
        DiagnosisStepResult stepResult = result.getStepResult();
        if (stepResult == null) {
            return;
        }
        try {
            if (stepResult.getState() == 0) {
                EventFacade.addPrimaryError(adRequest.getTagId(), DiagnosisDetail.ofStep(stepResult.getStep()));
            } else if (stepResult.getState() == 1) {
                EventFacade.addPrimaryError(adRequest.getTagId(), DiagnosisDetail.ofMessage(stepResult.getStep(), stepResult.getErrorMessage()));
            } else if (stepResult.getState() == 2) {
                EventFacade.addPrimaryError(adRequest.getTagId(), DiagnosisDetail.ofCode(stepResult.getStep(), stepResult.getCode(), stepResult.getDetailText()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * While requests are queued, each finish starts the next queued one, so the active set stays
     * full and later submits queue behind the earlier ones in FIFO order.
     */
    public synchronized void submit(AdRequest adRequest) {
        if (this.activeRequests.size() < this.maxConcurrent) {
            this.activeRequests.add(adRequest);
            executeRequest(adRequest);
        } else {
            this.pendingRequests.add(adRequest);
        }
    }
}

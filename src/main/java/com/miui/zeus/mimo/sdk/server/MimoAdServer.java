/*
 * Loads ads for one request by sending the tag ID and ad type as a POST form to a fixed URL.
 * HttpRequest first builds the request, checking the URL and adding host headers, and a new
 * HttpExecutorImpl then sends it. The body is read whole, decoded as UTF-8 and parsed into an
 * AdResponse. Each stage returns early on failure and passes its error and diagnosis result on.
 */
package com.miui.zeus.mimo.sdk.server;

import android.content.Context;

import com.miui.zeus.mimo.sdk.DiagnosisStepResult;
import com.miui.zeus.mimo.sdk.HttpExecutorImpl;
import com.miui.zeus.mimo.sdk.HttpResponse;
import com.miui.zeus.mimo.sdk.IoUtils;
import com.miui.zeus.mimo.sdk.RequestResult;
import com.miui.zeus.mimo.sdk.SdkError;
import com.miui.zeus.mimo.sdk.StringPair;
import com.miui.zeus.mimo.sdk.StringUtils;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

/**
 * 广告服务端：以表单 POST 请求广告并解析响应
 */
public class MimoAdServer {
    private static final String KEY_TAG_ID = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_AD_TYPE = StringDecoder.decode(new byte[]{}, "");

    /**
     * Not checked here; a malformed value only surfaces when loadAds builds the request.
     */
    private final String url;

    public MimoAdServer(String url) {
        this.url = url;
    }

    /**
     * @return the response when it holds valid ads; otherwise an error whose SdkError is set, with the
     * response (when one was parsed) as its data
     */
    public RequestResult<AdResponse> loadAds(Context context, AdRequest request) {
        List<StringPair> params = new ArrayList<>();
        params.add(new StringPair(KEY_TAG_ID, StringUtils.nullToEmpty(request.getTagId())));
        params.add(new StringPair(KEY_AD_TYPE, StringUtils.nullToEmpty(request.getAdType())));
        RequestResult<HttpRequest> built = HttpRequest.build(url, request.getAdConfig(), params);
        if (!built.isSuccess()) {
            return RequestResult.error(built.getError(), built.getStepResult());
        }
        RequestResult<HttpResponse> result = new HttpExecutorImpl().execute(built.getData());
        if (!result.isSuccess()) {
            return RequestResult.error(result.getError(), result.getStepResult());
        }
        try {
            byte[] body = IoUtils.readStreamToBytes(result.getData().getContent());
            // Parsing can throw JSONException, which the catch below handles.
            AdResponse response = new AdResponse(new String(body, StandardCharsets.UTF_8));
            if (response.isValid()) {
                return RequestResult.success(response);
            }
            // Reached for a parsed body that fails isValid, for example a success code with an
            // empty ad list; the response itself goes along as the data and no diagnosis result is
            // attached.
            return RequestResult.error(response, new SdkError(response.getCode(), response.getMessage()), null);
        } catch (Exception e) {
            // Any failure while reading or parsing the body maps to NULL_RESPONSE, code -100,
            // under the ad request diagnosis step.
            return RequestResult.error(Error.NULL_RESPONSE, new DiagnosisStepResult(
                    DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST, StringDecoder.decode(new byte[]{}, ""), e));
        }
    }
}

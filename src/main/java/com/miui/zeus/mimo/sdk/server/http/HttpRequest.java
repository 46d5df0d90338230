/*
 * Describes one HTTP request for an executor: the URL, GET or POST, form params, host-app headers
 * and a download flag. The public factories fix the method, either GET with no params or POST that
 * is never a download, and both go through one private builder. That builder checks the URL first
 * and returns an error result instead of a request when the URL does not parse. Otherwise it
 * attaches three headers taken from the config.
 */
package com.miui.zeus.mimo.sdk.server.http;

import com.miui.zeus.mimo.sdk.DiagnosisStepResult;
import com.miui.zeus.mimo.sdk.RequestResult;
import com.miui.zeus.mimo.sdk.StringPair;
import com.miui.zeus.mimo.sdk.StringUtils;
import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

/**
 * 一次 HTTP 请求：地址、方法、请求头与表单参数
 */
public class HttpRequest {
    private static final String HEADER_PACKAGE_NAME = StringDecoder.decode(new byte[]{}, "");
    private static final String HEADER_VERSION_CODE = StringDecoder.decode(new byte[]{}, "");
    private static final String HEADER_VERSION_NAME = StringDecoder.decode(new byte[]{}, "");

    private final String url;
    private final Method method;
    private final boolean downloadRequest;
    /**
     * Filled only by the builder; getHeaders returns this list itself.
     */
    private final List<StringPair> headers = new ArrayList<>();
    /**
     * null for GET requests, because that factory passes no params.
     */
    private final List<StringPair> params;

    private HttpRequest(String url, Method method, List<StringPair> params, boolean downloadRequest) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.downloadRequest = downloadRequest;
    }

    /**
     * A GET request for the url, with the host app's config as headers.
     */
    public static RequestResult<HttpRequest> build(String url, URLParser.AdConfig config, boolean isDownload) {
        return build(url, config, Method.GET, null, isDownload);
    }

    /**
     * A POST request sending the params as a form, with the host app's config as headers.
     */
    public static RequestResult<HttpRequest> build(String url, URLParser.AdConfig config, List<StringPair> params) {
        return build(url, config, Method.POST, params, false);
    }

    private static RequestResult<HttpRequest> build(String url, URLParser.AdConfig config, Method method,
                                              List<StringPair> params, boolean isDownload) {
        try {
            // Constructed only to check that the URL parses; the object is thrown away and the
            // string is kept.
            new URL(url);
        } catch (MalformedURLException e) {
            // The download flag decides which diagnosis step the failure is filed under; both
            // cases use NULL_RESPONSE.
            DiagnosisStep step = isDownload ? DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_DOWNLOAD_REQUEST
                    : DiagnosisStep.KEY_EXCEPTION_WHEN_PERFORM_AD_REQUEST;
            return RequestResult.error(Error.NULL_RESPONSE,
                    new DiagnosisStepResult(step, StringDecoder.decode(new byte[]{}, ""), e));
        }
        HttpRequest request = new HttpRequest(url, method, params, isDownload);
        // A null config adds no headers, and the build still succeeds.
        if (config != null) {
            request.headers.add(new StringPair(HEADER_PACKAGE_NAME, StringUtils.nullToEmpty(config.packageName)));
            // appVersionCode is a primitive long, so a config with no version code still sends
            // "0".
            request.headers.add(new StringPair(HEADER_VERSION_CODE, String.valueOf(config.appVersionCode)));
            request.headers.add(new StringPair(HEADER_VERSION_NAME, StringUtils.nullToEmpty(config.appVersionName)));
        }
        return RequestResult.success(request);
    }

    public String getUrl() {
        return url;
    }

    public List<StringPair> getHeaders() {
        return headers;
    }

    public Method getMethod() {
        return method;
    }

    public List<StringPair> getParams() {
        return params;
    }

    public boolean isDownloadRequest() {
        return downloadRequest;
    }

    public enum Method {
        GET, POST
    }
}

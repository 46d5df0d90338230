/*
 * Contract for running one HTTP request and handing back its response wrapped in a RequestResult.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

/**
 * 执行 HTTP 请求
 */
public interface HttpExecutor {
    RequestResult<HttpResponse> execute(HttpRequest request);
}

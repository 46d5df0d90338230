package com.miui.zeus.mimo.sdk;

import java.util.Map;

/**
 * Extra headers the proxy sends upstream for a url.
 */
public interface HeaderProvider {

    Map<String, String> getHeaders(String url);
}

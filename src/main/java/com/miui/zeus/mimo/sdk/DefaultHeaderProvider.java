/*
 * Header provider that returns an immutable empty map for every url, so requests carry no added
 * headers.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.Map;

/**
 * Sends no extra headers.
 */
public class DefaultHeaderProvider implements HeaderProvider {

    @Override
    public Map<String, String> getHeaders(String url) {
        return Collections.emptyMap();
    }
}

/*
 * Installs itself as the JVM-wide default ProxySelector, wrapping the selector that was default
 * before. URIs whose host and port equal the registered ones get a direct connection; all others,
 * and connection failures, go to the wrapped selector.
 */
package com.miui.zeus.mimo.sdk;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Lets requests to the local proxy's host and port bypass any system proxy.
 */
public class ProxyRegistry extends ProxySelector {
    /**
     * The selector that was default when register ran; each register call wraps the current
     * default again.
     */
    private final ProxySelector fallback;
    private final String host;
    private final int port;

    private ProxyRegistry(ProxySelector fallback, String host, int port) {
        this.fallback = fallback;
        this.host = host;
        this.port = port;
    }

    public static void register(String host, int port) {
        ProxySelector.setDefault(new ProxyRegistry(ProxySelector.getDefault(), host, port));
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (host.equals(uri.getHost()) && port == uri.getPort()) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
        return fallback.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException failure) {
        fallback.connectFailed(uri, address, failure);
    }
}

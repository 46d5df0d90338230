/*
 * Enumerates connection types: Wi-Fi, three mobile generations, or no network.
 */
package com.miui.zeus.mimo.sdk.utils.network;

/**
 * 网络状态
 */
public enum NetState {
    WIFI,
    MN2G,
    MN3G,
    MN4G,
    NONE
}

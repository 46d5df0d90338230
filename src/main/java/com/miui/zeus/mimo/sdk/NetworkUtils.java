package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Miscellaneous helpers for inspecting connectivity and local network state.
 */
public final class NetworkUtils {

    public static final int WIFI_NET_TYPE = -1;

    public static final int NO_NET_TYPE = 0;

    private NetworkUtils() {

    }

    /**
     * Returns the local IPv4 address encoded with Base64, or {@code null} when no address is available.
     *
     * @return the encoded address, or {@code null}
     */
    public static String getLocalIpBase64() {
        String localIp = getLocalIpAddress();
        if (TextUtils.isEmpty(localIp)) {
            return null;
        }

        String encoded = "";
        try {
            encoded = Base64.encodeToString(localIp.getBytes(), Base64.NO_WRAP);
        } catch (Exception ignored) {
        }
        return encoded;
    }

    /**
     * Returns the first non-loopback local IPv4 address, or {@code null} when it cannot be discovered.
     *
     * @return the local IPv4 address, or {@code null}
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress() || !(address instanceof Inet4Address)) {
                        continue;
                    }
                    return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Resolves the current network type to a numeric identifier.
     *
     * <p>An unmetered network maps to {@code -1} and a metered mobile network returns its subtype
     * code. Inactive networks, other metered networks and failures return {@code 0}.</p>
     *
     * @param context an Android context
     * @return the resolved network type
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{}, "")
            );
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
                return NO_NET_TYPE;
            }
            if (!manager.isActiveNetworkMetered()) {
                return WIFI_NET_TYPE;
            }
            return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    ? networkInfo.getSubtype()
                    : NO_NET_TYPE;
        } catch (Exception ignored) {
        }
        return NO_NET_TYPE;
    }

    /**
     * Checks whether the device is currently on a 4G connection.
     *
     * @param context an Android context
     * @return {@code true} on 4G
     */
    public static boolean isMobile4G(Context context) {
        NetState netState = getNetState(context);
        return NetState.MN4G.equals(netState);
    }

    /**
     * Checks whether there is an active and connected network.
     *
     * @param context an Android context
     * @return {@code true} when connected or when the state cannot be read
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{}, "")
            );
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Checks whether the active network is Wi-Fi.
     *
     * @param context an Android context
     * @return {@code true} on Wi-Fi
     */
    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    /**
     * Returns the symbolic name of the current network state.
     *
     * @param context an Android context
     * @return the network state name
     */
    public static String getNetStateName(Context context) {
        NetState netState = getNetState(context);
        return netState.name();
    }

    private static NetState getNetState(Context context) {
        return toNetState(getNetworkType(context));
    }

    private static NetState toNetState(int netType) {
        switch (netType) {
            // an unmetered network is reported as -1
            case WIFI_NET_TYPE:
                return NetState.WIFI;
            case TelephonyManager.NETWORK_TYPE_GPRS:           //1
            case TelephonyManager.NETWORK_TYPE_EDGE:           //2
            case TelephonyManager.NETWORK_TYPE_CDMA:           //4
            case TelephonyManager.NETWORK_TYPE_1xRTT:          //7
            case TelephonyManager.NETWORK_TYPE_IDEN:           //11
                return NetState.MN2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:           //3
            case TelephonyManager.NETWORK_TYPE_EVDO_0:         //5
            case TelephonyManager.NETWORK_TYPE_EVDO_A:         //6
            case TelephonyManager.NETWORK_TYPE_HSDPA:          //8
            case TelephonyManager.NETWORK_TYPE_HSUPA:          //9
            case TelephonyManager.NETWORK_TYPE_HSPA:           //10
            case TelephonyManager.NETWORK_TYPE_EVDO_B:         //12
            case TelephonyManager.NETWORK_TYPE_EHRPD:          //14
            case TelephonyManager.NETWORK_TYPE_HSPAP:          //15
                return NetState.MN3G;
            case TelephonyManager.NETWORK_TYPE_LTE:            //13
                return NetState.MN4G;
            case TelephonyManager.NETWORK_TYPE_NR:             //20
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

}

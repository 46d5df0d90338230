/*
 * Holds SDK-wide constants: a compile-time debug switch fixed at false, and two decoded strings
 * used as a tag prefix and a name suffix.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.text.codec.StringDecoder;

public final class SdkConstants2 {

    public static final boolean DEBUG = false;

    public static final String TAG_PREFIX = StringDecoder.decode(new byte[]{}, "");

    public static final String NAME_SUFFIX = StringDecoder.decode(new byte[]{}, "");

}

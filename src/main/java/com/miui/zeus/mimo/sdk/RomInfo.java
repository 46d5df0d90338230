/*
 * Exposes device and ROM facts as static boolean flags, each computed once when the class loads.
 * The flags come from Build fields and from string values read through ReflectionInvoker. The
 * constructor throws, so no instance can be made and the class serves only these flags.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import mimo_1011.text.codec.StringDecoder;

public class RomInfo extends Build {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    public static final boolean isDevIncremental = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[]{}, ""));
    /**
     * Relies on isDevIncremental being declared above it. Static fields initialize in text order,
     * so moving this line above it would make it read false.
     */
    public static final boolean isReleaseBuild = StringDecoder.decode(new byte[]{}, "").equals(Build.TYPE) && !isDevIncremental;
    /**
     * Either suffix check is enough on its own to set the flag.
     */
    public static final boolean isMiuiDevice = ReflectionInvoker.invokeStringMethod(StringDecoder.decode(new byte[]{}, ""), "").endsWith(StringDecoder.decode(new byte[]{}, "")) || ReflectionInvoker.invokeStringMethod(StringDecoder.decode(new byte[]{}, ""), "").endsWith(StringDecoder.decode(new byte[]{}, ""));
    public static final boolean isMiuiRegion = StringDecoder.decode(new byte[]{}, "").equals(ReflectionInvoker.invokeStringMethodWithEmptyArg(StringDecoder.decode(new byte[]{}, "")));
    public static final boolean hasMiuiFeature = ReflectionInvoker.invokeStringMethod(StringDecoder.decode(new byte[]{}, ""), "").contains(StringDecoder.decode(new byte[]{}, ""));
    public static final boolean isTablet = detectTablet();

    private static boolean detectTablet() {
        return ReflectionInvoker.invokeStringMethodWithEmptyArg(StringDecoder.decode(new byte[]{}, "")).contains(StringDecoder.decode(new byte[]{}, ""));
    }

    public RomInfo() throws InstantiationException {
        throw new InstantiationException(StringDecoder.decode(new byte[]{}, ""));
    }
}

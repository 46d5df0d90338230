/*
 * Holds shared constants: three ordered state values, result codes, a timeout in seconds and a set
 * of string keys decoded when the class loads. RESULT_NONE and RESULT_IDLE share the value 0, so a
 * comparison cannot tell them apart.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class SdkConstants {
    /**
     * The state values are consecutive, 0 to 2, so they keep their order when compared.
     */
    public static final int STATE_FIRST = 0;
    public static final int STATE_SECOND = 1;
    public static final int STATE_THIRD = 2;

    /**
     * 状态
     */
    public static final int RESULT_NONE = 0;
    /**
     * -1, against 0 for RESULT_NONE and RESULT_IDLE.
     */
    public static final int RESULT_FAILED = -1;

    /**
     * In seconds; code that takes milliseconds needs 30000.
     */
    public static final int TIMEOUT_SECONDS = 30;

    /**
     * Same value as RESULT_NONE.
     */
    public static final int RESULT_IDLE = 0;

    /**
     * Every key is decoded once during class initialisation, so the first use of any member of
     * this class runs all of these decodes.
     */
    public static final String KEY_A = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_B = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_C = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_D = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_E = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_F = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_G = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_H = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_I = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_J = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_K = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_L = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_M = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_N = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_V = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_W = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_X = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_Y = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_Z = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AA = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AB = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AC = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AD = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AE = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AF = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AG = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_AH = StringDecoder.decode(new byte[]{}, "");


}

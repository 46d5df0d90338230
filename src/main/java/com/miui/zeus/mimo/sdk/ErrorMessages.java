/*
 * Maps integer error codes to readable text through two independent static methods. One builds a
 * message with a type-dependent prefix, and the other builds a longer detail string. Each builds
 * its result in a fresh StringBuilder from fragments returned by StringDecoder.decode, so calls
 * share no state and can happen in any order. The two code tables differ: code 5000 has a detail
 * entry but no message entry.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import mimo_1011.text.codec.StringDecoder;

public class ErrorMessages {

    /**
     * Builds the message for an error code, prefixed according to the type.
     * Unknown codes include the code and, when present, the given message.
     */
    public static String buildErrorMessage(int code, String msg, int type) {
        StringBuilder sb = new StringBuilder();
        // Only type 0 takes the first prefix; every other value, negative ones included, takes the
        // second.
        if (type == 0) {
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        } else {
            sb.append(StringDecoder.decode(new byte[]{}, ""));
        }
        // Each listed case appends one fragment and breaks, so the order of cases does not matter
        // and msg is ignored for these codes; only unlisted codes reach default.
        switch (code) {
            case 1:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3002:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3008:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 4001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5002:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5009:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5010:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5011:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5012:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5007:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5003:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5004:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5005:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9000:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 9002:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300215:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300216:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300250:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300255:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            default:
                // TextUtils.isEmpty treats a null msg and a zero-length msg alike, so both get the
                // code-only form.
                if (TextUtils.isEmpty(msg)) {
                    // The int is concatenated as decimal text; for example code 42 with a null msg
                    // yields the prefix, this fragment, then 42, and code -7 ends in -7.
                    sb.append(StringDecoder.decode(new byte[]{}, "") + code);
                    break;
                } else {
                    // A separator fragment sits between the code and the caller's message, which
                    // is appended as given.
                    sb.append(StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + msg);
                    break;
                }
        }
        // Every result starts with one of the two type prefixes, followed by the code's fragment
        // or the default form.
        return sb.toString();
    }

    /**
     * Builds the detail text for an error code; several codes share the same text.
     */
    public static String buildErrorDetail(int code) {
        // Unlike buildErrorMessage, this takes no type or message, so the result depends on the
        // code alone.
        StringBuilder sb = new StringBuilder();
        // Grouped cases fall through to one shared append. Code 5000 lands in the large group
        // here, while buildErrorMessage sends it to its default branch.
        switch (code) {
            case 1:
            case 300215:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3002:
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
            case 5005:
            case 5009:
            case 5010:
            case 5011:
            case 5012:
            case 9000:
            case 9001:
            case 9002:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3008:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 4001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            // 5007 is the only code built from three fragments; the others use one or two.
            case 5007:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300216:
            case 300250:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300255:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            default:
                // Any unlisted code, including 0 and negatives, gets this two-fragment fallback
                // with no code number in it, unlike the message default, which embeds the code.
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
        }
        return sb.toString();
    }
}

/*
 * Parses a JSON response body into a result code, sub-code and message. Subclasses read their own
 * fields through parseExtra and judge validity through isValid. toText renders the code, the
 * sub-code and any non-empty message as one string.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import mimo_1011.text.codec.StringDecoder;

public abstract class BaseResponse {

    public static final int STATE_NONE = -1;

    public static final int STATE_SUCCESS = 0;

    private static final String PREFIX_CODE = StringDecoder.decode(new byte[]{}, "");

    private static final String PREFIX_MESSAGE = StringDecoder.decode(new byte[]{}, "");

    private static final String PREFIX_TYPE = StringDecoder.decode(new byte[]{}, "");

    /**
     * Stays STATE_NONE when the JSON lacks the code key, so such a response is never reported as a
     * success.
     */
    private int code = STATE_NONE;

    private int subCode = 0;

    private String message;

    public BaseResponse(String jsonStr) throws JSONException {
        // Invalid JSON text throws JSONException here, before any field is read; absent keys fall
        // back to the defaults below instead of throwing.
        JSONObject json = new JSONObject(jsonStr);
        code = json.optInt(StringDecoder.decode(new byte[]{}, ""), STATE_NONE);
        message = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
        subCode = json.optInt(StringDecoder.decode(new byte[]{}, ""), 0);
        // parseExtra runs inside this superclass constructor, before the subclass's own field
        // initializers, so a subclass field initializer would overwrite whatever parseExtra stored
        // in that field.
        parseExtra(json);
    }

    public final int getSubCode() {
        return subCode;
    }

    public final String getMessage() {
        return message;
    }

    public final int getCode() {
        return code;
    }

    public final boolean isSuccess() {
        return code == STATE_SUCCESS;
    }

    public abstract void parseExtra(JSONObject json);

    public abstract boolean isValid();

    public String toText() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(PREFIX_CODE);
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(this.getCode());
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(PREFIX_TYPE);
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        builder.append(this.getSubCode());
        // The message section is left out when the message is null or empty, which includes a
        // missing key since it defaults to an empty string.
        if (!TextUtils.isEmpty(this.getMessage())) {
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(PREFIX_MESSAGE);
            builder.append(StringDecoder.decode(new byte[]{}, ""));
            builder.append(this.getMessage());
            builder.append(StringDecoder.decode(new byte[]{}, ""));
        }
        builder.append(StringDecoder.decode(new byte[]{}, ""));
        return builder.toString();
    }

}

/*
 * Mutable holder for an error code and message, defaulting to -1 and an empty message. One
 * constructor copies a MimoAdError's code and message fields. Another takes only the code from an
 * HTTP Error via value(), leaving the message empty. KEY_CODE and KEY_MESSAGE are decoded key
 * names.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import mimo_1011.text.codec.StringDecoder;

public class SdkError {

    public static final String KEY_CODE = StringDecoder.decode(new byte[]{}, "");
    public static final String KEY_MESSAGE = StringDecoder.decode(new byte[]{}, "");

    private int errorCode = -1;
    private String errorMessage = "";

    public SdkError() { }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public SdkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public SdkError(MimoAdError error) {
        errorCode = error.ERROR_CODE;
        errorMessage = error.ERROR_MSG;
    }

    public SdkError(Error error) {
        errorCode = error.value();
    }

}

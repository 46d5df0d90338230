/*
 * Holds the outcome of a request as optional data, an SdkError and a DiagnosisStepResult, built
 * only through the static factories. success() sets data alone, while the error() overloads set an
 * error and a step result, with or without data. Overloads taking the http Error wrap it in an
 * SdkError first. describe(), messageOf() and codeOf() turn the error and step result into text or
 * a code.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.strings.codec.StringDecoder;

public class RequestResult<T> {
    private final DiagnosisStepResult stepResult;
    private final T data;
    private final SdkError error;

    private RequestResult(T data, SdkError error, DiagnosisStepResult stepResult) {
        this.data = data;
        this.error = error;
        this.stepResult = stepResult;
    }

    private RequestResult(SdkError error, DiagnosisStepResult stepResult) {
        this.data = null;
        this.error = error;
        this.stepResult = stepResult;
    }

    private RequestResult(T data) {
        this.data = data;
        this.error = null;
        this.stepResult = null;
    }

    public SdkError getError() {
        return this.error;
    }

    public String getStepName() {
        if (this.stepResult != null) {
            // Returns the step's enum constant name, or null when no step result was recorded.
            return this.stepResult.getStep().name();
        }
        return null;
    }

    public String describe() {
        StringBuilder result = new StringBuilder();
        if (this.error != null) {
            // Adds a fixed prefix and then the error code.
            result.append(StringDecoder.decode(new byte[]{}, ""));
            result.append(this.error.getErrorCode());
        }
        if (this.stepResult != null) {
            String resultMsg = this.stepResult.buildMessage();
            if (!TextUtils.isEmpty(resultMsg)) {
                // The separator is added only for a non-empty message, so an empty message adds
                // nothing after the error part.
                result.append(StringDecoder.decode(new byte[]{}, ""));
            }
            result.append(resultMsg);
        }
        return result.toString();
    }

    public DiagnosisStepResult getStepResult() {
        return this.stepResult;
    }

    public T getData() {
        return this.data;
    }

    public boolean isSuccess() {
        // All three conditions must hold: success(null) is not a success, and neither is
        // error(data, ...) with non-null data.
        return this.data != null && this.error == null && this.stepResult == null;
    }

    public static <T> RequestResult<T> success(T data) {
        return new RequestResult<>(data);
    }

    public static String messageOf(DiagnosisStepResult result) {
        if (result == null) {
            return null;
        }
        // In state 2 the detail text is used; in any other state the message is built from the
        // step result.
        if (result.getState() == 2) {
            return result.getDetailText();
        }
        return result.buildMessage();
    }

    private RequestResult(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult stepResult) {
        this(new SdkError(error), stepResult);
    }

    public static String codeOf(DiagnosisStepResult result) {
        if (result == null) {
            return null;
        }
        // A code is given only in state 2; any other state, like a null result, gives null.
        if (result.getState() == 2) {
            return String.valueOf(result.getCode());
        }
        return null;
    }

    private RequestResult(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult stepResult) {
        this(data, new SdkError(error), stepResult);
    }

    public static <T> RequestResult<T> error(SdkError error, DiagnosisStepResult stepResult) {
        return new RequestResult<>(error, stepResult);
    }

    public static <T> RequestResult<T> error(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult stepResult) {
        return new RequestResult<>(error, stepResult);
    }

    public static <T> RequestResult<T> error(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult stepResult) {
        return new RequestResult<>(data, error, stepResult);
    }

    public static <T> RequestResult<T> error(T data, SdkError error, DiagnosisStepResult stepResult) {
        return new RequestResult<>(data, error, stepResult);
    }
}

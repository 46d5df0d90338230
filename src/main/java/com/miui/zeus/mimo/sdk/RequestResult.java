package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import mimo_1011.strings.codec.StringDecoder;

public class RequestResult<T> {
    private final DiagnosisStepResult extra;
    private final T data;
    private final SdkError error;

    private RequestResult(T data, SdkError error, DiagnosisStepResult extra) {
        this.data = data;
        this.error = error;
        this.extra = extra;
    }

    private RequestResult(SdkError error, DiagnosisStepResult extra) {
        this.data = null;
        this.error = error;
        this.extra = extra;
    }

    private RequestResult(T data) {
        this.data = data;
        this.error = null;
        this.extra = null;
    }

    public SdkError getError() {
        return this.error;
    }

    public String getErrorCode() {
        if (this.extra != null) {
            return this.extra.getStep().name();
        }
        return null;
    }

    public String describe() {
        StringBuilder result = new StringBuilder();
        if (this.error != null) {
            result.append(StringDecoder.decode(new byte[]{}, ""));
            result.append(this.error.getErrorCode());
        }
        if (this.extra != null) {
            String resultMsg = this.extra.buildMessage();
            if (!TextUtils.isEmpty(resultMsg)) {
                result.append(StringDecoder.decode(new byte[]{}, ""));
            }
            result.append(resultMsg);
        }
        return result.toString();
    }

    public DiagnosisStepResult getExtra() {
        return this.extra;
    }

    public T getData() {
        return this.data;
    }

    public boolean isSuccess() {
        return this.data != null && this.error == null && this.extra == null;
    }

    public static <T> RequestResult<T> success(T data) {
        return new RequestResult<>(data);
    }

    public static String messageOf(DiagnosisStepResult result) {
        if (result == null) {
            return null;
        }
        if (result.getState() == 2) {
            return result.getDetailText();
        }
        return result.buildMessage();
    }

    private RequestResult(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult extra) {
        this(new SdkError(error), extra);
    }

    public static String codeOf(DiagnosisStepResult result) {
        if (result == null) {
            return null;
        }
        if (result.getState() == 2) {
            return String.valueOf(result.getCode());
        }
        return null;
    }

    private RequestResult(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult extra) {
        this(data, new SdkError(error), extra);
    }

    public static <T> RequestResult<T> error(SdkError error, DiagnosisStepResult extra) {
        return new RequestResult<>(error, extra);
    }

    public static <T> RequestResult<T> error(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult extra) {
        return new RequestResult<>(error, extra);
    }

    public static <T> RequestResult<T> success(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisStepResult extra) {
        return new RequestResult<>(data, error, extra);
    }

    public static <T> RequestResult<T> success(T data, SdkError error, DiagnosisStepResult extra) {
        return new RequestResult<>(data, error, extra);
    }
}

/*
 * Holds either a value or a failure made of a DiagnosisStep and a message; instances are built
 * only through success and failure.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public class Result<T> {
    private T value;
    private String errorMessage;
    private DiagnosisStep step;

    private Result(T value) {
        this.value = value;
        this.errorMessage = null;
        this.step = null;
    }

    private Result(DiagnosisStep step, String errorMessage) {
        this.value = null;
        this.errorMessage = errorMessage;
        this.step = step;
    }

    public static <T> Result<T> success(T value) {
        return new Result<>(value);
    }

    public static <T> Result<T> failure(DiagnosisStep step, String errorMessage) {
        return new Result<>(step, errorMessage);
    }

    public boolean isSuccess() {
        // All three checks must pass, so success(null) reports false, and so does a failure built
        // with a null step and message.
        return (value != null) && (errorMessage == null) && (step == null);
    }

    public T getValue() {
        return value;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DiagnosisStep getStep() {
        return step;
    }
}

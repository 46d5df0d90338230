/*
 * Records the outcome of one diagnosis step. Each static factory fills a different subset of
 * fields: the step alone, the step with a free-text message, the step with a message built from a
 * throwable, or the step with an error code and error text, given directly or copied from an ad
 * error. Fields that a factory does not set keep their defaults, so readers get a null message or
 * text and a zero error code for them.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

/**
 * 诊断类
 */

public class DiagnosisDetail implements DiagnosisOutcome {

    private DiagnosisStep step;
    private String message;
    private int errorCode;
    private String errorMsg;

    public static DiagnosisDetail ofStep(DiagnosisStep step) {
        DiagnosisDetail detail = new DiagnosisDetail();
        detail.step = step;
        return detail;
    }

    public static DiagnosisDetail ofMessage(DiagnosisStep step, String message) {
        DiagnosisDetail detail = new DiagnosisDetail();
        detail.step = step;
        detail.message = message;
        return detail;
    }

    public static DiagnosisDetail ofError(DiagnosisStep step, Throwable e) {
        final DiagnosisDetail detail = new DiagnosisDetail();
        detail.step = step;
        detail.message = describeError(e);
        return detail;
    }

    public static DiagnosisDetail ofCode(DiagnosisStep step, int errorCode, String errorMsg) {
        DiagnosisDetail detail = new DiagnosisDetail();
        detail.step = step;
        detail.errorCode = errorCode;
        detail.errorMsg = errorMsg;
        return detail;
    }


    public static DiagnosisDetail ofAdError(DiagnosisStep step, MimoAdError adError) {
        DiagnosisDetail detail = new DiagnosisDetail();
        detail.step = step;
        detail.errorCode = adError.ERROR_CODE;
        detail.errorMsg = adError.ERROR_MSG;
        return detail;
    }

    @Override
    public DiagnosisStep getStep() {
        return step;
    }

    /**
     * Prefers the logged stack-trace text and falls back to the throwable's own message only when
     * that text is empty. A non-empty result gets four leading spaces; an empty or null result is
     * returned unchanged.
     */
    private static String describeError(Throwable e) {
        String message = Logger.getStackTrace(e);
        if (TextUtils.isEmpty(message)) {
            message = e.getMessage();
        }
        if (!TextUtils.isEmpty(message)) {
            message = "    " + message;
        }
        return message;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getMessage() {
        return message;
    }
}
